package cz.jalmevel.et_importer.data

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import cz.jalmevel.et_kutils.network.api.ApiErrorResponse
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.api.ApiSuccessResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.gumyns.retrofit_progress.ProgressListener
import timber.log.Timber

/**
 * Imports the preparator XML of client [C] into the database: downloads the response [R] from the stored update URL
 * (or [defaultUrl] when there is none), saves it through [saveResponseToDB] off the main thread, then reports.
 * Callbacks run on the main thread; onFinish gets (null, null) on success, else the HTTP code (-1 without one) and
 * the error message.
 */
abstract class PreparatorRepository<C, R> {
    /**
     * The function takes the URL and an optional progress listener.
     */
    abstract val importLiveDataCall: (String, ProgressListener?) -> LiveData<ApiResponse<R>>
    abstract val updateContentUrlLiveData: LiveData<String?>
    abstract val defaultUrl: String

    abstract fun saveResponseToDB(response: R)

    fun import(activity: FragmentActivity, onFinish: (errorCode: Int?, errorMsg: String?) -> Unit,
               onDbImported: (R) -> Unit, progressListener: ProgressListener? = null) {
        // Only the first URL value is used; later changes to the stored URL do not start another
        // import.
        updateContentUrlLiveData.once(activity) { url ->
            importUrl(if (url.isNullOrBlank()) defaultUrl else url, activity, onFinish, onDbImported, progressListener)
        }
    }

    fun importCustomUrl(url: String, activity: FragmentActivity, onFinish: (Int?, String?) -> Unit, onDbImported: (R) -> Unit) =
            importUrl(url, activity, onFinish, onDbImported, null)

    /** Import without a screen (the daily silent update). */
    fun importSilently() = Handler(Looper.getMainLooper()).post {
        // With no activity the observer is registered forever, but it removes itself after the
        // first value.
        updateContentUrlLiveData.once(null) { url ->
            importUrl(if (url.isNullOrBlank()) defaultUrl else url, null,
                    { code, msg -> if (msg != null) Timber.e("Silent update failed ($code): $msg") }, {}, null)
        }
    }

    private fun importUrl(url: String, activity: FragmentActivity?, onFinish: (Int?, String?) -> Unit,
                          onDbImported: (R) -> Unit, progressListener: ProgressListener?) {
        // With an activity, the observer ends when the activity is destroyed, and then neither
        // callback runs.
        importLiveDataCall(url, progressListener).once(activity) { response ->
            when (response) {
                is ApiSuccessResponse -> GlobalScope.launch(Dispatchers.IO) {
                    // Any exception while saving becomes the error text, and onDbImported is
                    // skipped.
                    val error = try {
                        saveResponseToDB(response.body)
                        null
                    } catch (e: Exception) {
                        Timber.e(e)
                        e.toString()
                    }
                    withContext(Dispatchers.Main) {
                        if (error == null) onDbImported(response.body)
                        // onFinish runs after onDbImported, with a null error on success.
                        onFinish(null, error)
                    }
                }
                is ApiErrorResponse -> onFinish(response.errorCode, response.errorMessage)
                else -> onFinish(null, null)
            }
        }
    }

    // Observes until the first value (with the activity's lifecycle when there is one)
    private fun <T> LiveData<T>.once(activity: FragmentActivity?, block: (T?) -> Unit) {
        val observer = object : Observer<T> {
            override fun onChanged(t: T?) {
                // The observer is removed before block runs, so block runs at most once even if it
                // triggers a new value.
                removeObserver(this)
                block(t)
            }
        }
        if (activity != null) observe(activity, observer) else observeForever(observer)
    }
}
