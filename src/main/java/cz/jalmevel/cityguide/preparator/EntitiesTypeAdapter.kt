/*
 * Converts between an XML element and an Entities object for TikXml, in both directions. While
 * reading, the tag name of each child element is looked up in a map of binders that init fills.
 * Each binder asks config for the child type's own adapter and stores the parsed value in a
 * ValueHolder. Once the element has no more children or text, the holder becomes the Entities
 * result. Attributes are skipped, and unmapped children or text either throw or are skipped,
 * depending on config.exceptionOnUnreadXml(). Writing emits each non-null field under a fixed tag
 * name inside one element.
 */
package cz.jalmevel.cityguide.preparator

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import cz.jalmevel.et_importer.data.model.Content
import java.io.IOException

/**
 * TikXml type adapter reading and writing [Entities].
 */
class `Entities$$TypeAdapter` : TypeAdapter<Entities> {

    /**
     * Collects results while a single element is being read. Each list stays null until its first
     * matching child appears, so an element with no <Item> children yields item == null rather
     * than an empty list.
     */
    private class ValueHolder(var content: Content? = null,
                              var section: MutableList<Section>? = null,
                              var item: MutableList<Item>? = null,
                              var attribute: MutableList<Attribute>? = null,
                              var control: MutableList<Control>? = null,
                              var option: MutableList<Option>? = null,
                              var date: MutableList<Date>? = null,
                              var contact: MutableList<Contact>? = null,
                              var contactCard: MutableList<ContactCard>? = null)

    /**
     * Keys are exact, case-sensitive tag names such as "Item". A child whose name is not a key
     * goes down the unmapped path in fromXml. The map is filled only in init and is read-only
     * afterwards.
     */
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<ValueHolder>>()

    init {
        /**
         * Each <Item> child appends one parsed Item, so three <Item> siblings give a three-element
         * list in document order. The other list binders below follow the same pattern.
         */
        childElementBinders["Item"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                if (valueHolder.item == null) {
                    valueHolder.item = mutableListOf()
                }
                valueHolder.item!!.add(config.getTypeAdapter<Item>(Item::class.java).fromXml(reader, config))
            }
        }

