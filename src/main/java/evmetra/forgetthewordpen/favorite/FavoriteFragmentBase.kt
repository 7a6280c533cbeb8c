/*
 * Shared logic for favorites screens. It loads favorites from HistoryStore into a mutable list,
 * hands that list to a FavoriteAdapter and shows or hides an empty-state label. Subclasses must
 * assign favoriteRecyclerView and noRecordText before calling setupLayoutManager and setupAdapter.
 * Adapter callbacks arrive in the inner listener, which updates the store, changes the same list
 * in place and pushes it back through updateList. The listener also copies text to the clipboard
 * or opens the input method screen.
 */
package evmetra.forgetthewordpen.favorite

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import android.widget.Toast
import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.activity.inputMethod.InputMethodActivity
import evmetra.forgetthewordpen.activity.main.MainActivity
import evmetra.forgetthewordpen.data.database.HistoryStore
import evmetra.forgetthewordpen.favorites.FavoriteAdapter
import evmetra.forgetthewordpen.model.FavoriteModel
import evmetra.forgetthewordpen.ui.BaseFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

//MARK: - FavoriteFragmentBase
abstract class FavoriteFragmentBase : BaseFragment() {

    //MARK: - property
    protected var favorites: MutableList<FavoriteModel> = mutableListOf()
        /**
         * Only this class replaces the list, through loadFavorites. The listener changes its
         * elements in place but never reassigns it.
         */
        private set
    private var layoutManager: LinearLayoutManager? = null
    private val listener = FavoriteListener()
    private var adapter: FavoriteAdapter? = null

    protected lateinit var favoriteRecyclerView: RecyclerView
    protected lateinit var noRecordText: TextView

    //MARK: - function
    protected fun updateList(data: MutableList<FavoriteModel>) {
        // An empty list shows the no-record label. The list is still passed to the adapter, so the
        // old rows are replaced.
        if (data.isEmpty()) {
            noRecordText.visibility = View.VISIBLE
        } else {
            noRecordText.visibility = View.GONE
        }
        // Before setupAdapter has run, the adapter is null and only the label visibility changes.
        adapter?.setItems(data)
    }

    protected fun loadFavorites() {
        // This is a new list object, while the adapter was built with the earlier one. Fresh data
        // therefore reaches the adapter only through setItems in updateList.
        favorites = HistoryStore.instance.getFavorites().toMutableList()
        updateList(favorites)
    }

    protected fun setupAdapter() {
        // hostActivity!! throws if this is called while the fragment has no host activity.
        adapter = FavoriteAdapter(
            hostActivity!!,
            favorites,
            true,
            listener
        )
        favoriteRecyclerView.adapter = adapter
        // This runs after the adapter is assigned, so the setItems call inside updateList reaches
        // it.
        loadFavorites()
    }

    protected fun setupLayoutManager() {
        layoutManager = LinearLayoutManager(hostActivity)
        favoriteRecyclerView.layoutManager = layoutManager
    }

    //MARK: - lifecycle
    override fun onDestroyView() {
        super.onDestroyView()
    }

    //MARK: - inner class FavoriteListener
    private inner class FavoriteListener : FavoriteAdapter.FavoriteListener {
        override fun onDeleteFavorite(id: Int) {
            HistoryStore.instance.deleteById(id)
            // Every model with a matching id is only marked not favorite and stays in the list.
            // After that, the whole list is pushed to the adapter again.
            for (model in favorites) {
                if (model.id == id) {
                    model.isFavorite = false
                }
            }
            updateList(favorites)
        }

        override fun onSaveFavorite(message: String) {
            HistoryStore.instance.insertIfAbsent(message)
            // Models match by message text, so every model with equal text is marked favorite and
            // takes the id it was saved under.
            HistoryStore.instance.attachFavoriteFlags(favorites)
            updateList(favorites)
        }

        override fun onTextSelected(text: String?) {
            // From HONEYCOMB on, the text goes through ClipData, with the text also used as the
            // clip label. Older versions use the android.text ClipboardManager and set its text
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                val clipboard =
                    hostActivity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText(text, text)
                clipboard.setPrimaryClip(clip)
            } else {
                val clipboard =
                    hostActivity!!.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                clipboard.text = text
            }
            Toast.makeText(
                hostActivity,
                "${getString(R.string.main_copy_text)}[${text}]",
                Toast.LENGTH_SHORT
            ).show()
        }

        override fun onKeyboardSelected(text: String?) {
            AppSettings.instance.inputMethodText = text
            // Each keyboard launch from this list adds one to the stored use count.
            AppSettings.instance.useTime = AppSettings.instance.useTime + 1
            val intent = Intent(hostActivity, InputMethodActivity::class.java)
            hostActivity!!.startActivity(intent)
            (hostActivity as MainActivity).animateForward()
        }
    }
}
