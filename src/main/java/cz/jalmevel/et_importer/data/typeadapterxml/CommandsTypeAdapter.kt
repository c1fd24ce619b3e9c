/*
 * Reads a commands XML element only for its side effects. Each child element's tag name is taken
 * as a table name, and a delete attribute on that element triggers deleteFnc with the table name
 * and the attribute's value as a Long GUID. The returned Commands carries no parsed data.
 */
package cz.jalmevel.et_importer.data.typeadapterxml

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import cz.jalmevel.et_importer.data.model.Commands

class CommandsTypeAdapter(val deleteFnc: (tableName: String, guid: Long) -> Unit) : TypeAdapter<Commands> {

    override fun fromXml(reader: XmlReader?, config: TikXmlConfig): Commands {
        // A null reader skips all work and still returns an empty Commands.
        reader?.let {
            while (reader.hasElement()) {
                reader.beginElement()
                val tagName: String = reader.nextElementName()
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (attributeName == "delete") {
                        val attributeValue: String = reader.nextAttributeValue()
                        try {
                            // For example, <Item delete="42"/> calls deleteFnc("Item", 42); a
                            // non-numeric value, or any exception thrown by deleteFnc, is
                            // swallowed and parsing continues.
                            deleteFnc.invoke(tagName, attributeValue.toLong())
                        }catch (e: Exception){
                        }
                    } else reader.skipAttributeValue()
                }
                reader.endElement()
            }
        }
        return Commands()
    }

    override fun toXml(
        writer: XmlWriter?,
        config: TikXmlConfig?,
        value: Commands?,
        overridingXmlElementTagName: String?
    ) {
        TODO("not implemented")
    }

}
