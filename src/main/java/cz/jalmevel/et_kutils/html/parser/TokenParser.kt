/*
 * Serves tokens front-first from a mutable list. returnToken pushes one back to the front, so it
 * is the next token read.
 */
package cz.jalmevel.et_kutils.html.parser

class TokenParser(var data: MutableList<Token>) {

    fun isEmpty(): Boolean {
        return this.data.isEmpty()
    }

    fun returnToken(token: Token) {
        this.data.add(0, token)
    }

    fun peekNext(): Token? {
        return this.data.firstOrNull()
    }

    fun getNext(): Token? {
        if (this.data.isEmpty()) {
            return null
        }
        return this.data.removeAt(0)
    }

    /**
     * Consumes tokens up to and including the first one matching both tag and isClosing, or
     * consumes all of them if none matches.
     */
    fun skipUntil(tag: Tag, isClosing: Boolean) {
        while (true) {
            val nextToken = this.peekNext() ?: break
            this.getNext()

            if (nextToken.tag == tag && nextToken.isClosing == isClosing) {
                break
            }
        }
    }
}
