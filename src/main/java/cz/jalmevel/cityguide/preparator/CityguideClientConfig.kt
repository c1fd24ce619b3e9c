/*
 * Configures the preparator Retrofit client that CityguideClient.instance is created from. It
 * supplies an OkHttp client with debugging and progress interceptors, and puts a progress-aware
 * converter ahead of the base converters. It also registers an XML adapter for Commands that
 * deletes database rows, and rewrites string paths to request sized images.
 */
package cz.jalmevel.cityguide.preparator

import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.tickaroo.tikxml.TikXml
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_importer.data.BasePreparatorClientConfig
import cz.jalmevel.et_importer.data.model.Commands
import cz.jalmevel.et_importer.data.typeadapterxml.CommandsTypeAdapter
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.addFlipperInterceptor
import cz.jalmevel.et_kutils.appContext
import androidx.sqlite.db.SimpleSQLiteQuery
import okhttp3.OkHttpClient
import pl.gumyns.retrofit_progress.ProgressConverterFactory
import pl.gumyns.retrofit_progress.ProgressInterceptor
import retrofit2.Retrofit

class CityguideClientConfig : BasePreparatorClientConfig() {

    override fun interceptTikXml(builder: TikXml.Builder) {
        // Each command gives a table and a guid, and the row with that guid is deleted. The table
        // name must be quoted into the SQL because placeholders bind only values, while guid is
        // bound safely as a parameter. For example, table my"t gives DELETE FROM "my""t" WHERE
        // guid = ?.
        builder.addTypeAdapter(
            Commands::class.java,
            CommandsTypeAdapter { table, guid ->
                val s = "DELETE FROM %s WHERE guid = ?".format(quoteIdentifier(table.toString()))
                DB.commandDao().delete(SimpleSQLiteQuery(s, arrayOf<Any?>(guid)))
            }

        )

        // In dev or debug builds, XML the adapters do not read raises an exception instead of
        // being skipped.
        if (DevPrefs.isDevOrDebug())
            builder.exceptionOnUnreadXml(true)
    }

    /**
     * Unlike getInstance, this client adds Chucker without checking the dev preference.
     */
    override val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addFlipperInterceptor()
            .addNetworkInterceptor(ChuckerInterceptor(appContext))
            .addInterceptor(ProgressInterceptor(CityguideClient.pool))
            .build()
    }


    override fun interceptRetrofit(builder: Retrofit.Builder) {
        // Added before the base factories, because Retrofit uses the first converter factory that
        // accepts a type.
        builder.addConverterFactory(ProgressConverterFactory(CityguideClient.pool))
        super.interceptRetrofit(builder)
    }

    /**
     * With c.googleContentRezise set to 800, a googleusercontent.com URL ending in /abc becomes
     * /abc=s800. Other URLs pass through unchanged, and null gives an empty string; with the size
     * enabled, blank also gives an empty string.
     */
    override fun interceptStringPath(value: String?): String {
        return if(c.googleContentRezise>0)
            getGoogleContentUrl(value, c.googleContentRezise)
        else
            if(value == null) "" else value
    }


    private fun quoteIdentifier(name: String) = "\"" + name.replace("\"", "\"\"") + "\""

    private fun getGoogleContentUrl(url: String?, imageSize: Int) =
        if (url.isNullOrBlank()) "" else if (url.contains("googleusercontent.com")) "$url=s$imageSize" else url
}
