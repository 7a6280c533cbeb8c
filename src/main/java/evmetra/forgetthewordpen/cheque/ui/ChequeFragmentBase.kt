/*
 * Drives a numeric keypad that builds a decimal amount as a string and shows it both formatted and
 * as parsed cheque results. Key clicks set up in initViews go through pressDigit, pressDot or
 * pressClear. Each of these edits inputText and then calls updateDisplay, which reformats
 * displayNumber and feeds the adapter. Every lateinit view field must be set before initViews
 * runs, and initAdapter must run before the first key press because updateDisplay uses
 * chequeAdapter. Selecting a result copies its text to the clipboard.
 */
package evmetra.forgetthewordpen.cheque.ui

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast

import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.favorites.ChequeAdapter
import evmetra.forgetthewordpen.lang.cheque.ChequeParser
import evmetra.forgetthewordpen.model.EmptyModel
import evmetra.forgetthewordpen.ui.BaseFragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.text.NumberFormat

abstract class ChequeFragmentBase : BaseFragment() {
    protected lateinit var chequeResultRecyclerView: RecyclerView
    protected lateinit var chequeAdapter: ChequeAdapter
    protected lateinit var layoutManager: LinearLayoutManager
    protected lateinit var displayNumber: TextView
    protected fun initAdapter() {
        // Needs hostActivity to be non-null. copyListener is a property initialised with the
        // instance, so it is already set when this runs.
        chequeAdapter = ChequeAdapter(hostActivity!!, copyListener)
        chequeResultRecyclerView.adapter = chequeAdapter
    }

    /**
     * Holds the typed amount as plain digits with at most one dot; only the append and clear
     * methods below change it.
     */
    protected var inputText = ""
        private set
    private val copyListener = object : ChequeAdapter.OnChequeSelectedListener {
        override fun onChequeSelected(text: String) {
            // Uses the content ClipboardManager from API 11 and the older text ClipboardManager
            // below it; newPlainText gets the text as both label and content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                val clipboard = hostActivity!!
                    .getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                val clip =
                    android.content.ClipData.newPlainText(text, text)
                clipboard.setPrimaryClip(clip)
            } else {
                val clipboard = hostActivity!!
                    .getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                clipboard.text = text
            }
            Toast.makeText(
                hostActivity,
                getString(R.string.main_copy_text) + "[" + text + "]", Toast.LENGTH_SHORT
            ).show()
        }

    }

    protected fun initViews() {
        layoutManager = LinearLayoutManager(hostActivity)
        chequeResultRecyclerView.layoutManager = layoutManager
        displayNumber.text = "0"
        numberZeroButton.text = "0"
        numberDotButton.text = "."
        numberCancelButton.text = "C"
        numberOneButton.text = "1"
        numberTwoButton.text = "2"
        numberThreeButton.text = "3"
        numberFourButton.text = "4"
        numberFiveButton.text = "5"
        numberSixButton.text = "6"
        numberSevenButton.text = "7"
        numberEightButton.text = "8"
        numberNineButton.text = "9"
        numberZeroButton.setOnClickListener {
            // Ignoring zero and dot on empty input keeps the buffer from starting with 0 or with a
            // dot.
            if (inputText.isBlank()) return@setOnClickListener
            pressDigit(0)
        }
        numberDotButton.setOnClickListener {
            if (inputText.isBlank()) return@setOnClickListener
            pressDot()
        }
        numberCancelButton.setOnClickListener { pressClear() }
        numberOneButton.setOnClickListener { pressDigit(1) }
        numberTwoButton.setOnClickListener { pressDigit(2) }
        numberThreeButton.setOnClickListener { pressDigit(3) }
        numberFourButton.setOnClickListener { pressDigit(4) }
        numberFiveButton.setOnClickListener { pressDigit(5) }
        numberSixButton.setOnClickListener { pressDigit(6) }
        numberSevenButton.setOnClickListener { pressDigit(7) }
        numberEightButton.setOnClickListener { pressDigit(8) }
        numberNineButton.setOnClickListener { pressDigit(9) }
    }

    /**
     * Append a digit to inputText buffer. If number isTooLong it will not be appended.
     * @param digit int
     */
    private fun appendDigit(digit: Int) {
        // isTooLong is checked before appending, so the buffer can grow one past its limit. With
        // 11 digits the check passes and a twelfth digit is added; likewise "5.3" passes and
        // "5.37" is formed, after which further digits are refused.
        if (TextUtils.isEmpty(inputText) || !isTooLong) {
            inputText = inputText.plus(digit)
            updateDisplay()
        }
    }

    /**
     * If inputText contains no dot, returns true when it is longer than 11.
     * Otherwise it is split by dots.
     * With two parts, returns true when the second part is longer than 1.
     * With one part and inputText not ending with a dot, returns true when that part is longer than 11.
     * @return boolean
     */
    private val isTooLong: Boolean
        get() {
            return if (!inputText.contains(".")) inputText.length > 11 else {
                // Kotlin's split keeps a trailing empty part, so "12." gives ["12", ""] and
                // dropLastWhile reduces it to ["12"]; a run of dots counts as one separator.
                val digitDot = inputText.split("\\.+".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (digitDot.size == 2) digitDot[1].length > 1 else if (digitDot.size == 1) {
                    // A trailing dot means no fraction has been typed yet, so a digit is allowed.
                    if (inputText.endsWith(".")) false else digitDot[0].length > 11
                } else false
            }
        }

    private fun pressDigit(digit: Int) {
        appendDigit(digit)
    }

    private fun pressDot() {
        appendDot()
    }

    /**
     * appendDot method appends a dot to inputText buffer If value does not contain a dot.
     */
    private fun appendDot() {
        if (!inputText.contains(".")) inputText = inputText.plus(".")
        // Runs even when a dot already exists, which just redraws the same state.
        updateDisplay()
    }

    private fun pressClear() {
        clearInput()
    }

    /**
     * updateDisplay shows inputText formatted in `displayNumber`
     * and passes the parsed cheque, or an empty model, to the adapter.
     */
    private fun updateDisplay() {
        if (!TextUtils.isEmpty(inputText)) {
            val format = NumberFormat.getNumberInstance()
            displayNumber.text = format.format(inputText.toDouble())
        } else displayNumber.text = "0"
        val cheque = ArrayList<Any>()
        if (!TextUtils.isEmpty(inputText)) {
            val chequeModel = ChequeParser.getInstance().parseCheque(inputText)
            // A null parse leaves the list empty, whereas empty input shows a single EmptyModel
            // row.
            if (chequeModel != null) cheque.add(chequeModel)
        } else cheque.add(EmptyModel())
        chequeAdapter.setCheques(cheque)
    }

    private fun clearInput() {
        inputText = ""
        updateDisplay()
    }

    protected lateinit var numberZeroButton: TextView
    protected lateinit var numberDotButton: TextView
    protected lateinit var numberCancelButton: TextView
    protected lateinit var numberOneButton: TextView
    protected lateinit var numberTwoButton: TextView
    protected lateinit var numberThreeButton: TextView
    protected lateinit var numberFourButton: TextView
    protected lateinit var numberFiveButton: TextView
    protected lateinit var numberSixButton: TextView
    protected lateinit var numberSevenButton: TextView
    protected lateinit var numberEightButton: TextView
    protected lateinit var numberNineButton: TextView
}
