/*
 * Builds the shared networking stack: one lazily created OkHttp client, a TikXml parser with value
 * converters, and a Retrofit instance that parses XML responses through that parser and adapts
 * calls to LiveData. The lazy properties chain, since retrofit reads tikXml and tikXml reads
 * httpClient, so the first access to retrofit builds all three and they share one client.
 * Subclasses customise the builders through the intercept hooks, which run after the default setup
 * and just before build().
 */
package cz.jalmevel.et_importer.data

import com.tickaroo.tikxml.TikXml
import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory
import cz.jalmevel.et_importer.data.type.StringPath
import cz.jalmevel.et_importer.data.typeconverterxml.BooleanConverter
import cz.jalmevel.et_importer.data.typeconverterxml.DateTypeConverter
import cz.jalmevel.et_importer.data.typeconverterxml.FloatConverter
import cz.jalmevel.et_importer.data.typeconverterxml.IntConverter
import cz.jalmevel.et_importer.data.typeconverterxml.LongConverter
import cz.jalmevel.et_importer.data.typeconverterxml.StringPathTypeConverter
import cz.jalmevel.et_kutils.addFlipperInterceptor
import cz.jalmevel.et_kutils.network.util.LiveDataCallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.Date

abstract class BasePreparatorClientConfig {
    open fun interceptTikXml(builder: TikXml.Builder) = Unit
    open fun interceptRetrofit(builder: Retrofit.Builder) = Unit

    /**
     * Null becomes an empty string here, and the StringPath converter applies orEmpty again, so a
     * null from an override is also turned into "".
     */
    open fun interceptStringPath(value: String?): String? {
        return value.orEmpty()
    }

    open val httpClient by lazy {
        OkHttpClient.Builder().addFlipperInterceptor().build()
    }
    open val tikXml by lazy {
        TikXml.Builder().run {
            // Unknown XML elements and attributes are skipped instead of failing the parse.
            exceptionOnUnreadXml(false)
            addTypeConverter(String::class.java, HtmlEscapeStringConverter())
            addTypeConverter(java.lang.Float::class.java, FloatConverter(false))
            addTypeConverter(Date::class.java, DateTypeConverter(false))
            // Both the boxed class and the primitive TYPE are registered, so fields declared
            // either way get the same converter.
            addTypeConverter(java.lang.Long::class.java, LongConverter(false))
            addTypeConverter(java.lang.Long.TYPE, LongConverter(false))
            addTypeConverter(java.lang.Integer::class.java, IntConverter(false))
            addTypeConverter(Integer.TYPE, IntConverter(false))
            addTypeConverter(java.lang.Boolean::class.java, BooleanConverter(false))
            addTypeConverter(java.lang.Boolean.TYPE, BooleanConverter(false))

            //url to data converter
            addTypeConverter(
                StringPath::class.java,
                StringPathTypeConverter(httpClient) { url ->
                    interceptStringPath(url).orEmpty()
                }
            )

            // Runs after all default converters are added.
            interceptTikXml(this)

            build()
        }
    }

    open val retrofit by lazy {
        Retrofit.Builder().run {
            // Relative endpoint paths resolve against this base, so the trailing slash must stay.
            baseUrl("http://import-server.example/data/")
            addConverterFactory(TikXmlConverterFactory.create(tikXml))
            addCallAdapterFactory(LiveDataCallAdapterFactory())
            client(httpClient)

            interceptRetrofit(this)

            build()
        }
    }
}
