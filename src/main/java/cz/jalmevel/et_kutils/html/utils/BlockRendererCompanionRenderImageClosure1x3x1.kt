/*
 * Click listener for images that have a url: it passes the url and the primary colour to
 * BlockRenderer.onLinkClick as set at click time.
 */
package cz.jalmevel.et_kutils.html.utils

import android.view.View
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.etColor

internal class BlockRendererCompanionRenderImageClosure1x3x1(private val url: String) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        BlockRenderer.onLinkClick?.invoke(url, etColor(R.color.colorPrimary))
    }
}