        childElementBinders["ContactCard"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                if (valueHolder.contactCard == null) {
                    valueHolder.contactCard = mutableListOf()
                }
                valueHolder.contactCard!!.add(config.getTypeAdapter<ContactCard>(ContactCard::class.java).fromXml(reader, config))
            }
        }
        childElementBinders["Control"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                if (valueHolder.control == null) {
                    valueHolder.control = mutableListOf()
                }
                valueHolder.control!!.add(config.getTypeAdapter<Control>(Control::class.java).fromXml(reader, config))
            }
        }
        childElementBinders["Attribute"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                if (valueHolder.attribute == null) {
                    valueHolder.attribute = mutableListOf()
                }
                valueHolder.attribute!!.add(config.getTypeAdapter<Attribute>(Attribute::class.java).fromXml(reader, config))
            }
        }
        /**
         * Content is single-valued: if two <Content> children appear, the later one overwrites the
         * earlier.
         */
        childElementBinders["Content"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                valueHolder.content = config.getTypeAdapter<Content>(Content::class.java).fromXml(reader, config)
            }
        }
        childElementBinders["Option"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                if (valueHolder.option == null) {
                    valueHolder.option = ArrayList()
                }
                valueHolder.option!!.add(config.getTypeAdapter<Option>(Option::class.java).fromXml(reader, config))
            }
        }
        childElementBinders["Section"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                if (valueHolder.section == null) {
                    valueHolder.section = mutableListOf()
                }
                valueHolder.section!!.add(config.getTypeAdapter<Section>(Section::class.java).fromXml(reader, config))
            }
        }
        childElementBinders["Date"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                if (valueHolder.date == null) {
                    valueHolder.date = mutableListOf()
                }
                valueHolder.date!!.add(config.getTypeAdapter<Date>(Date::class.java).fromXml(reader, config))
            }
        }
        childElementBinders["Contact"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                if (valueHolder.contact == null) {
                    valueHolder.contact = mutableListOf()
                }
                valueHolder.contact!!.add(config.getTypeAdapter<Contact>(Contact::class.java).fromXml(reader, config))
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): Entities? {
        var reader: XmlReader? = reader
        val valueHolder = ValueHolder()

        // Skip attributes
        while (reader!!.hasAttribute()) {
            // Consumes only the attribute name; its value must still be skipped at the end of this
            // loop body.
            val attr = reader.nextAttributeName()

            // Names starting with "xmlns", such as namespace declarations like xmlns:a, are
            // tolerated even in strict mode. Every other attribute fails in strict mode.
            if (config.exceptionOnUnreadXml() && !attr.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attr + "' at path " + reader.path
                        + " to java class. Have you annotated such a field in your java class to map this xml attribute? "
                        + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }

            // Moves past the value so that the next hasAttribute check looks at the following
            // attribute.
            reader.skipAttributeValue()

        }

        // The loop ends only by returning once this element has no content left, or by throwing.
        while (true) {
            if (reader!!.hasElement()) {
                // beginElement and nextElementName enter the child, the binder reads its body, and
                // endElement closes it. After that the loop resumes at the next sibling.
                reader.beginElement()
                val elementTagName = reader.nextElementName()
                val binder = childElementBinders[elementTagName]
                if (binder != null) {
                    binder.fromXml(reader, config, valueHolder)
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                            "Could not map the xml element with the tag name <"
                                    + elementTagName
                                    + "> at path '"
                                    + reader.path
                                    + "' to java class. Have you annotated such a field in your java class to map this xml attribute? "
                                    + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // In lenient mode, discards the unmapped child together with everything nested
                    // inside it.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // Text placed directly inside this element, rather than inside a child, is dropped
                // in lenient mode and fails in strict mode.
                if (!config.exceptionOnUnreadXml()) {
                    reader.skipTextContent()
                } else {
                    throw IOException("Could not map the xml element's text content at path '"
                            + reader.path
                            + " to java class. Have you annotated such a field in your java class to map the xml element's text content? "
                            + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
            } else {
                // Reached when neither a child element nor text remains. Fields whose tag never
                // appeared stay null.
                return Entities(valueHolder.content, valueHolder.section, valueHolder.item, valueHolder.attribute,
                        valueHolder.control, valueHolder.option, valueHolder.date, valueHolder.contact, valueHolder.contactCard)
            }
        }
    }

    /**
     * A null value writes nothing at all, not even an empty element.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: Entities?, elementName: String?) {
        if (value == null) {
            return
        }

        // A name passed by the caller takes precedence; when it is null, "entities" is used.
        val realElementName = elementName ?: "entities"
        writer.beginElement(realElementName)

        // Output order is fixed: Item, ContactCard, Control, Attribute, Content, Option, Section,
        // Date, Contact. A read-then-write keeps the order within each tag but regroups siblings
        // by tag. For example, Item, Date, Item becomes Item, Item, Date.
        if (value.item != null) {
            // The index loop over size writes the same output as the for-each loops used for the
            // other lists.
            val itemSize = value.item!!.size
            for (itemIndex in 0 until itemSize) {
                val item = value.item!![itemIndex]
                config.getTypeAdapter<Item>(Item::class.java).toXml(writer, config, item, "Item")
            }
        }

        if (value.contactCard != null) {
            for (contactCard in value.contactCard!!) {
                config.getTypeAdapter<ContactCard>(ContactCard::class.java).toXml(writer, config, contactCard, "ContactCard")
            }
        }

        if (value.control != null) {
            for (control in value.control!!) {
                config.getTypeAdapter<Control>(Control::class.java).toXml(writer, config, control, "Control")
            }
        }

        if (value.attribute != null) {
            for (attribute in value.attribute!!) {
                config.getTypeAdapter<Attribute>(Attribute::class.java).toXml(writer, config, attribute, "Attribute")
            }
        }

        // At most one Content element is written, matching the single-valued binder.
        if (value.content != null) {
            config.getTypeAdapter<Content>(Content::class.java).toXml(writer, config, value.content!!, "Content")
        }

        if (value.option != null) {
            for (option in value.option!!) {
                config.getTypeAdapter<Option>(Option::class.java).toXml(writer, config, option, "Option")
            }
        }

        if (value.section != null) {
            for (section in value.section!!) {
                config.getTypeAdapter<Section>(Section::class.java).toXml(writer, config, section, "Section")
            }
        }

        if (value.date != null) {
            for (date in value.date!!) {
                config.getTypeAdapter<Date>(Date::class.java).toXml(writer, config, date, "Date")
            }
        }

        if (value.contact != null) {
            val contactCount = value.contact!!.size
            for (i in 0 until contactCount) {
                val contact = value.contact!![i]
                config.getTypeAdapter<Contact>(Contact::class.java).toXml(writer, config, contact, "Contact")
            }
        }

        // Closes the element opened by beginElement above, after all children have been written.
        writer.endElement()
    }
}
