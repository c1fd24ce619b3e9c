package cz.jalmevel.cityguide.preparator

import com.tickaroo.tikxml.annotation.Element
import cz.jalmevel.et_importer.data.model.Content

// read by the hand-written Entities$$TypeAdapter (no @Xml: the TikXml processor must not generate it twice)
data class Entities(@Element
               var content: Content? = null,
               @Element
               var section: List<Section>? = null,
               @Element
               var item: List<Item>? = null,
               @Element
               var attribute: List<Attribute>? = null,
               @Element
               var control: List<Control>? = null,
               @Element
               var option: List<Option>? = null,
               @Element
               var date: List<Date>? = null,
               @Element
               var contact: List<Contact>? = null,
               @Element
               var contactCard: List<ContactCard>? = null)
