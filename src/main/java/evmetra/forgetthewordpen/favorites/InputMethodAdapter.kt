/*
 * Lists InputMethodModel entries in a RecyclerView with a single row type. Each row shows the
 * model's native text and Cangjie text together with its Cangjie, T9, Pinyin and Zhuyin codes. The
 * first list comes from the constructor and can be replaced through setInputMethods, which redraws
 * every row. A null list shows no rows. The context parameter is never stored.
 */
package evmetra.forgetthewordpen.favorites

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.model.InputMethodModel
import androidx.recyclerview.widget.RecyclerView

class InputMethodAdapter(mContext: Context, inputMethodList: List<InputMethodModel>?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null means empty: getItemCount returns 0 then, so the !! in onBindViewHolder is not reached
     * for a null list.
     */
    private var inputMethods: List<InputMethodModel>? = null

    init {
        this.inputMethods = inputMethodList
    }

    /**
     * No diff is computed; notifyDataSetChanged rebinds every visible row.
     */
    fun setInputMethods(inputMethods: List<InputMethodModel>) {
        this.inputMethods = inputMethods
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InputMethodHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.input_method_item_row
                    , parent, false) as ViewGroup
        )
    }

    override fun getItemCount(): Int {
        if (inputMethods == null) {
            return 0
        }
        return inputMethods!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // All six fields are assigned on each bind, so a recycled row never keeps text from an
        // earlier entry.
        val inputMethodModel = inputMethods!![position]
        val inputMethodHolder = holder as InputMethodHolder
        inputMethodHolder.getNativeText().text=inputMethodModel.nativeText
        inputMethodHolder.getCangjieText().text=inputMethodModel.cangjieText
        inputMethodHolder.getCangjieCode().text=inputMethodModel.cangjieCode
        inputMethodHolder.getT9Code().text=inputMethodModel.t9Code
        inputMethodHolder.getPinyinCode().text=inputMethodModel.pinyinCode
        inputMethodHolder.getZhuyinCode().text=inputMethodModel.zhuyinCode

    }

    /**
     * The Cangjie text and code are read from views with the ids packing_text and packing_code, so
     * a layout change has to keep those ids.
     */
    private class InputMethodHolder(view: View) : RecyclerView.ViewHolder(view){
        private val nativeText:TextView=view.findViewById(R.id.native_text)
        private val cangjieText:TextView=view.findViewById(R.id.packing_text)
        private val cangjieCode:TextView=view.findViewById(R.id.packing_code)
        private val t9Code:TextView=view.findViewById(R.id.t9_code)
        private val pinyinCode:TextView=view.findViewById(R.id.pinyin_code)
        private val zhuyinCode:TextView=view.findViewById(R.id.zhuyin_code)

        fun getCangjieCode():TextView{
            return cangjieCode
        }
        fun getCangjieText():TextView{
            return cangjieText
        }
        fun getNativeText():TextView{
            return nativeText
        }
        fun getPinyinCode():TextView{
            return pinyinCode
        }
        fun getT9Code():TextView{
            return t9Code
        }
        fun getZhuyinCode():TextView{
            return zhuyinCode
        }

    }
}
