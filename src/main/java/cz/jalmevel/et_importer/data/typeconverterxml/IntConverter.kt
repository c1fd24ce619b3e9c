/*
 * Converts XML text to a nullable Int and back. Null or empty text reads as null, and in strict
 * mode a parse failure throws, while otherwise it is logged and read as null.
 */
package cz.jalmevel.et_importer.data.typeconverterxml

import com.tickaroo.tikxml.TypeConverter

import timber.log.Timber

class IntConverter (
    val strict: Boolean = false // Pokud je true, chyba převodu se vyhodí jako výjimka; jinak se zaloguje a vrátí se null.
) : TypeConverter<Int?> {


    override fun write(value: Int?): String? {
        return value?.toString()
    }

    @Throws(Exception::class)
    override fun read(value: String?): Int? {
        return if(value?.isNotEmpty() == true) {
            try {
                // Text such as "12a", or "2147483648", which is above the Int range, fails here
                // with NumberFormatException.
                value.toInt()
            } catch (e: NumberFormatException) {
                if(strict){
                    throw Exception("Neplatný datový typ pro hodnotu: ${e.message?.split("input string: ")?.lastOrNull()} (nejedná se o Int)")
                }else{
                    Timber.e(e)
                    null
                }
            } catch (e: Exception) {
                // Failures other than NumberFormatException are rethrown unchanged in strict mode.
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
