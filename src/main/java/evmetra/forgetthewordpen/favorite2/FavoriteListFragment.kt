/*
 * Provides a base list fragment that puts a FavoriteAdapter into the inherited recycler view and
 * gives it a listener for row actions. The actions are copying text to the clipboard, passing text
 * to the input-method screen, and deleting or saving a HistoryStore entry followed by a call to
 * showFavoriteResults. setupList needs hostActivity to be set, because the adapter and every
 * callback dereference it with !!.
 */
package evmetra.forgetthewordpen.favorite2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast

import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.activity.inputMethod.InputMethodActivity
import evmetra.forgetthewordpen.activity.result.TextResultActivity
import evmetra.forgetthewordpen.data.database.HistoryStore
import evmetra.forgetthewordpen.favorites.FavoriteAdapter

import androidx.recyclerview.widget.LinearLayoutManager

abstract class FavoriteListFragment : TextResultBaseFragment() {

    protected fun setupList() {
        textResultAdapter = FavoriteAdapter(
            hostActivity!!,
            favorites,
            false,
            object : FavoriteAdapter.FavoriteListener {
                override fun onTextSelected(text: String?) {
                    // From Honeycomb on, the content-based ClipboardManager is used, and the text
                    // serves as both the clip label and its content. Older releases fall back to
                    // the text-only android.text.ClipboardManager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        val clipboardManager =
                            hostActivity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(text, text))
                    } else {
                        @Suppress("DEPRECATION")
                        val clipboardManager =
                            hostActivity!!.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                        clipboardManager.text = text
                    }
                    // The toast shows the resource string followed by the text in square brackets.
                    // A null text prints as [null] through string interpolation.
                    Toast.makeText(
                        hostActivity,
                        "${getString(R.string.main_copy_text)}[$text]",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }

                override fun onKeyboardSelected(text: String?) {
                    // The text is stored in AppSettings and the use count goes up by one before
                    // InputMethodActivity starts. The later cast throws ClassCastException if the
                    // host is not a TextResultActivity.
                    AppSettings.instance.inputMethodText = text
                    AppSettings.instance.useTime = AppSettings.instance.useTime + 1
                    val inputMethodIntent = Intent(hostActivity, InputMethodActivity::class.java)
                    hostActivity!!.startActivity(inputMethodIntent)
                    (hostActivity as TextResultActivity).animateForward()
                }

                override fun onDeleteFavorite(id: Int) {
                    // Delete and save both write to HistoryStore first and then call
                    // showFavoriteResults, so the redraw always comes after the write.
                    HistoryStore.instance.deleteById(id)
                    showFavoriteResults()
                }

                override fun onSaveFavorite(text: String) {
                    HistoryStore.instance.insertIfAbsent(text)
                    showFavoriteResults()
                }
            }
        )
        textResultRecyclerView.layoutManager = LinearLayoutManager(hostActivity)
        textResultRecyclerView.adapter = textResultAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
