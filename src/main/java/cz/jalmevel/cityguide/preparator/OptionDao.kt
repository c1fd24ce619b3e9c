/*
 * DAO for Option that only narrows getList's return type to Option.
 */
package cz.jalmevel.cityguide.preparator

import cz.jalmevel.et_importer.data.dao.IUpdatableBaseDao

abstract class OptionDao : IUpdatableBaseDao<Option>() {

    abstract override fun getList(guids: List<Long>): List<Option>

}
