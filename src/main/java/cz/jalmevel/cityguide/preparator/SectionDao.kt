/*
 * Declares Room queries over the section table, mapping rows to SectionFull, SectionBrief or
 * Section. Queries returning LiveData are re-run by Room when the table changes, while getList and
 * loadBriefByGuidOrUrl return a plain result once per call.
 */
package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.et_importer.data.dao.IUpdatableBaseDao

@Dao
abstract class SectionDao : IUpdatableBaseDao<Section>() {

    /**
     * LIMIT 1 keeps a single row, so the LiveData holds null when no section has this guid.
     */
    @Query(" SELECT * FROM " + Section.DB.TABLE_NAME + " WHERE " + Section.DB.COL_GUID + " = :guid LIMIT 1 ")
    abstract fun loadFullByGuid(guid: Long): LiveData<SectionFull?>

    @Query(" SELECT * FROM " + Section.DB.TABLE_NAME + " WHERE " + Section.DB.COL_TYPE + " = :type LIMIT 1 ")
    abstract fun loadFullByType(type: Int): LiveData<SectionFull?>


    /**
     * Matches the same rows as loadFullByType but with no limit, mapped to SectionBrief; an
     * unmatched type yields an empty list.
     */
    @Query(" SELECT * FROM " + Section.DB.TABLE_NAME + " WHERE " + Section.DB.COL_TYPE + " = :type ")
    abstract fun loadBriefByType(type: Int): LiveData<List<SectionBrief>>

    /**
     * The caller supplies the whole SQL; observedEntities tells Room to refresh this LiveData
     * whenever the Section table changes.
     */
    @RawQuery(observedEntities = [Section::class])
    abstract fun loadFullByQuery(query:SupportSQLiteQuery) : LiveData<List<SectionFull>>

    /**
     * Counts only type 0 rows whose COL_COMMONREF is neither null nor an empty string; for
     * example, rows with values null, '' and 'x' give a count of 1.
     */
    @Query("SELECT COUNT(*) FROM " + Section.DB.TABLE_NAME + " WHERE " + Section.DB.COL_TYPE + " = 0 AND " + Section.DB.COL_COMMONREF + " NOT NULL AND " + Section.DB.COL_COMMONREF + " != '' ")
    abstract fun getSettingsSectionCount(): LiveData<Int>

    @Query("SELECT * FROM " + Section.DB.TABLE_NAME + " WHERE " + Section.DB.COL_GUID + " IN (:guids) ")
    abstract override fun getList(guids: List<Long>): List<Section>

    @Query("SELECT * FROM " + Section.DB.TABLE_NAME + " WHERE " + Section.DB.COL_GUID + " = " + Section.DB.EXCLUDE_GUID)
    abstract fun loadFullPre21(guid: Long): LiveData<List<SectionFull>>

    @Query(" SELECT * FROM " + Section.DB.TABLE_NAME + " WHERE " + Section.DB.COL_GUID + " = :guid ")
    @Deprecated(message = "Zmizi az se prekope switch to map")
    abstract fun loadFullsByGuid(guid: Long): LiveData<List<SectionFull>>

    @Query("SELECT * FROM $t_section WHERE guid = :guid")
    abstract fun loadBriefByGuid(guid:Long)  : LiveData<SectionBrief>

    /**
     * Each condition may match a different row; Room maps only the first row returned, or null
     * when none match.
     */
    @Query("SELECT * FROM $t_section WHERE url = :url OR guid = :guid")
    abstract fun loadBriefByGuidOrUrl(guid:Long,url:String) : SectionBrief?

    @Query("SELECT * FROM $t_section WHERE url = :url")
    abstract fun loadBriefByUrl(url:String) : LiveData<SectionBrief>

}
