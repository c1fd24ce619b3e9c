/*
 * Regex helpers for text processing: wrapping phone numbers in tel: links, case-insensitive
 * replace-all, and listing whole matches or the first match's groups.
 */
package cz.jalmevel.et_kutils.html.utils

class HtmlParserUtils{

    companion object {

        /**
         * Matches either a number after +420 or 00420 with at least three digits or spaces, or, at
         * the start or after whitespace, at least nine digits with optional single spaces between
         * them.
         */
        const val phoneRegex = "(?:(?:\\+420|00420)\\s*([0-9 ]{3,}))|(?:(^|\\s)((?:\\d ?){8,}\\d))"

        /**
         * Each match is trimmed, stripped to digits and plus signs, given +420 unless it starts
         * with + or 00, and then wrapped in an anchor that keeps the original text. Example: " 777
         * 123 456" becomes " <a href="tel:+420777123456">777 123 456</a>".
         */
        fun linkifyPhoneNumbers(text: String): String {
            var tempText = text
            tempText = Regex(phoneRegex).replace(tempText) { match ->
                val phone = match.value.trim()
                var formattedPhone = HtmlParserUtils.replaceAllRegex(phone, "[^0-9+]", "")
                // numbers without an international prefix are treated as Czech
                if (!formattedPhone.startsWith("+") && !formattedPhone.startsWith("00")) {
                    formattedPhone = "+420$formattedPhone"
                }
                match.value.replace(phone, "<a href=\"tel:$formattedPhone\">$phone</a>")
            }
            return tempText
        }

        fun replaceAllRegex(text: String, pattern: String, replacement: String) =
            pattern.toRegex(RegexOption.IGNORE_CASE).replace(text, replacement)

        fun getMatches(text: String, regex: String): List<String> =
            Regex(regex).findAll(text).map { it.groupValues[0] }.toList()

        /**
         * Returns the first match's groupValues, with the whole match at index 0 and then each
         * group, or an empty list when nothing matches.
         */
        fun getCapturedGroups(text: String, regex: String): List<String> {
            val tmp = Regex(regex).findAll(text).firstOrNull()
            tmp?.let { return tmp.groupValues }
            return emptyList()
        }

    }

}
