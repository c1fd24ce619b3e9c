/*
 * Stores a width and height pair as the aspect ratio of the image widget it was created with;
 * renderImage passes it to lets.
 */
package cz.jalmevel.et_kutils.html.utils

import cz.jalmevel.et_kutils.widgetBase.widgets.BlockImageWidget

internal class BlockRendererCompanionRenderImageClosure1x1(private val widget: BlockImageWidget) :
    (Int, Int) -> Unit {
    override fun invoke(width: Int, height: Int) {
        widget.aspectRatioWH = Pair(width, height)
    }
}
