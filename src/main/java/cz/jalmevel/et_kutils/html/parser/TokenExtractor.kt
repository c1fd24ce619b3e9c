/*
 * Turns an HTML string into a flat list of Token values in one forward pass over a single
 * StringParser cursor. parse alternates between reading text up to the next '<' and reading one
 * tag: an optional '/' that marks it as closing, the name, then either nothing or its attributes.
 * getAttributes continues from wherever parse left the cursor and consumes through the tag's '>',
 * so it is only meaningful while the cursor is inside a tag.
 */
package cz.jalmevel.et_kutils.html.parser

import cz.jalmevel.et_kutils.html.utils.HtmlParserUtils
import java.util.Locale

class TokenExtractor(data: String) {

    /**
     * Shared cursor: parse and getAttributes both advance it, and neither ever rewinds it.
     */
    var parser: StringParser

    init {
        this.parser = StringParser(data)
    }

    fun getAttributes(): Map<String, String> {
        val map: MutableMap<String, String> = mutableMapOf()
        while (!parser.isEmpty) {
            val (key, _) = parser.getUntil { c: Char -> !c.isWhitespace() && !"=/>".contains(c) }

            if (key.isNotEmpty()) {
                // A name with no '=' keeps an empty value, so `disabled` in `<input disabled>`
                // maps to "". A repeated name overwrites the earlier value.
                map[key] = ""
            }

            val char = parser.skipWhitespaces() ?: break
            if (char == '=') {
                parser.dropNext()
                val valueChar = parser.skipWhitespaces() ?: break
                when {
                    valueChar == '"' -> {
                        parser.dropNext()
                        val (value, lastChar) = parser.getUntil("\"")
                        map[key.toString()] = value

                        // The closing quote is dropped only when getUntil stopped on it; an
                        // unterminated value keeps whatever was read.
                        if (lastChar == '"') {
                            parser.dropNext()
                        }
                    }
                    valueChar == '\'' -> {
                        parser.dropNext()
                        val (value, lastChar) = parser.getUntil("'")
                        map[key.toString()] = value

                        if (lastChar == '\'') {
                            parser.dropNext()
                        }
                    }
                    else -> {
                        // Unquoted values are read with the same character test as tag names,
                        // which rejects whitespace, '/' and '>'.
                        val (value, _) = parser.getUntil { c: Char -> !c.isWhitespace() && !"/>".contains(c) }
                        map[key.toString()] = value
                    }
                }
            } else if (char == '/' || char == '>') {
                // Consumes the rest of the tag through '>' and ends attribute reading.
                parser.getUntil(">", true)
                break
            }
        }

        return map
    }

    fun parse(): List<Token> {
        val list: MutableList<Token> = mutableListOf()
        while (!parser.isEmpty) {
            val (text, lastChar) = parser.getUntil("<")
            if (text.isNotEmpty()) {
                list.add(Token(tag = Tag.text, rawTag = "text", text = HtmlParserUtils.linkifyPhoneNumbers(text)))
            }

            // A '<' was not found, so the input ended in text and no tags remain.
            if (lastChar == '<') {
                parser.dropNext()
                val char = parser.skipWhitespaces() ?: break
                var isClosing = false

                if (char == '/') {
                    isClosing = true
                    parser.dropNext()
                }
                // Only a '/' before the name sets isClosing, so `<br/>` yields a non-closing
                // token.
                val (name, _) = parser.getUntil { c: Char -> !c.isWhitespace() && !"/>".contains(c) }
                val tag: Tag = Tag.parseTag(name) ?: Tag.custom
                // rawTag keeps the lowercased source name, which matters when the name falls back
                // to Tag.custom. The lowercasing uses the default locale.
                val tokenName = name.lowercase(Locale.getDefault())
                var attributes: Map<String, String> = emptyMap()

                val char1 = parser.skipWhitespaces() ?: break
                if (char1 == '/' || char1 == '>') {
                    parser.getUntil(">", true)
                } else {
                    attributes = getAttributes()
                }

                list.add(Token(tag = tag, rawTag = tokenName, attributes = attributes.toMutableMap(), isClosing = isClosing))
            } else {
                break
            }
        }

        return list
    }

}
