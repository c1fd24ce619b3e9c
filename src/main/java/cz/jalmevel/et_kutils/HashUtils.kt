/*
 * Hashes a string's UTF-8 bytes with a named MessageDigest algorithm and returns lowercase hex,
 * two digits per byte. For example, byte -1 becomes "ff", so SHA-256's 32 bytes give 64
 * characters.
 */
package cz.jalmevel.et_kutils

import java.security.MessageDigest

class HashUtils {

    companion object {

        fun sha512(input: String) = hashString("SHA-512", input)

        fun sha256(input: String) = hashString("SHA-256", input)

        fun sha1(input: String) = hashString("SHA-1", input)

        fun md5(input: String) = hashString("MD5", input)

        /**
         * An algorithm name that MessageDigest does not know makes getInstance throw.
         */
        fun hashString(
            type: String,
            value: String
        ) = MessageDigest
            .getInstance(type)
            .digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }

}
