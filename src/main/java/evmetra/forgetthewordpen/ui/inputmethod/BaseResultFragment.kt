/*
 * Base for screens that list words for the stored input text. Subclasses bind titleText,
 * backButton and recyclerView, then call setupViews to attach a layout manager and the back
 * action, and showResults to set the adapter, build the title and fill the list. The lookup reads
 * the text from AppSettings one character at a time and queries WordRepository for each,
 * collecting all matches into one list for the adapter.
 */
package evmetra.forgetthewordpen.ui.inputmethod

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.data.database.WordRepository
import evmetra.forgetthewordpen.favorites.InputMethodAdapter
import evmetra.forgetthewordpen.model.InputMethodModel
import evmetra.forgetthewordpen.ui.BaseFragment
import evmetra.forgetthewordpen.util.AnalyticsLogger
import evmetra.forgetthewordpen.util.DebugLog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class BaseResultFragment : BaseFragment() {

    /**
     * The title preview keeps this many characters: "abcde" becomes "abcd..." while "abcd" stays
     * as is.
     */
    private val previewLength = 4

    protected var recyclerView: RecyclerView? = null
    protected lateinit var titleText: TextView
    protected lateinit var backButton: ImageView

    private var layoutManager: LinearLayoutManager? = null
    private var adapter: InputMethodAdapter? = null
    private var results: MutableList<InputMethodModel> = ArrayList()

    private fun searchSplitWords() {

        val inputText = AppSettings.instance.inputMethodText

        if (inputText == null || TextUtils.isEmpty(inputText)) return


        val list = ArrayList<InputMethodModel>()

        try {
            // An empty regex splits between every character and adds empty strings at both ends,
            // so "ab" gives ["", "a", "b", ""]. The trailing one is dropped here, and the leading
            // one is skipped by the isEmpty check below. A repeated character is queried again and
            // its matches are added again.
            val splitText = inputText.split(Regex("")).dropLastWhile { it.isEmpty() }.toTypedArray()

            for (character in splitText) {
                if (!TextUtils.isEmpty(character)) {
                    DebugLog.instance.logDebug("splitText " + character)
                    val models = WordRepository.instance.queryByWord(character)
                    if (models.isNotEmpty())
                        list.addAll(models)
                }
            }

        } catch (e: Exception) {
            AnalyticsLogger.instance.recordException(e)
            e.printStackTrace()
        }

        // Runs even after an exception, so matches found before the failure are still shown; if
        // showResults has not set the adapter yet, nothing happens.
        adapter?.apply {
            setInputMethods(list)
        }
    }

    protected fun setupViews() {
        layoutManager = LinearLayoutManager(hostActivity)
        recyclerView?.apply {
            layoutManager = this@BaseResultFragment.layoutManager
        }
        backButton.setOnClickListener { hostActivity!!.onBackPressed() }
    }

    protected fun showResults() {

        adapter = InputMethodAdapter(hostActivity!!, results)
        recyclerView?.apply {
            adapter = this@BaseResultFragment.adapter
        }


        val inputText = AppSettings.instance.inputMethodText

        var text = ""
        if (inputText != null && !TextUtils.isEmpty(inputText)) {
            if (inputText.length > previewLength) {
                text = inputText.substring(0, previewLength) + "..."
            } else {
                text = inputText
            }
        }

        val resultTitle = resources.getString(R.string.input_method_result_title)
        titleText.text = resultTitle.replace("%@", text, false)
        searchSplitWords()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
