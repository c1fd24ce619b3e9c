/*
 * Parsed preparator response: a date attribute plus entities, attribute data types and commands
 * child elements, each nullable and left null when missing from the XML.
 */
package cz.jalmevel.cityguide.preparator

import com.tickaroo.tikxml.annotation.Element
import cz.jalmevel.et_importer.data.model.AttributeDataTypesXml
import cz.jalmevel.et_importer.data.model.Commands

// read by the hand-written CityguidePreparatorResponse$$TypeAdapter (no @Xml: not generated twice)
class CityguidePreparatorResponse {

    @com.tickaroo.tikxml.annotation.Attribute
    var date: String? = null

    @Element
    var entities: Entities? = null

    @Element
    var attributeDataTypes: AttributeDataTypesXml? = null

    @Element
    var commands: Commands? = null
}
