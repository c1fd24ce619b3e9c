/*
 * Checks data rules below the screens, with a plain Application and no activity: MapViewModelNew
 * fed through its LiveData inputs, and FeelingsRepository called signed out and signed in. The
 * support object imports the data and points the config at the servers first. Results are awaited
 * with waitFor, which idles the main looper so LiveData deliveries run. finished turns a
 * repository LiveData into its first settled Resource.
 */
package cz.jalmevel.cityguide.maps

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import cz.jalmevel.cityguide.TypeConvertors
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.FeelingsRepository
import cz.jalmevel.cityguide.maps.MapsTestSupport.waitFor
import cz.jalmevel.cityguide.viewModel.ITEMS_MHD
import cz.jalmevel.cityguide.viewModel.ITEMS_PARKING
import cz.jalmevel.cityguide.viewModel.MapViewModelNew
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapsRulesTest {

    /**
     * The observer stays registered and records only non-LOADING emissions, so the result is the
     * first one that is SUCCESS or ERROR.
     */
    private fun <T> LiveData<Resource<T>>.finished(): Resource<T> {
        var result: Resource<T>? = null
        observeForever(Observer { if (it.status != Status.LOADING) result = it })
        waitFor { result != null }
        return result!!
    }

    @Test
    fun busPositionsAndParkingSpotsAreReadFromTheDataServerXml() {
        // Imports the data the way the splash does, and points c at the servers before the view
        // model reads c.mhdUrl.
        MapsTestSupport.importData()
        val vm = MapViewModelNew()
        // An empty observer keeps allItems active, so its inputs are collected while the test only
        // reads its value.
        vm.allItems.observeForever {}
        vm.mhdUrl.value = c.mhdUrl
        waitFor { vm.allItems.value?.get(ITEMS_MHD)?.size == 2 }
        // Bus titles and latitudes are read from the server's XML; latitudes are Floats, hence the
        // f literals.
        assertEquals(listOf("Linka 381" to 49.993f, "Linka 489" to 49.988f), vm.allItems.value!![ITEMS_MHD]!!.map { it.title to it.latitude })

        // Section 15 loads the imported parking items before the parking URL is set.
        vm.sectionGuid.value = 15
        waitFor { vm.allItems.value?.get(ITEMS_PARKING)?.size == 2 }
        // The query carries 0/120 for 4101, yet 35/120 is expected below, so the free spots come
        // from the server's response, not from the query.
        vm.parkingUrl.value = c.parkingUrl + "?g[4101]=0/120&g[4102]=0/40&"
        fun spots() = vm.allItems.value!![ITEMS_PARKING]!!.map { item -> (item as ItemFull).attributes.single { it.type == AttributeType.PARKING_FREE_SPOTS.value }.value }
        waitFor { spots() == listOf("35/120", "0/40") }
        // the parking type attribute stays, only the free spots are replaced
        assertEquals("P1", (vm.allItems.value!![ITEMS_PARKING]!!.first() as ItemFull).attributes.single { it.type == AttributeType.PARKING.value }.value)
    }

    @Test
    fun feelingVotesNeedSignInAndAreLimitedPerType() {
        MapsTestSupport.pointConfig()
        val repository = FeelingsRepository()
        // The error message is JSON; TypeConvertors parses it and its message is compared.
        fun message(r: Resource<*>) = TypeConvertors().errorFromJson(r.message)?.message
        // With no current user, adding a feeling ends in ERROR with the sign-in message.
        val signedOut = repository.addfeeling(4, 49.99, 14.66).finished()
        assertEquals(Status.ERROR, signedOut.status)
        assertEquals("Pro přidání pocitu je nutné přihlášení.", message(signedOut))

        FirebaseAuth.getInstance().updateCurrentUser(FirebaseUser("u2", "petr@ricany.example", "Petr", true))
        // Type 4 allows two votes per user; both succeed.
        repeat(2) { assertEquals(Status.SUCCESS, repository.addfeeling(4, 49.99, 14.66, "bez zeleně").finished().status) }
        val third = repository.addfeeling(4, 49.99, 14.66).finished()
        assertEquals("Pro tento pocit už nemáte žádný volný hlas.", message(third))
        val type = repository.feelingTypes().finished().data!!.single { it.id == 4 }
        // After the two votes, type 4 reports 0 free of 2.
        assertEquals(0 to 2, type.freeVoteCount to type.maxVoteCount)
    }
}
