/*
 * Content access on the insert-or-update base: one nullable Content, lookup by guid, and an
 * observable update URL.
 */
package cz.jalmevel.et_importer.data.dao

import androidx.lifecycle.LiveData
import cz.jalmevel.et_importer.data.model.Content

abstract class ContentDao : IUpdatableBaseDao<Content>() {

    abstract fun getContent(): Content?

    abstract override fun getList(guids: List<Long>): List<Content>

    abstract fun getUpdateContentUrl(): LiveData<String?>
}
