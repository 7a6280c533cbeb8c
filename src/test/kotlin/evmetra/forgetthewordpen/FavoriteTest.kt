/*
 * Tests the favourites screen and the HistoryStore behind it. openFavorites reaches the screen
 * from the drawer. The tests seed the store directly and then follow what the list and the store
 * show as rows are tapped: the empty state, newest-first order, copying, toggling the star, and
 * opening the keyboard screen. The last test calls the store on its own to check duplicate
 * handling, closed connections, flag matching and deletion.
 */
package evmetra.forgetthewordpen

import android.database.sqlite.SQLiteDebug
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import evmetra.forgetthewordpen.activity.inputMethod.InputMethodActivity
import evmetra.forgetthewordpen.activity.main.MainActivity
import evmetra.forgetthewordpen.data.database.HistoryStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Favourites, and the favourite store they rest on. */
class FavoriteTest : AppTest() {

    private fun openFavorites(): MainActivity {
        val main = startMain()
        main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        // The drawer row can be clicked once the drawer has opened without animation.
        main.findViewById<View>(R.id.favorite_layout).performClick()
        idle()
        return main
    }

    /**
     * Always reads the favourites list, so the tests pass only the activity.
     */
    private fun rows(main: MainActivity) = rows(main, R.id.favorite_recycler_view)

    @Test
    fun noRecordText() {
        val main = openFavorites()
        // With nothing stored, the empty-state text shows and the list has no rows.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.no_record_text).visibility)
        assertTrue(rows(main).isEmpty())
    }

    @Test
    fun favouritesNewestFirstWithTheirActions() {
        HistoryStore.instance.insertIfAbsent("一")
        HistoryStore.instance.insertIfAbsent("二")
        val main = openFavorites()
        assertEquals(View.GONE, main.findViewById<View>(R.id.no_record_text).visibility)
        // The later insert is listed first.
        assertEquals(listOf("二", "一"), rows(main).map { it.findViewById<TextView>(R.id.title_text).text.toString() })
        assertTrue(rows(main).all { starOn(it) })

        rows(main)[1].findViewById<View>(R.id.title_text).performClick()
        // Tapping a title copies its text.
        assertEquals("一", copiedText())

        rows(main)[0].findViewById<View>(R.id.favorite_button).performClick()
        idle()
        // Un-starring keeps the row on screen with its star turned off, while the store already
        // holds only 一.
        assertEquals(2, rows(main).size)
        assertFalse(starOn(rows(main)[0]))
        assertEquals(listOf("一"), HistoryStore.instance.getFavorites().map { it.message })

        // Starring the row again saves 二 anew, and it is listed first once more.
        rows(main)[0].findViewById<View>(R.id.favorite_button).performClick()
        idle()
        assertTrue(starOn(rows(main)[0]))
        assertEquals(listOf("二", "一"), HistoryStore.instance.getFavorites().map { it.message })
        // Un-starred again, the re-saved row deletes the text it was saved under.
        rows(main)[0].findViewById<View>(R.id.favorite_button).performClick()
        idle()
        assertFalse(starOn(rows(main)[0]))
        assertEquals(listOf("一"), HistoryStore.instance.getFavorites().map { it.message })
        // Reopening the page rebuilds the list from the store, so the un-starred row is gone.
        main.findViewById<View>(R.id.favorite_layout).performClick()
        idle()
        assertEquals(listOf("一"), rows(main).map { it.findViewById<TextView>(R.id.title_text).text.toString() })

        // The keyboard button stores the text for the input method screen, counts one use and
        // starts InputMethodActivity.
        rows(main)[0].findViewById<View>(R.id.keyboard_button).performClick()
        assertEquals("一", AppSettings.instance.inputMethodText)
        assertEquals(1, AppSettings.instance.useTime)
        assertEquals(InputMethodActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun storeKeepsOneRowPerMessageAndFlagsMatches() {
        val store = HistoryStore.instance
        store.insertIfAbsent("甲")
        // The second insert of the same message adds no row.
        store.insertIfAbsent("甲")
        store.insertIfAbsent("乙")
        // Each call leaves no connection to the store open.
        assertTrue(SQLiteDebug.getDatabaseInfo().dbStats.none { it.dbName.endsWith("favorite.db") })
        val saved = store.getFavorites()
        // The store holds two rows, listed newest first.
        assertEquals(listOf("乙", "甲"), saved.map { it.message })

        val models = listOf("甲", "丙").map { evmetra.forgetthewordpen.model.FavoriteModel().apply { message = it } }
        // Matching is by message: 甲 is flagged and given the stored row's id, while 丙 stays
        // unflagged.
        store.attachFavoriteFlags(models)
        assertEquals(listOf(true, false), models.map { it.isFavorite })
        assertEquals(saved[1].id, models[0].id)

        store.deleteById(saved[1].id)
        // Deleting an id that is not stored changes nothing and does not throw.
        store.deleteById(999)
        assertEquals(listOf("乙"), store.getFavorites().map { it.message })
    }
}
