/*
 * Converts XML text to a nullable Float and back. Null or empty text reads as null, and strict
 * decides whether a parse failure throws or is logged and read as null.
 */
package cz.jalmevel.et_importer.data.typeconverterxml

import com.tickaroo.tikxml.TypeConverter

import timber.log.Timber

class FloatConverter (
    val strict: Boolean = false // Pokud je true, chyba převodu se vyhodí jako výjimka; jinak se zaloguje a vrátí se null.
) : TypeConverter<Float?> {


    override fun write(value: Float?): String? {
        return value?.toString()
    }

    @Throws(Exception::class)
    override fun read(value: String?): Float?  {
        return if(value?.isNotEmpty() == true) {
            try {
                // Decimal text such as "1,5", which uses a comma, fails here with
                // NumberFormatException.
                value.toFloat()
            } catch (e: NumberFormatException) {
                if(strict){
                    // The message keeps only the text after "input string: ", for example the
                    // quoted input abc, or the whole message if that marker is missing.
                    throw Exception("Neplatný datový typ pro hodnotu: ${e.message?.split("input string: ")?.lastOrNull()} (nejedná se o Float)")
                }else{
                    Timber.e(e)
                    null
                }
            } catch (e: Exception) {
                if(strict){
                    throw e
                }else {
                    Timber.e(e)
                    null
                }
            }
        } else null

    }
}
