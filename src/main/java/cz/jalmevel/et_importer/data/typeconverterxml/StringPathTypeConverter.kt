/*
 * Rewrites a file reference with urlInterceptor and downloads the rewritten URL with the given
 * OkHttpClient. A successful body is passed to PreparatorUtils.saveToInternalStorage, and the
 * rewritten URL is returned wrapped in a StringPath.
 */
package cz.jalmevel.et_importer.data.typeconverterxml

import com.tickaroo.tikxml.TypeConverter

import cz.jalmevel.et_importer.data.type.StringPath
import cz.jalmevel.et_importer.util.PreparatorUtils

import java.io.FileNotFoundException

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

class StringPathTypeConverter (
    val client: OkHttpClient,
    val urlInterceptor: (value: String) -> String
) : TypeConverter<StringPath> {

    override fun write(value: StringPath?): String? {
        return value?.value
    }

    @Throws(FileNotFoundException::class)
    override fun read(value: String): StringPath{
        // Přeformatuje URL
        val newFullFileUrlString = urlInterceptor(value)
        // Načti soubor
        if(newFullFileUrlString.isNotBlank()){
            downloadFileWithDynamicUrlAsync(newFullFileUrlString)?.let {
                // Ulož soubor do internal storage
                PreparatorUtils.saveToInternalStorage(it, newFullFileUrlString)
            }
        }
        // The StringPath holds the rewritten URL even when the download failed or was skipped, so
        // write returns that URL rather than the original value.
        return StringPath(newFullFileUrlString)
    }

    fun downloadFileWithDynamicUrlAsync(fileUrl: String): ResponseBody? {
        val request = Request.Builder()
            .url(fileUrl)
            .build()

        // execute blocks the calling thread; exceptions it throws are not caught here and
        // propagate out of read.
        val response = client.newCall(request).execute()
        if (!response.isSuccessful) {
            response.close()
            return null
        }
        // The open body goes to the caller; this method does not close it.
        return response.body()
    }


}
