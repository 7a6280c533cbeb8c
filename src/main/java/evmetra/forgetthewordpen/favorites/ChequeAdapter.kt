/*
 * Feeds a RecyclerView from a mixed list in which ChequeModel items become text rows and
 * EmptyModel items become blank placeholder rows. getItemViewType picks the row type by class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only cheque rows.
 * Each row shows the simplified or traditional text, chosen by the current language code, plus the
 * English text. Tapping any visible text passes that exact string to the listener. The list is
 * null until setCheques is called, and the adapter shows zero rows until then.
 */
package evmetra.forgetthewordpen.favorites

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.model.ChequeModel
import evmetra.forgetthewordpen.model.EmptyModel
import evmetra.forgetthewordpen.util.LanguageHelper
import androidx.recyclerview.widget.RecyclerView

class ChequeAdapter(context: Context, private val listener: OnChequeSelectedListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Expected to hold ChequeModel and EmptyModel entries; getItemViewType decides the row type
     * from each entry's class.
     */
    private var cheques: List<Any>?=null

    private val chequeViewType=1
    private val emptyViewType=2
    fun setCheques(cheques: List<Any>){
        this.cheques=cheques
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType:Int): RecyclerView.ViewHolder {
        if (viewType==chequeViewType){
            return ChequeHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.cheque_item_row, parent, false) as ViewGroup)
        }else if (viewType==emptyViewType){
            return EmptyChequeHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.empty_cheque_item_row, parent, false) as ViewGroup)
        }
        return EmptyChequeHolder(parent)

    }

    override fun getItemViewType(position:Int):Int{
        if (cheques!![position] is ChequeModel){
            return chequeViewType
        }else if (cheques!![position] is EmptyModel){
            return emptyViewType
        }
        // An entry that is neither model gets the default type 0, which matches neither constant.
        return super.getItemViewType(position)
    }
    /**
     * Reached only for chequeViewType rows, so both casts hold as long as the list and
     * getItemViewType agree.
     */
    private fun bindCheque(holder:RecyclerView.ViewHolder, position: Int){
        val cheque = cheques!![position] as ChequeModel
        val chequeHolder=holder as ChequeHolder
        // Both visibilities are set on every bind because holders are recycled and may carry the
        // other language's state; the click listener is also replaced each time so it captures
        // this position's cheque.
        if (LanguageHelper.instance.getLanguageCode()==LanguageHelper.simplifiedTag){
            chequeHolder.getSimplifiedText().text=cheque.simplifiedCheque
            chequeHolder.getTraditionalText().visibility=View.GONE
            chequeHolder.getSimplifiedText().visibility=View.VISIBLE
            chequeHolder.getSimplifiedText().setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    listener.onChequeSelected(cheque.simplifiedCheque!!)
                }
            })
        }
        else{
            chequeHolder.getTraditionalText().text=cheque.traditionalCheque
            chequeHolder.getTraditionalText().visibility=View.VISIBLE
            chequeHolder.getSimplifiedText().visibility=View.GONE
            chequeHolder.getTraditionalText().setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    listener.onChequeSelected(cheque.traditionalCheque!!)
                }
            })
        }

        // The English text is shown in both language modes.
        chequeHolder.getEnglishText().text=cheque.englishCheque
        chequeHolder.getEnglishText().setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                listener.onChequeSelected(cheque.englishCheque!!)
            }
        })


    }

    override fun getItemCount(): Int {
        if (cheques==null){
            return 0
        }
        return cheques!!.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType==chequeViewType){
            bindCheque(holder,position)
        }else if(holder.itemViewType==emptyViewType){
            // empty rows have nothing to bind
        }

    }
    /**
     * Receives the string shown in the tapped view, not the model.
     */
    interface OnChequeSelectedListener{
        fun onChequeSelected(text:String)
    }

    /**
     * Looks up its three text views once at creation, so binds do not repeat findViewById.
     */
    private inner class ChequeHolder(view: View):RecyclerView.ViewHolder(view){
        private val traditionalText:TextView=view.findViewById(R.id.traditional_text)
        private val  simplifiedText:TextView=view.findViewById(R.id.simplified_text)
        private val  englishText:TextView=view.findViewById(R.id.english_text)

        fun getTraditionalText():TextView{
            return traditionalText
        }
        fun getSimplifiedText():TextView{
            return simplifiedText
        }
        fun getEnglishText():TextView{
            return englishText
        }
    }


    /**
     * Placeholder row with no views to fill.
     */
    private inner class EmptyChequeHolder(itemView:View):
            RecyclerView.ViewHolder(itemView)
}
