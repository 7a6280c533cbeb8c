/*
 * Shows a list of SettingModel choices as radio buttons in a RecyclerView and reports the tapped
 * choice's value string to the listener. Each row's checked state comes from the model's
 * isSelected, and the adapter never changes that flag itself. To move the check mark after a tap,
 * an updated list has to come back through setSettings.
 */
package evmetra.forgetthewordpen.favorites

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.model.SettingModel
import androidx.recyclerview.widget.RecyclerView

class SettingAdapter(context: Context, settings: List<SettingModel>?,
                     private val listener: OnSettingSelectedListener):RecyclerView.Adapter<RecyclerView.ViewHolder>(){


    interface OnSettingSelectedListener{
        fun onSettingSelected(value:String)
    }

    private var settings:List<SettingModel>?=null
    init{
        this.settings=settings
    }
    fun setSettings(settings:List<SettingModel>){
        this.settings=settings
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        if (settings==null){
            return 0
        }
        return settings!!.size
    }

    /**
     * The checked state is rewritten on every bind so a recycled button never keeps a stale check;
     * the click listener is replaced too, capturing this row's model.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val settingModel=settings!![position]
        val settingHolder=holder as SettingHolder
        settingHolder.getRadioButton().text=settingModel.title
        settingHolder.getRadioButton().isChecked=settingModel.isSelected

        settingHolder.getRadioButton().setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Reports the model's value, not the title shown on the button.
                listener.onSettingSelected(settingModel.value!!)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SettingHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.setting_detail_item_row,parent,false) as ViewGroup)
    }

    /**
     * Caches the row's radio button once, so binds do not repeat findViewById.
     */
    class SettingHolder(view:View):RecyclerView.ViewHolder(view){
        private val radioButton:RadioButton=view.findViewById(R.id.radio_button)

        fun getRadioButton():RadioButton{
            return radioButton
        }

    }
}
