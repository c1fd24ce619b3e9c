/*
 * Merges each run of paragraph and space blocks into the run's first paragraph. It mutates that
 * paragraph's text by joining each follower's text with "<br>". The pending paragraph is held in
 * lastP until a different block arrives. Then lastP's own children are squashed recursively, and
 * lastP is emitted before that block. Children of other block types are not visited.
 */
package cz.jalmevel.et_kutils.html.parser.transform

import cz.jalmevel.et_kutils.html.parser.Block
import cz.jalmevel.et_kutils.html.parser.BlockType

class ParagraphSquasher {
    companion object {
        /**
         * merge consecutive paragraphs and spaces into the first paragraph,
         * joining their texts with <br>
         */
        fun squashParagraphs(blocks: List<Block>): List<Block> {
            var lastP: Block? = null
            val out = mutableListOf<Block>()

            // Example: [p "a", space, p "b", image] gives [p "a<br><br>b", image], because a space
            // with null text adds "<br>" plus "".
            for(bs in blocks) {
                if(bs.type == BlockType.paragraph && lastP == null) {
                    lastP = bs
                    continue
                }else if((bs.type == BlockType.paragraph || bs.type == BlockType.space) &&
                    lastP != null && lastP.text != null) {

                    val text = lastP.text + "<br>" + (bs.text?:"")
                    lastP.text = text

                    continue
                }else if(lastP != null) {
                    val childBlocks = lastP.blocks
                    if(childBlocks != null) {
                        lastP.blocks = squashParagraphs(childBlocks)
                    }

                    out.add(lastP)
                    lastP = null
                }

                out.add(bs)
            }

            // The last pending paragraph is flushed when the input ends.
            if(lastP != null) {
                val childBlocks = lastP.blocks
                if(childBlocks != null) {
                    lastP.blocks = squashParagraphs(childBlocks)
                }

                out.add(lastP)
            }

            return out
        }
    }
}
