/*
 * Imports preparator responses into the local Room database. It gives the base repository the
 * client's import call, the live update URL from the content table and the configured default URL.
 * saveResponseToDB can wipe all tables first and stores the last message release date in
 * preferences. It then upserts each entity list, sections first and content last.
 */
package cz.jalmevel.cityguide.preparator

import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.db
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.et_importer.data.PreparatorRepository
import cz.jalmevel.et_kutils.normalize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class CityguidePreparatorRepository : PreparatorRepository<CityguideClient, CityguidePreparatorResponse>() {
    override val importLiveDataCall = CityguideClient.instance::import
    override val updateContentUrlLiveData = db.contentDao().getUpdateContentUrl()
    override val defaultUrl = c.preparatorUrl

    override fun saveResponseToDB(response: CityguidePreparatorResponse) {
        // A response with no entities changes nothing, not even the optional table wipe.
        response.entities?.let { entities ->
            val db = db
            if (c.deleteDbBeforeImport) {
                db.clearAllTables()
            }

            // runBlocking holds the calling thread until the read finishes, so the date is stored
            // before any new items are inserted; after a wipe the read sees the emptied tables.
            runBlocking(Dispatchers.Default) {
                val releaseDate = db.itemDao().getLastMessageReleaseDate()
                CityguidePrefs.saveLastMessageReleaseDate(releaseDate)
            }

            // The normalized title is set before the insert so that stored rows carry it.
            entities.item?.forEach { it.titleNormalized = it.title?.normalize() }
            db.sectionDao().insertOrUpdate(entities.section)
            db.itemDao().insertOrUpdate(entities.item)
            db.attributeDao().insertOrUpdate(entities.attribute)
            db.controlDao().insertOrUpdate(entities.control)
            db.optionDao().insertOrUpdate(entities.option)
            db.dateDao().insertOrUpdate(entities.date)
            db.contactCardDao().insertOrUpdate(entities.contactCard)
            db.contactDao().insertOrUpdate(entities.contact)
            // Content is saved only when it carries an update URL; otherwise the stored content
            // row is left as it is.
            if (entities.content?.updateContentUrl != null) {
                db.contentDao().insertOrUpdate(listOf(entities.content!!))
            }
        }
    }
}
