/*
 * Inflates the setting detail layout and binds its title, list and back button. When the activity
 * is ready, it creates the adapter and then loads the chosen setting's rows.
 */
package evmetra.forgetthewordpen.settingdetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import evmetra.forgetthewordpen.R

class SettingDetailFragment : SettingDetailBaseFragment() {

    override fun createLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.setting_detail_fragment_layout, container, false)
    }

    override fun bindViews() {
        titleText = baseLayout.findViewById(R.id.title_text)
        recyclerView = baseLayout.findViewById(R.id.setting_recycler_view)
        backButton = baseLayout.findViewById(R.id.back_button)
    }

    override fun clearViews() {
        // no cached views to clear
    }

    override fun onActivityReady() {
        // setupRecycler uses the views that bindViews assigned. Running it before loadSetting
        // means the built rows reach an existing adapter through setSettings.
        setupRecycler()
        loadSetting()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
