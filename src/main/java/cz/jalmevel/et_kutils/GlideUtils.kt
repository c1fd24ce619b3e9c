/*
 * Starts Glide image loads from URLs, resource ids or any model into image views, bitmap targets
 * or a background request. Each method builds one request from the GlideApp entry point and sets
 * disk caching, memory-cache skipping, placeholder or error drawables and a listener. It then ends
 * with into or submit, which starts the load. The two private factories build listeners that hide
 * an optional progress view when loading ends, on success or failure.
 */
package cz.jalmevel.et_kutils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target

/**
 * Suppresses lint warnings about ignored return values, such as the future from submit and the
 * builders returned inside the apply blocks.
 */
@SuppressLint("CheckResult")
object GlideUtils {

    /**
     * Loads with no view target and discards the future from submit, so the result reaches the
     * caller only through the listener.
     */
    fun fetch(
        url: String,
        listener: RequestListener<Drawable>,
        appContext: Context
    ) {
        GlideApp.with(appContext)
            .load(url)
            .listener(listener)
            .submit()
    }

    /**
     * The default listener is built from progressBar, which Kotlin allows because that parameter
     * is declared earlier; a custom listener means nothing here hides the progress view.
     */
    fun loadIntoBitmap(
        url: String,
        simpleTargetBitmap: SimpleTarget<Bitmap>,
        progressBar: View? = null,
                       appContext: Context,
        withPlaceholder: Boolean = true,
        listener: RequestListener<Bitmap> = this.defaultListenerBitmap(progressBar)
    ) {
        GlideApp.with(appContext)
            .asBitmap()
            .load(url)
            .apply {
                diskCacheStrategy(DiskCacheStrategy.ALL)
                // Memory cache is skipped, so each load is served from disk cache or the source,
                // while ALL keeps both fetched and decoded data on disk.
                skipMemoryCache(true)
                if (withPlaceholder) placeholder(R.drawable.placeholder)
                // The error drawable is set even when withPlaceholder is false, so a failed load
                // still shows the placeholder image.
                error(R.drawable.placeholder)
                listener(listener)
                into(simpleTargetBitmap)
            }
    }

    fun load(
        url: String,
        view: ImageView,
        progressBar: View? = null,
        appContext: Context,
        withPlaceholder: Boolean = true,
        listener: RequestListener<Drawable> = this.defaultListener(progressBar),
        cacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL,
        applicationContext: Boolean = false
    ) {
        // When applicationContext is true, the request follows the application's lifetime instead
        // of the given context's, so it is not cleared when that screen stops.
        GlideApp.with(if (applicationContext) appContext.applicationContext else appContext)
            .load(url)
            .apply {
                diskCacheStrategy(cacheStrategy)
                skipMemoryCache(true)
                listener(listener)
                if (withPlaceholder) placeholder(R.drawable.placeholder)
                error(R.drawable.placeholder)
                into(view)
            }
    }

    fun load(
        res: Int,
        view: ImageView,
        progressBar: View? = null,
        appContext: Context,
        withPlaceholder: Boolean = true,
        listener: RequestListener<Drawable> = this.defaultListener(progressBar),
        applicationContext: Boolean = false
    ) {
        GlideApp.with(if (applicationContext) appContext.applicationContext else appContext)
            .load(res)
            .apply {
                diskCacheStrategy(DiskCacheStrategy.ALL)
                skipMemoryCache(true)
                listener(listener)
                if (withPlaceholder) placeholder(R.drawable.placeholder)
                error(R.drawable.placeholder)
                into(view)
            }
    }

    /**
     * Returns the configured request builder, because apply returns its receiver, not the target
     * that into produces.
     */
    fun loadImageToView(
        obj: Any,
        imageView: ImageView,
        progressBar: View? = null,
        placeHolderRes: Int? = R.drawable.placeholder,
        applyBlock: GlideRequest<Bitmap>.() -> Unit
    ): GlideRequest<Bitmap> {
        return GlideApp.with(appContext)
            .asBitmap()
            .load(obj).apply {
                diskCacheStrategy(DiskCacheStrategy.ALL)
                // A null placeHolderRes sets neither a placeholder nor an error drawable;
                // otherwise the same id serves both.
                placeHolderRes?.let {
                    placeholder(it)
                    error(it)
                }
                listener(defaultListenerBitmap(progressBar))
                // The caller's block runs after the defaults and before into, so its settings go
                // on top of them and are in place when the load starts.
                applyBlock()
                into(imageView)
            }
    }

    fun loadImageToTarget(
        obj: Any,
        simpleTarget: SimpleTarget<Bitmap>,
        progressBar: View? = null,
        placeHolderRes: Int? = R.drawable.placeholder,
        applyBlock: GlideRequest<Bitmap>.() -> Unit
    ): GlideRequest<Bitmap> {
        return GlideApp.with(appContext)
            .asBitmap()
            .load(obj).apply {
                diskCacheStrategy(DiskCacheStrategy.ALL)
                placeHolderRes?.let {
                    placeholder(it)
                    error(it)
                }
                listener(defaultListenerBitmap(progressBar))
                applyBlock()
                into(simpleTarget)
            }
    }

    private fun defaultListener(progressBar: View?) = object : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // A null progressBar makes this a no-op.
            progressBar?.visibility = View.GONE
            // Returning false lets Glide carry on and hand the resource to the target itself.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            progressBar?.visibility = View.GONE
            return false
        }
    }

    /**
     * Bitmap counterpart of defaultListener, used by the bitmap loads, with the same hiding rule
     * and false return.
     */
    private fun defaultListenerBitmap(progressBar: View?) = object : RequestListener<Bitmap> {
        override fun onResourceReady(
            resource: Bitmap,
            model: Any?,
            target: Target<Bitmap>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            progressBar?.visibility = View.GONE
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>?,
            isFirstResource: Boolean
        ): Boolean {
            progressBar?.visibility = View.GONE
            return false
        }
    }

}
