/*
 * Reads and writes CityguidePreparatorResponse as XML with TikXml, mapping one attribute (date)
 * and three child elements (entities, attributeDataTypes, commands). The init blocks register
 * binders keyed by property name. fromXml reads all attributes first and then walks the child
 * elements, sending each to its binder, which hands nested parsing to the adapter that config
 * holds for that type. toXml writes the same names back. Input that has no binder either throws
 * IOException or is skipped, depending on config.exceptionOnUnreadXml.
 */
package cz.jalmevel.cityguide.preparator

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import cz.jalmevel.et_importer.data.model.AttributeDataTypesXml
import cz.jalmevel.et_importer.data.model.Commands
import java.io.IOException

class `CityguidePreparatorResponse$$TypeAdapter` : TypeAdapter<CityguidePreparatorResponse> {
    /**
     * The keys are Kotlin property names, so the XML names read must equal them exactly; renaming
     * a property changes which XML name is accepted.
     */
    private val attributeBinders = mutableMapOf<String, AttributeBinder<CityguidePreparatorResponse>>()
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<CityguidePreparatorResponse>>()

    init {
        attributeBinders[CityguidePreparatorResponse::date.name] = object : AttributeBinder<CityguidePreparatorResponse> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, target: CityguidePreparatorResponse) {
                try {
                    // TypeConverterNotFoundException is rethrown unchanged; any other converter
                    // failure is wrapped in an IOException.
                    target.date = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
    }

    init {
        childElementBinders[CityguidePreparatorResponse::entities.name] = object : ChildElementBinder<CityguidePreparatorResponse> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, target: CityguidePreparatorResponse) {
                // The Entities adapter consumes the element's content; the outer loop in fromXml
                // calls endElement afterwards.
                val adapter = config.getTypeAdapter<Entities>(Entities::class.java)
                target.entities = adapter.fromXml(reader, config)
            }
        }
    }

    init {
        childElementBinders[CityguidePreparatorResponse::attributeDataTypes.name] = object : ChildElementBinder<CityguidePreparatorResponse> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, target: CityguidePreparatorResponse) {
                val adapter = config.getTypeAdapter<AttributeDataTypesXml>(AttributeDataTypesXml::class.java)
                target.attributeDataTypes = adapter.fromXml(reader, config)
            }
        }
    }

    init {
        childElementBinders[CityguidePreparatorResponse::commands.name] = object : ChildElementBinder<CityguidePreparatorResponse> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, target: CityguidePreparatorResponse) {
                val adapter = config.getTypeAdapter<Commands>(Commands::class.java)
                target.commands = adapter.fromXml(reader, config)
            }
        }
    }

    /**
     * Fills one new response in place and returns it; fields whose attribute or element is absent
     * stay null.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): CityguidePreparatorResponse {
        val builder = CityguidePreparatorResponse()
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val binder = attributeBinders[attributeName]
            if (binder != null) {
                binder.fromXml(reader, config, builder)
            } else {
                // Attributes starting with xmlns are namespace declarations and are never
                // reported, even in strict mode.
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                // The value must be skipped to move the reader on to the next attribute.
                reader.skipAttributeValue()
            }
        }
        // Loops until neither a child element nor text content remains, i.e. to the end of this
        // element's content; closing this element is left to the caller.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders[elementName]

                if (binder != null) {
                    binder.fromXml(reader, config, builder)
                    // Closing the child here lets the next pass see its sibling.
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    }
                    // Consumes the unknown element's whole subtree, including its end tag.
                    reader.skipRemainingElement()
                }

            } else if (reader.hasTextContent()) {
                // Text placed directly inside the response element has no mapped field.
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                break
            }

        }

        return builder
    }

    /**
     * A null value writes nothing, not even an empty element.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: CityguidePreparatorResponse?, tagName: String?) {
        if (value == null) {
            return
        }

        // With no tag name given, the element is named cityguidePreparatorResponse.
        if (tagName == null) {
            writer.beginElement("cityguidePreparatorResponse")
        } else {
            writer.beginElement(tagName)
        }

        // Null fields are left out of the output entirely.
        if (value.date != null) {
            try {
                writer.attribute("date", config.getTypeConverter(String::class.java).write(value.date))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }

        if (value.entities != null) {
            config.getTypeAdapter<Entities>(Entities::class.java).toXml(writer, config, value.entities, "entities")
        }

        if (value.attributeDataTypes != null) {
            config.getTypeAdapter<AttributeDataTypesXml>(AttributeDataTypesXml::class.java).toXml(writer, config, value.attributeDataTypes, "attributeDataTypes")
        }

        if (value.commands != null) {
            config.getTypeAdapter<Commands>(Commands::class.java).toXml(writer, config, value.commands, "commands")
        }

        // Closes the element opened above under either name.
        writer.endElement()
    }
}
