/*
 * Tests the LiveData call adapter and NetworkOnlyResource against a real local HTTP server, which
 * answers /zpravy with 200 and a text body and any other path with 404. Each Retrofit call gives a
 * LiveData of ApiResponse, which collect drains by running the main looper; NetworkOnlyResource
 * maps those responses to Resource states.
 */
package cz.jalmevel.et_kutils

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.sun.net.httpserver.HttpServer
import cz.jalmevel.et_kutils.network.api.ApiErrorResponse
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.api.ApiSuccessResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.util.LiveDataCallAdapterFactory
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class KutilsNetworkTest {

    interface Api {
        @GET("zpravy") fun news(): LiveData<ApiResponse<String>>
        @GET("chybi") fun missing(): LiveData<ApiResponse<String>>
    }

    /**
     * Port 0 lets the system choose a free port. JUnit makes a new instance, and so a new server,
     * for each test.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val (code, body) = if (ex.requestURI.path == "/zpravy") 200 to "Nová zpráva" else 404 to "Nenalezeno"
            val bytes = body.toByteArray()
            // The byte count, not the string length, goes into Content-Length, since the Czech
            // text takes more bytes in UTF-8 than it has characters.
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private fun api(port: Int) = Retrofit.Builder().baseUrl("http://127.0.0.1:$port/")
        .addConverterFactory(ScalarsConverterFactory.create())
        .addCallAdapterFactory(LiveDataCallAdapterFactory())
        .build().create(Api::class.java)

    /** Collects the values until [done] holds for one (or 5 s pass). */
    private fun <T> LiveData<T>.collect(done: (T) -> Boolean): List<T> {
        val values = mutableListOf<T>()
        val observer = Observer<T> { values.add(it) }
        observeForever(observer)
        val end = System.currentTimeMillis() + 5000
        // Values reach the observer only when the paused main looper runs, so the loop idles it
        // until done accepts a value or 5 s pass. On a timeout it returns what it has, and the
        // assertions then fail.
        while (values.none(done) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        removeObserver(observer)
        return values
    }

    private fun resource(call: () -> LiveData<ApiResponse<String>>) =
        object : NetworkOnlyResource<String>() {
            override fun createCall() = call()
        }.asLiveData().collect { it.status != Status.LOADING }

    @Test
    fun successAndHttpError() {
        val api = api(server.address.port)
        assertEquals(ApiSuccessResponse("Nová zpráva"), api.news().collect { true }.last())
        val error = api.missing().collect { true }.last() as ApiErrorResponse
        assertEquals(404, error.errorCode)
        assertEquals("Nenalezeno", error.errorMessage)
        assertEquals(false, error.isNetworkUnavailable)

        // A successful call is expected as LOADING with no data, then SUCCESS with the body. A 404
        // is expected to end in ERROR.
        assertEquals(listOf(Resource(Status.LOADING, null, null), Resource(Status.SUCCESS, "Nová zpráva", null)), resource { api.news() })
        assertEquals(listOf(Status.LOADING, Status.ERROR), resource { api.missing() }.map { it.status })
    }

    @Test
    fun unreachableServerIsConnectionError() {
        // The socket closes as soon as its port is read, so nothing listens there and the
        // connection is refused. That is expected to count as network unavailable and to end in
        // ERROR_CONNECTION rather than ERROR.
        val closedPort = ServerSocket(0).use { it.localPort }
        val api = api(closedPort)
        assertTrue((api.news().collect { true }.last() as ApiErrorResponse).isNetworkUnavailable)
        assertEquals(Status.ERROR_CONNECTION, resource { api.news() }.last().status)
    }
}
