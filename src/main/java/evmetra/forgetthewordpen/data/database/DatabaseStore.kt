/*
 * Base class for stores that share one SQLiteDatabase handle, opened lazily from a database file
 * that is copied out of the app's assets the first time it is missing. Subclasses set the file and
 * table names in configure(). Callers get the handle with getDatabase() and release it with
 * close(); the next getDatabase() opens it again.
 */
package evmetra.forgetthewordpen.data.database

import android.database.sqlite.SQLiteDatabase
import evmetra.forgetthewordpen.ApplicationData
import evmetra.forgetthewordpen.util.AssetUtil

abstract class DatabaseStore {
    private var database: SQLiteDatabase? = null
    protected lateinit var databaseFileName: String

    /**
     * Table name of your database
     */
    protected lateinit var databaseTableName: String

    /**
     * configure() runs during base construction, before any subclass property initializers, so
     * subclasses must assign the names inside configure() itself.
     */
    init {
        configure()
    }

    /**
     * Override this method to set database file name and table name
     */
    protected abstract fun configure()

    private fun openDatabase() {
        if (!AssetUtil.instance.databaseExists(ApplicationData.instance.context, databaseFileName)) {
            AssetUtil.instance.copyAsset(ApplicationData.instance.context, databaseFileName, databaseFileName)
        }
        // The file is checked again after the copy; if it still isn't there, database stays null
        // and getDatabase() returns null.
        if (AssetUtil.instance.databaseExists(ApplicationData.instance.context, databaseFileName)) {
            database = SQLiteDatabase.openDatabase(AssetUtil.instance.getDatabaseFile(ApplicationData.instance.context, databaseFileName).getPath(), null, SQLiteDatabase.OPEN_READWRITE)
        }
    }

    fun close() {
        if (database != null) {
            // endTransaction() without setTransactionSuccessful() rolls the open transaction back
            // before the handle is closed.
            if (database?.inTransaction() == true) database?.endTransaction()
            database?.close()
        }
        database = null
    }

    protected fun getDatabase(): SQLiteDatabase? {
        if (database == null) {
            openDatabase()
        } else {
            // A handle that was closed elsewhere is reopened instead of being returned closed.
            if (!database!!.isOpen) {
                openDatabase()
            }
        }
        return database
    }
}
