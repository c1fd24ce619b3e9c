/*
 * Adds JSON headers and a bearer token from CityguidePrefs to every outgoing OkHttp request. On a
 * 401 or 403 reply it refreshes the Firebase ID token and retries once. refreshToken blocks on the
 * Firebase task and writes the new token back to CityguidePrefs, and intercept then rereads it
 * from there for the retry.
 */
package cz.jalmevel.cityguide.preparator

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import cz.jalmevel.cityguide.utils.CityguidePrefs
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class FirebaseAuthInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder: Request.Builder = chain.request().newBuilder()
        builder.addHeader("Accept", "application/json")
        builder.addHeader("Content-Type", "application/json; charset=UTF-8")

        var tokenString: String? = CityguidePrefs.firebaseAuthToken
        setAuthHeader(builder, tokenString)

        var response: Response = chain.proceed(builder.build())
        // Only a single retry is attempted. A failed refresh hands the original 401 or 403
        // response back to the caller.
        if (response.code() == 401 || response.code() == 403) {
            val sucessfulRefresh: Boolean = refreshToken()
            if (!sucessfulRefresh) {
                return response
            } else {
                tokenString = CityguidePrefs.firebaseAuthToken
                if (tokenString != null) {
                    setAuthHeader(builder, tokenString)
                    // The first response is closed so its connection is released before the chain
                    // proceeds a second time.
                    response.close()
                    response = chain.proceed(builder.build())
                }
            }
        }
        return response
    }

    private fun setAuthHeader(builder: Request.Builder, token: String?) {
        // A null or empty token leaves the request with no Authorization header. Because header()
        // replaces any existing value, the retry never sends two tokens.
        if (token != null && token.isNotEmpty()) {
            builder.header("Authorization", "Bearer $token")
        }
    }

    private fun refreshToken(): Boolean {
        // Refresh token
        val auth: FirebaseAuth = FirebaseAuth.getInstance()
        // With no signed-in user this returns false. getIdToken(true) forces a server refresh
        // instead of returning the cached token.
        val t: Task<GetTokenResult> = auth.currentUser?.getIdToken(true) ?: return false
        val tokenResult: GetTokenResult = try {
            Tasks.await(t)
        } catch (e: Exception) {
            // The interrupt flag is restored for callers further up the thread. Any failure,
            // including interruption, reports false.
            if (e is InterruptedException) Thread.currentThread().interrupt()
            return false
        }
        val token: String? = tokenResult.token
        if (token != null)
            CityguidePrefs.firebaseAuthToken = token
        return token != null
    }

}
