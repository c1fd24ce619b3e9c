/*
 * Bundles a raw URL with its scheme, authority and sanitized query parameters.
 */
package cz.jalmevel.cityguide

import android.net.UrlQuerySanitizer

data class ParsedUrl(
		val orig: String,
		val scheme: String?,
		val authority: String?,
		val params: UrlQuerySanitizer
)
