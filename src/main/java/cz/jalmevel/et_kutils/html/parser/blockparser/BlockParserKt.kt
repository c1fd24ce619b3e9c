/*
 * Shared token handling for block parsers. handleToken tells the caller whether to stop at the
 * token, continue past content that has already been skipped, or treat the token as ordinary.
 */
@file:JvmName("BlockParserKt")

package cz.jalmevel.et_kutils.html.parser.blockparser

import cz.jalmevel.et_kutils.html.parser.Token

fun BlockParser.isBlockStart(token: Token): Boolean {
    for (blockParser in blockParsers) {
        if (blockParser.isMatch(token)) {
            return true
        }
    }
    return false
}

fun BlockParser.handleToken(token: Token): TokenHandlerResult {
    // brk leaves the token unconsumed, so the caller can stop and let another parser start there.
    if (isBlockStart(token) && !token.isClosing) return TokenHandlerResult.brk
    if (token.tag.isSkipContentTag() && !token.isClosing) {
        // Drops everything through the matching closing tag. That is why cnt tells the caller not
        // to consume anything more itself.
        this.tokenParser.skipUntil(token.tag, true)
        return TokenHandlerResult.cnt
    }
    return TokenHandlerResult.nop
}
