package evmetra.forgetthewordpen.favorites

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.model.FavoriteModel
import evmetra.forgetthewordpen.util.DebugLog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows each FavoriteModel as a text row with a favorite toggle and a keyboard button, and routes
 * every tap to the listener.
 */
class FavoriteAdapter (
        private val context: Context,
        private var items: List<FavoriteModel>?,
        private var keyboardEnabled: Boolean,
        private val listener: FavoriteListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TYPE_ITEM = 1
    private val TYPE_OTHER = 2

    /**
     * An interface that defines what should happen when a FavoriteModel is selected.
     */
    interface FavoriteListener {
        /**
         * Called when a FavoriteModel has been selected
         *
         * @param message - The message of the selected FavoriteModel
         */
        fun onTextSelected(message: String?)


        /**
         * Called when the favorite button of a FavoriteModel
         * that is not a favorite yet has been selected
         *
         * @param message - The message to save as a favorite
         */
        fun onSaveFavorite(message: String)

        /**
         * Called when the favorite button of a FavoriteModel
         * that is already a favorite has been selected
         *
         * @param id - The id of the favorite to delete
         */
        fun onDeleteFavorite(id: Int)


        /**
         * Called when the keyboard button of a FavoriteModel has been selected
         *
         * @param message - The message of the FavoriteModel
         */
        fun onKeyboardSelected(message: String?)
    }

    /**
     * Replaces the whole list and rebinds every row. A null list shows no rows.
     */
    fun setItems(items: List<FavoriteModel>?) {
        this.items = items

        this.notifyDataSetChanged()
    }

    /**
     * Both values are set before the single refresh, so every rebound row sees the new keyboard
     * setting.
     */
    fun setItemsAndKeyboard(items: List<FavoriteModel>?, enabled: Boolean) {
        this.items = items
        keyboardEnabled = enabled
        this.notifyDataSetChanged()
    }
    private fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is always below getItemCount, so it is a valid index here.
        val item = items!![position]
        val textHolder = holder as TextItemHolder
        textHolder.titleText.text = item.message
        textHolder.titleText.setOnClickListener {
            listener.onTextSelected(item.message)
        }

        if (keyboardEnabled) {
            textHolder.keyboardButton.visibility = View.VISIBLE
            // This listener is set only while the button is visible. A hidden recycled holder
            // keeps whatever listener it had before.
            textHolder.keyboardButton.setOnClickListener { listener.onKeyboardSelected(item.message) }
        }

        else {
            textHolder.keyboardButton.visibility = View.GONE
        }
        if(item.isFavorite){
            textHolder.favoriteButton.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.favorite_on))
            // Handlers are reattached on every bind because holders are recycled. Each one
            // captures this row's item, so a tap reports its own id or message.
            textHolder.favoriteButton.setOnClickListener {
                DebugLog.instance.logDebug("Delete Favourite ${item}")
                listener.onDeleteFavorite(item.id)
            }
        }
        else{
            textHolder.favoriteButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.favorite_off))
            textHolder.favoriteButton.setOnClickListener {
                DebugLog.instance.logDebug("Save Favourite ${item}")
                // An item that is not a favorite must have a non-null message, or this click
                // throws.
                listener.onSaveFavorite(item.message!!)
            }
        }



    }

    private class TextItemHolder(view: View) : RecyclerView.ViewHolder(view) {

         val titleText: TextView = view.findViewById(R.id.title_text)

         val keyboardButton: ImageView = view.findViewById(R.id.keyboard_button)

        val favoriteButton: ImageView = view.findViewById(R.id.favorite_button)

    }

     private class FallbackHolder(view: View) : RecyclerView.ViewHolder(view)

//__________ACTUAL VIEW ADAPTER__________
    override fun getItemCount(): Int {
        /**
         * A null list counts as zero rows, so no bind is requested and the other items!! calls are
         * never reached.
         */
        return if (items == null) {
            0
        }
        else items!!.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every element of a List<FavoriteModel> is a FavoriteModel, so every row reports
        // TYPE_ITEM.
        return if (items!![position] is FavoriteModel) {
            this.TYPE_ITEM
        } else super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_ITEM -> return TextItemHolder(
                LayoutInflater.from(group.context).inflate(R.layout.text_result_item_row, group, false) as ViewGroup
            )
            TYPE_OTHER -> return FallbackHolder(group)
        }
        return FallbackHolder(group)
    }


}
