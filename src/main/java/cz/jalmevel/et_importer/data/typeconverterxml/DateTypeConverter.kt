/*
 * Converts XML text to Date and back with the single pattern dd.MM.yyyy HH:mm:ss, which read and
 * write share.
 */
package cz.jalmevel.et_importer.data.typeconverterxml

import com.tickaroo.tikxml.TypeConverter

import java.text.SimpleDateFormat
import java.util.Date

import timber.log.Timber

class DateTypeConverter (
    val strict: Boolean = false
) : TypeConverter<Date> {

    private val df: SimpleDateFormat by lazy { SimpleDateFormat("dd.MM.yyyy HH:mm:ss")}

    override fun read(value: String?): Date?  {
        // Blank text yields null; any other value is parsed.
        return if(value?.isBlank() != true) {
            try {
                df.parse(value)
            }catch (e: Exception){
                if(strict){
                    throw Exception("${e.message} Podporovaný formát je dd.MM.yyyy HH:mm:ss")
                }else{
                    Timber.e(e)
                    // In lenient mode a parse failure is logged and the current time is returned
                    // instead of null, so a bad value becomes a real timestamp.
                    Date()
                }
            }
        }else{
            null
        }

    }
    override fun write(value: Date?): String? {
        return df.format(value)
    }

}
