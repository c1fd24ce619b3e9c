/*
 * Converts XML text to a nullable Long and back with strict or lenient failure handling. In strict
 * mode it also records each value it reads into a shared history that getLastConverted turns into
 * a report.
 */
package cz.jalmevel.et_importer.data.typeconverterxml

import com.tickaroo.tikxml.TypeConverter

import timber.log.Timber

class LongConverter (
    val strict: Boolean = false // Pokud je true, chyba převodu se vyhodí jako výjimka; jinak se zaloguje a vrátí se null.
) : TypeConverter<Long?> {


    override fun write(value: Long?): String? {
        return value?.toString()
    }

    @Throws(Exception::class)
    override fun read(value: String?): Long? {
        return if(value?.isNotEmpty() == true) {
            try {
                value.toLong()
            } catch (e: NumberFormatException) {
                if(strict){
                    throw Exception("Neplatný datový typ pro hodnotu: ${e.message?.split("input string: ")?.lastOrNull()} (nejedná se o Long)")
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
            }.also {
                // Only strict reads are recorded, and in strict mode a failure has already thrown,
                // so only parsed values reach add.
                if(strict){
                    add(it)
                }
            }
        } else null

    }

    /**
     * The history lives in the companion, so every LongConverter instance feeds the same list.
     */
    companion object{
        // Naposledy převedené hodnoty (jen ve strict režimu), nejnovější na začátku
        private val lastConvertedLongs: MutableList<Long> = mutableListOf<Long>()
        private fun add(guid: Long?){
            if(guid != null){
                // Trimming happens before the insert, so the list grows to 11 entries and then
                // stays at that size: at size 11 the entry at index 10, the oldest, is dropped and
                // the new value goes to index 0.
                if(lastConvertedLongs.size > 10) lastConvertedLongs.removeAt(10)
                lastConvertedLongs.add(0, guid)
            }
        }
        fun getLastConverted() = if(lastConvertedLongs.isNotEmpty()) "Poslední zkonvertované Long:\n${lastConvertedLongs.joinToString("\n")}" else "Žádné předcházející zkonvertované Long."
    }
}
