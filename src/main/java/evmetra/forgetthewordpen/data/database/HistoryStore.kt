/*
 * Keeps a table of saved messages in favorite.db and reads and writes it through the base class's
 * shared handle. Each query method opens the database on demand and closes it before returning, so
 * no connection is held between calls. getFavorites() also feeds attachFavoriteFlags(), which
 * marks the caller's models that match a stored message.
 */
package evmetra.forgetthewordpen.data.database

import android.database.Cursor
import evmetra.forgetthewordpen.model.FavoriteModel
import evmetra.forgetthewordpen.util.AnalyticsLogger

/**
 * Class to store,delete, and query input history on phone
 */
class HistoryStore : DatabaseStore() {

    override fun configure() {
        databaseFileName = "favorite.db"
        databaseTableName = "FAVORITE"
    }

    /**
     * Return a FavoriteModel list, if message equals, set id and favorite=true
     */
    fun attachFavoriteFlags(models: List<FavoriteModel>): List<FavoriteModel> {
        // Favorites are loaded once, and the database is closed again before the comparison, which
        // happens in memory.
        val favoriteModels = getFavorites()
        for (model in models) {
            for (favorite in favoriteModels) {
                // Exact string match: a model with message "hi" takes the id of a stored "hi" row.
                // Unmatched models keep their fields, and the same list is mutated and returned.
                if (favorite.message == model.message) {
                    model.id = favorite.id
                    model.isFavorite = true
                }
            }
        }
        return models
    }

    /**
     * Insert new input message into database, if it is not stored yet
     */
    fun insertIfAbsent(message: String) {
        val selectQuery = "SELECT * FROM " + databaseTableName + " WHERE message = ?"
        var cursor: Cursor? = null
        try {
            // If the message is already stored, the cursor has one row and nothing is inserted. If
            // the handle is null, the cursor is null and the insert is skipped.
            cursor = getDatabase()?.rawQuery(selectQuery, arrayOf(message))
            if (cursor != null && cursor.count == 0) {
                val insertQuery = "INSERT INTO " + databaseTableName + " (message) values (?)"
                getDatabase()?.execSQL(insertQuery, arrayOf<Any>(message))
            }
        } catch (e: Exception) {
            AnalyticsLogger.instance.recordException(e)
            e.printStackTrace()
        } finally {
            cursor?.close()
            // Closing in finally releases the handle even after a failure, and the next call
            // reopens it.
            close()
        }
    }

    /**
     * Using database id to delete favorite data
     */
    internal fun deleteById(id: Int) {
        val deleteQuery = "DELETE FROM " + databaseTableName + " WHERE id = ?"
        // Deleting an id that isn't in the table changes no rows.
        getDatabase()?.execSQL(deleteQuery, arrayOf<Any>(id))
        close()
    }

    /**
     * Get all favorite data, FavoriteModel
     *
     */
    fun getFavorites(): List<FavoriteModel> {
        val list = ArrayList<FavoriteModel>()
        var cursor: Cursor? = null
        // Newest rows come first, assuming ids grow with each insert.
        val selectQuery = "SELECT * FROM " + databaseTableName + " ORDER BY id DESC"

        try {
            cursor = getDatabase()?.rawQuery(selectQuery, null)
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val model = FavoriteModel()
                    model.id = cursor.getInt(cursor.getColumnIndex("id"))
                    model.message = cursor.getString(cursor.getColumnIndex("message"))
                    // Every row in this table is a favorite, so the flag is always true here.
                    model.isFavorite = true
                    list.add(model)
                } while (cursor.moveToNext())
            }
        } catch (ex: Exception) {
            // On a failure, the rows read so far are returned, which may be none.
            ex.printStackTrace()
        } finally {
            cursor?.close()
            close()
        }
        return list
    }

    object InstanceHolder {
        val instance = HistoryStore()
    }

    companion object {

        val instance: HistoryStore
            get() = InstanceHolder.instance
    }
}
