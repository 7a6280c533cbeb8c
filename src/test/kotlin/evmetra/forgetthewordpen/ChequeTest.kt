/*
 * Tests the cheque screen through its keypad and also calls the parser directly. openCheque
 * reaches the screen from the drawer, type presses keys by their row and column ids, and display
 * and wording read back the amount and the first result row. The tests cover digit grouping, the
 * 12-digit and two-decimal limits, which script appears for the chosen language, copying a
 * wording, and the parser's range of 1 to 18 whole digits with cents.
 */
package evmetra.forgetthewordpen

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import evmetra.forgetthewordpen.activity.main.MainActivity
import evmetra.forgetthewordpen.lang.cheque.ChequeParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The cheque writer: keypad limits and the three wordings. */
class ChequeTest : AppTest() {
    private lateinit var main: MainActivity

    private fun openCheque() {
        main = startMain()
        // Opening the drawer without animation makes the cheque row clickable at once.
        main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        main.findViewById<View>(R.id.cheque_layout).performClick()
        idle()
    }

    /**
     * The button ids repeat in every keypad row, so the row view is found first and the column is
     * searched inside it.
     */
    private fun key(row: Int, column: Int) =
        main.findViewById<View>(row).findViewById<View>(column)

    /** Types on the keypad: digits, '.' and 'C'. */
    private fun type(keys: String) {
        // The map follows the screen's layout: 7 8 9, then 4 5 6, then 1 2 3, and finally C, 0 and
        // the dot on the bottom row.
        val positions = mapOf(
            '7' to (R.id.first_view to R.id.left_button), '8' to (R.id.first_view to R.id.center_button), '9' to (R.id.first_view to R.id.right_button),
            '4' to (R.id.second_view to R.id.left_button), '5' to (R.id.second_view to R.id.center_button), '6' to (R.id.second_view to R.id.right_button),
            '1' to (R.id.third_view to R.id.left_button), '2' to (R.id.third_view to R.id.center_button), '3' to (R.id.third_view to R.id.right_button),
            'C' to (R.id.fourth_view to R.id.left_button), '0' to (R.id.fourth_view to R.id.center_button), '.' to (R.id.fourth_view to R.id.right_button))
        for (k in keys) {
            // getValue throws for any character that is not on the keypad.
            val (row, column) = positions.getValue(k)
            key(row, column).performClick()
        }
        // One idle after all the presses lets the result list update.
        idle()
    }

    private fun display() = main.findViewById<TextView>(R.id.display_number_text).text.toString()

    /**
     * Reads from the first result row, so the list must already have laid that row out.
     */
    private fun wording(id: Int): TextView =
        (main.findViewById<RecyclerView>(R.id.cheque_result_recycler_view).getChildAt(0) as ViewGroup).findViewById(id)

    @Test
    fun keypadShowsTheAmountInWords() {
        openCheque()
        // The bottom-left key is the clear key and is labelled C.
        assertEquals("C", (key(R.id.fourth_view, R.id.left_button) as TextView).text)
        type("1234.5")
        // Thousands are grouped with commas, and the single fractional digit stays as it was
        // typed.
        assertEquals("1,234.5", display())
        assertEquals("壹仟貳佰叁拾肆圓伍角正", wording(R.id.traditional_text).text)
        // With the default language the traditional line shows and the simplified one is hidden.
        assertEquals(View.GONE, wording(R.id.simplified_text).visibility)
        assertEquals("One Thousand Two Hundred Thirty-Four Dollars and Fifty Cents Only", wording(R.id.english_text).text)

        // Tapping a wording copies it and shows a toast with the copy prefix followed by the text
        // in brackets.
        wording(R.id.english_text).performClick()
        assertEquals("One Thousand Two Hundred Thirty-Four Dollars and Fifty Cents Only",
            copiedText())
        assertEquals(main.getString(R.string.main_copy_text) + "[One Thousand Two Hundred Thirty-Four Dollars and Fifty Cents Only]",
            ShadowToast.getTextOfLatestToast())

        // Clearing puts the display back to 0.
        type("C")
        assertEquals("0", display())
        val rows = main.findViewById<RecyclerView>(R.id.cheque_result_recycler_view)
        assertEquals(1, rows.childCount)
        // The one row left has no english_text view, so an empty amount shows a different kind of
        // row.
        assertNull(rows.getChildAt(0).findViewById(R.id.english_text))
    }

