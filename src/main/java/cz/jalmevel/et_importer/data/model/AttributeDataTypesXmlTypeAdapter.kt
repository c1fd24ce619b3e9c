/*
 * Maps the attributeDataTypes XML element to AttributeDataTypesXml and back using TikXml's reader
 * and writer directly. Reading first consumes the root element's own attributes. It then loops
 * over the root's content and routes each child element through the childElementBinders map by tag
 * name, and only the "attribute" tag is mapped there. Each entry is parsed and written by the
 * adapter that config holds for AttributeDataType, and writing emits the list back under the same
 * "attribute" tag.
 */
package cz.jalmevel.et_importer.data.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException

class AttributeDataTypesXmlTypeAdapter : TypeAdapter<AttributeDataTypesXml> {
    /**
     * Keyed by child tag name; a tag missing from the map falls to the unknown-element branch in
     * fromXml.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<AttributeDataTypesXml>> = HashMap<String, ChildElementBinder<AttributeDataTypesXml>>()

    init {
        childElementBinders["attribute"] = object : ChildElementBinder<AttributeDataTypesXml> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AttributeDataTypesXml) {
                // The list is created only when the first attribute child arrives, so a root with
                // no such children leaves attributes null rather than empty.
                if (value.attributes == null) {
                    value.attributes = ArrayList()
                }
                // Entries are appended in document order, so two attribute children give a
                // two-item list.
                value.attributes!!.add(config.getTypeAdapter(AttributeDataType::class.java).fromXml(reader, config))
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): AttributeDataTypesXml {
        val result = AttributeDataTypesXml()
        while (reader.hasAttribute()) {
            val name: String = reader.nextAttributeName()
            // Namespace declarations (names starting with xmlns) are tolerated; any other root
            // attribute throws when exceptionOnUnreadXml is on and is skipped otherwise.
            if (config.exceptionOnUnreadXml()) {
                if (!name.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + name + "' at path " + reader.getPath() +
                            " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can" +
                            " turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
            }
            reader.skipAttributeValue()
        }

        // Process all children
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val qualifiedName: String = reader.nextElementName()
                val binder = childElementBinders[qualifiedName]
                if (binder != null) {
                    binder.fromXml(reader, config, result)
                    // The binder reads only the child's content, so the child's closing tag is
                    // consumed here before the next sibling is read.
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + qualifiedName + "> at path '" + reader.getPath() +
                                "' to java class. Have you annotated such a field in your java class to map this xml attribute?" +
                                " Otherwise you can turn this error message off with TikXml.Builder()" +
                                ".exceptionOnUnreadXml(false).build().")
                    }
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() +
                            " to java class. Have you annotated such a field in your java class to map the xml" +
                            " element's text content? Otherwise you can turn this error message off with TikXml.Builder()" +
                            ".exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                // Neither a child element nor text remains, which marks the end of the root's
                // content.
                break
            }
        }
        return result
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: AttributeDataTypesXml?, overridingXmlElementTagName: String?) {
        // A null value writes nothing, not even an empty element.
        if (value == null) {
            return
        }
        // A tag name given by the caller takes precedence; otherwise the root is written as
        // attributeDataTypes.
        if (overridingXmlElementTagName == null) {
            writer.beginElement("attributeDataTypes")
        } else {
            writer.beginElement(overridingXmlElementTagName)
        }

        if (value.attributes != null) {
            val size: Int = value.attributes!!.size
            for (i in 0 until size) {
                val item: AttributeDataType = value.attributes!!.get(i)
                config.getTypeAdapter(AttributeDataType::class.java).toXml(writer, config, item, "attribute")
            }
        }
        writer.endElement()
    }
}
