/*
 * Looks up a word in the dictionary database copied from assets and turns each matching row into
 * an InputMethodModel that carries codes for several input schemes. It relies on DatabaseStore to
 * open the file and closes the handle after every query, so each call reopens it.
 */
package evmetra.forgetthewordpen.data.database

import android.database.Cursor
import evmetra.forgetthewordpen.model.InputMethodModel
import evmetra.forgetthewordpen.util.AnalyticsLogger

/**
 * Query word inside database by different keyboard type
 */
class WordRepository : DatabaseStore() {

    override fun configure() {
        databaseFileName = "dictionary190623.db"
        databaseTableName = "DICTIONARY"
    }

    /**
     *
     * @param word  Input Word to search
     * @return      a list of result words
     */
    fun queryByWord(word: String): List<InputMethodModel> {
        val list = ArrayList<InputMethodModel>()
        val selectQuery = "SELECT * FROM " + databaseTableName + " WHERE word = ?"
        var cursor: Cursor? = null
        try {
            // The word is bound as a parameter, not concatenated into the SQL.
            cursor = getDatabase()?.rawQuery(selectQuery, arrayOf(word))
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val model = InputMethodModel()
                    // nativeText comes from the argument rather than a column, so every result
                    // repeats the searched word.
                    model.nativeText = word
                    // If a column is missing, getColumnIndex gives -1 and getString throws, which
                    // the catch below handles.
                    model.cangjieCode = cursor.getString(cursor.getColumnIndex("cangjie_code"))
                    model.cangjieText = cursor.getString(cursor.getColumnIndex("cangjie_text"))
                    model.t9Code = cursor.getString(cursor.getColumnIndex("t9_code"))
                    model.pinyinCode = cursor.getString(cursor.getColumnIndex("pinyin_code"))
                    model.zhuyinCode = cursor.getString(cursor.getColumnIndex("zhuyin_code"))
                    list.add(model)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            // The error is recorded, and the rows built so far are returned, possibly none.
            AnalyticsLogger.instance.recordException(e)
            e.printStackTrace()
        } finally {
            cursor?.close()
            close()
        }
        return list
    }

    private object InstanceHolder {
        val instance = WordRepository()
    }

    companion object {

        val instance: WordRepository
            get() = InstanceHolder.instance
    }
}
