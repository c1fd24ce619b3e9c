package cz.jalmevel.et_importer.data.model

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/** Description of an attribute type in `<attributeDataTypes>`: its type number and name. */
@Xml(name = "attribute")
class AttributeDataType(
        @Attribute var type: Int? = null,
        @Attribute var name: String? = null
) {
    /**
     * Empty constructor, so the XML binding can create the object before it reads the attributes.
     */
    constructor() : this(null)
}
