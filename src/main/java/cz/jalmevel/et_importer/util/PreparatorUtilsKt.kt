/*
 * Stream-to-file copy helpers. Both close the input stream and the file's output stream, and both
 * overwrite any existing file content.
 */
@file:JvmName("PreparatorUtilsKt")

package cz.jalmevel.et_importer.util

import java.io.File
import java.io.InputStream

fun InputStream.toFile(file: File) {
    use { input -> file.outputStream().use { output -> input.copyTo(output) } }
}

fun File.copyInputStreamToFile(inputStream: InputStream) {
    inputStream.use { input -> outputStream().use { output -> input.copyTo(output) } }
}
