package cz.jalmevel.et_kutils.html.parser.blockparser

/**
 * Tells the parse loop what to do after handleToken.
 */
enum class TokenHandlerResult {
    brk, //break the loop
    cnt, //continue the loop, don't dequeue token
    nop //current token was processed
}
