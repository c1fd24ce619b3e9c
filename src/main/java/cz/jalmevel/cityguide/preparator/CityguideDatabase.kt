/*
 * Room database holding the cityguide preparator tables plus the shared Content and Command
 * tables, reached through one DAO accessor per entity. getDatabase builds one instance for the
 * process on its first call and hands back that cached instance afterwards. It can seed the
 * database from a bundled asset file. On a schema version change it falls back to recreating the
 * tables.
 */
package cz.jalmevel.cityguide.preparator

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_importer.data.dao.CommandDao
import cz.jalmevel.et_importer.data.dao.ContentDao
import cz.jalmevel.et_importer.data.model.Command
import cz.jalmevel.et_importer.data.model.Content
import cz.jalmevel.et_kutils.appContext

@Database(
    entities = [
        Attribute::class,
        Control::class,
        Date::class,
        Item::class,
        Option::class,
        Section::class,
        Content::class,
        ContactCard::class,
        Contact::class,
        Command::class
    ],
    version = DB_VERSION,
    exportSchema = false
)
abstract class CityguideDatabase : RoomDatabase() {
    abstract fun controlDao(): ControlDao
    abstract fun attributeDao(): AttributeDao
    abstract fun dateDao(): DateDao
    abstract fun itemDao(): ItemDao
    abstract fun optionDao(): OptionDao
    abstract fun sectionDao(): SectionDao
    abstract fun contentDao(): ContentDao
    abstract fun contactCardDao(): ContactCardDao
    abstract fun contactDao(): ContactDao
    abstract fun commandDao(): CommandDao

    companion object {

        /**
         * Cached instance shared by every caller of getDatabase.
         */
        private var dbInstance: CityguideDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context, useAssets: Boolean): CityguideDatabase {
            // Only the first call builds the database; later calls return the cached instance and
            // ignore their context and useAssets arguments.
            if (dbInstance == null) {
                val builder = Room.databaseBuilder(
                    context.applicationContext,
                    CityguideDatabase::class.java,
                    appContext.getString(R.string.database_name)
                )
                // Room copies the asset only when it creates the database file, so an existing
                // database is not replaced by it.
                if (useAssets) {
                    // Pre-populate the database from the bundled asset
                    builder.createFromAsset("databases/cityguide.db")
                }
                // When the stored version differs from DB_VERSION and no migration applies, Room
                // drops and recreates the tables, losing their data.
                builder.fallbackToDestructiveMigration()
                dbInstance = builder.build()
            }
            return dbInstance!!
        }
    }
}