    @Test
    fun simplifiedWordsWhenTheAppIsSimplified() {
        // Set before the screen opens, so the first result already shows simplified characters.
        AppSettings.instance.selectedLanguage = "sc"
        openCheque()
        type("100000000")
        assertEquals("壹亿圆正", wording(R.id.simplified_text).text)
        assertEquals(View.GONE, wording(R.id.traditional_text).visibility)
    }

    @Test
    fun keypadLimits() {
        openCheque()
        // A dot typed after a lone 0 is not taken, so the display stays 0.
        type("0.")
        assertEquals("0", display())
        // Twelve digits is the limit: the 13th press, the final 3, is dropped, and the first digit
        // replaces the leading 0.
        type("1234567890123")
        assertEquals("123,456,789,012", display())
        // After clearing, the second dot is ignored and the 4 is dropped because two decimals are
        // already there, which gives 1.23.
        type("C1..234")
        assertEquals("1.23", display())
        assertEquals("壹圓貳角叁分正", wording(R.id.traditional_text).text)
    }

    @Test
    fun parserRangeAndWordings() {
        val parser = ChequeParser.getInstance()
        // Amounts below one whole unit give null, and so does the 19-digit amount on the next
        // line.
        assertNull(parser.parseCheque("0.5"))
        assertNull(parser.parseCheque("1000000000000000000"))
        val cases = listOf(
            Triple("1", "壹圓正", "One Dollar Only"),
            Triple("1005", "壹仟零伍圓正", "One Thousand Five Dollars Only"),
            Triple("100000000", "壹億圓正", "One Hundred Million Dollars Only"),
            Triple("200000000000.05", "貳仟億圓伍分正", "Two Hundred Billion Dollars and Five Cents Only"),
            Triple("10010.01", "壹萬零壹拾圓壹分正", "Ten Thousand Ten Dollars and One Cent Only"),
            Triple("12.00", "壹拾貳圓正", "Twelve Dollars Only"))
        // Each case is parsed, and both its traditional and English wordings are checked. "12.00"
        // shows that zero cents are dropped, and "200000000000.05" shows that the fraction 05
        // reads as Five Cents.
        for ((amount, traditional, english) in cases) {
            val cheque = parser.parseCheque(amount)!!
            assertEquals(traditional, cheque.traditionalCheque)
            assertEquals(english, cheque.englishCheque)
        }
        // Simplified characters are checked once, on the case that has both the largest unit and
        // cents.
        assertEquals("贰仟亿圆伍分正", parser.parseCheque("200000000000.05")!!.simplifiedCheque)
        // Eighteen nines is the largest amount accepted, and its English uses all six scales up to
        // Quadrillion.
        val largest = parser.parseCheque("999999999999999999")!!
        assertEquals("Nine Hundred Ninety-Nine Quadrillion Nine Hundred Ninety-Nine Trillion Nine Hundred Ninety-Nine Billion " +
                "Nine Hundred Ninety-Nine Million Nine Hundred Ninety-Nine Thousand Nine Hundred Ninety-Nine Dollars Only",
            largest.englishCheque)
        // 17 and 18 digits reach the unit above 兆.
        assertEquals("玖拾玖京玖仟玖佰玖拾玖兆玖仟玖佰玖拾玖億玖仟玖佰玖拾玖萬玖仟玖佰玖拾玖圓正", largest.traditionalCheque)
        assertEquals("玖拾玖京玖仟玖佰玖拾玖兆玖仟玖佰玖拾玖亿玖仟玖佰玖拾玖万玖仟玖佰玖拾玖圆正", largest.simplifiedCheque)
    }
}
