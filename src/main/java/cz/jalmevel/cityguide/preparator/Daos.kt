/*
 * Table names interpolated into the DAO query strings; each must match the name of the table Room
 * creates for its entity.
 */
package cz.jalmevel.cityguide.preparator

const val t_attribute = "Attribute"
const val t_contact = "Contact"
const val t_contactCard = "ContactCard"
const val t_control = "Control"
const val t_date = "Date"
const val t_item = "Item"
const val t_option = "Option"
const val t_section = "Section"
