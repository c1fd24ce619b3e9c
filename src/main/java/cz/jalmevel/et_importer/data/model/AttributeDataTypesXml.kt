/*
 * Holds the AttributeDataType entries parsed from an attributeDataTypes XML element.
 */
package cz.jalmevel.et_importer.data.model

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "attributeDataTypes")
class AttributeDataTypesXml {
    @Element
    var attributes: MutableList<AttributeDataType>? = null

}
