/*
 * Builds a Glide bitmap listener that hides an optional progress view when a load ends and, on
 * failure only, also calls an optional error callback.
 */
package cz.jalmevel.cityguide

import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DefaultBitmapListener {
	companion object {

		fun instance(progressBar: View?, errorCallback: (() -> Unit)? = null): RequestListener<Bitmap> {
            return object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    // The view change is launched on the main dispatcher, so it runs on the UI
                    // thread whichever thread calls the listener.
                    GlobalScope.launch(Dispatchers.Main) {
                        progressBar?.visibility = View.GONE
                        errorCallback?.invoke()
                    }
                    // Returning false leaves the result to Glide's default handling, so the target
                    // still receives the error.
                    return false
                }

                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    GlobalScope.launch(Dispatchers.Main) {
                        progressBar?.visibility = View.GONE
                    }
                    // False lets Glide deliver the bitmap to the target as usual.
                    return false

                }
            }
		}
	}
}
