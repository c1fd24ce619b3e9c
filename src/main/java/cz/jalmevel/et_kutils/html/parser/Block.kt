package cz.jalmevel.et_kutils.html.parser

/**
 * One block of the block model (paragraph, header, image, list and table parts...), serialised to JSON
 * with the keys type, text, url, src, width, height, size and blocks (the cells of a table hold their blocks).
 */
data class Block(
    val type: BlockType,
    var text: String? = null,
    var url: String? = null,
    var src: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val size: Int? = null,
    var blocks: List<Block>? = null
)
