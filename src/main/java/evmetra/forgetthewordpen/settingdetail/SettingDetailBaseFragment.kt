/*
 * Builds and updates the option rows for one setting detail screen. loadSetting reads the setting
 * id from the host SettingDetailActivity and calls one builder. Each builder sets the title,
 * replaces items with a new list whose boolean flag is true only on the row matching the current
 * value, and pushes that list to the adapter. setupRecycler creates the adapter with a selection
 * listener that writes the chosen value to AppSettings, rebuilds the rows, and restarts the host
 * for language and theme. Row values are enum toString() strings, and the listener compares
 * against those same strings.
 */
package evmetra.forgetthewordpen.settingdetail

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.CantoneseModuleVersion
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.RecognizerMode
import evmetra.forgetthewordpen.SettingIds
import evmetra.forgetthewordpen.ThemeMode
import evmetra.forgetthewordpen.ToggleMode
import evmetra.forgetthewordpen.activity.settingDetail.SettingDetailActivity
import evmetra.forgetthewordpen.favorites.SettingAdapter
import evmetra.forgetthewordpen.model.SettingDetailModel
import evmetra.forgetthewordpen.model.SettingModel
import evmetra.forgetthewordpen.ui.BaseFragment
import evmetra.forgetthewordpen.util.AnalyticsLogger
import evmetra.forgetthewordpen.util.LanguageHelper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class SettingDetailBaseFragment : BaseFragment() {

    /**
     * Nullable because builders reach the adapter through adapter?. If a list is built before
     * setupRecycler, it is kept only in items.
     */
    protected var recyclerView: RecyclerView? = null
    protected var adapter: SettingAdapter? = null
    /**
     * These lateinit views must be assigned by the subclass's bindViews before setupRecycler or
     * any builder runs. Otherwise the first access throws UninitializedPropertyAccessException.
     */
    protected lateinit var backButton: ImageView
    protected lateinit var titleText: TextView

    /**
     * Assigned by loadSetting. The selection listener branches on its settingId, so loadSetting
     * must run before any row is tapped.
     */
    protected var settingDetail: SettingDetailModel? = null
    /**
     * Each builder replaces this list rather than clearing it. The adapter is created with
     * whatever list this holds at that moment and receives every later list through setSettings.
     */
    protected var items: MutableList<SettingModel> = arrayListOf()

    /**
     * Always produces three rows in the fixed order ORIGINAL, VERSION202007, VERSION202008, and
     * only the flag moves. For example, VERSION202007 gives the flags false, true, false.
     */
    private fun setVersionItems(version: CantoneseModuleVersion) {
        titleText.text = getString(R.string.setting_cantonese_module)
        items = arrayListOf()
        // The when covers every version handled here, and each arm lists the same three rows in
        // the same order with exactly one flag set.
        when (version) {
            CantoneseModuleVersion.ORIGINAL -> {
                items.add(
                    SettingModel(
                        getString(R.string.cantonese_module_201801),
                        CantoneseModuleVersion.ORIGINAL.toString(),
                        true
                    )
                )
                items.add(
                    SettingModel(
                        getString(R.string.cantonese_module_202007),
                        CantoneseModuleVersion.VERSION202007.toString(),
                        false
                    )
                )
                items.add(
                    SettingModel(
                        getString(R.string.cantonese_module_202008),
                        CantoneseModuleVersion.VERSION202008.toString(),
                        false
                    )
                )
            }
            CantoneseModuleVersion.VERSION202007 -> {
                items.add(
                    SettingModel(
                        getString(R.string.cantonese_module_201801),
                        CantoneseModuleVersion.ORIGINAL.toString(),
                        false
                    )
                )
                items.add(
                    SettingModel(
                        getString(R.string.cantonese_module_202007),
                        CantoneseModuleVersion.VERSION202007.toString(),
                        true
                    )
                )
                items.add(
                    SettingModel(
                        getString(R.string.cantonese_module_202008),
                        CantoneseModuleVersion.VERSION202008.toString(),
                        false
                    )
                )
            }
            CantoneseModuleVersion.VERSION202008 -> {
                items.add(
                    SettingModel(
                        getString(R.string.cantonese_module_201801),
                        CantoneseModuleVersion.ORIGINAL.toString(),
                        false
                    )
                )
                items.add(
                    SettingModel(
                        getString(R.string.cantonese_module_202007),
                        CantoneseModuleVersion.VERSION202007.toString(),
                        false
                    )
                )
                items.add(
                    SettingModel(
                        getString(R.string.cantonese_module_202008),
                        CantoneseModuleVersion.VERSION202008.toString(),
                        true
                    )
                )
            }
        }
        adapter?.setSettings(items)
    }

    private fun setLanguageItems() {
        titleText.text = getString(R.string.setting_language_title)
        // The language rows come ready-made from LanguageHelper. toMutableList gives items its own
        // mutable list instead of the one returned.
        items = LanguageHelper.instance.buildLanguageSettings().toMutableList()
        adapter?.setSettings(items)
    }

    /**
     * Produces two rows, the new recognizer first and the old one second. The flag is set on the
     * row whose value equals the passed mode, so NATIVE gives false, true.
     */
    protected fun setRecognizerItems(recognizer: RecognizerMode) {
        titleText.text = getString(R.string.setting_recognizer_title)
        items = arrayListOf()
        when (recognizer) {
            RecognizerMode.RECOGNIZER -> {
                items.add(
                    SettingModel(
                        getString(R.string.new_recognizer_mode),
                        RecognizerMode.RECOGNIZER.toString(),
                        true
                    )
                )
                items.add(
                    SettingModel(
                        getString(R.string.old_recognizer_mode),
                        RecognizerMode.NATIVE.toString(),
                        false
                    )
                )
            }
            RecognizerMode.NATIVE -> {
                items.add(
                    SettingModel(
                        getString(R.string.new_recognizer_mode),
                        RecognizerMode.RECOGNIZER.toString(),
                        false
                    )
                )
                items.add(
                    SettingModel(
                        getString(R.string.old_recognizer_mode),
                        RecognizerMode.NATIVE.toString(),
                        true
                    )
                )
            }
        }
        adapter?.setSettings(items)
    }

    protected fun setThemeItems(theme: ThemeMode) {
        titleText.text = getString(R.string.setting_theme_title)
        items = arrayListOf()
        // Produces the light row first and the dark row second. Any ThemeMode other than LIGHT or
        // DARK falls into the empty else, and the adapter then receives an empty list.
        when (theme) {
            ThemeMode.LIGHT -> {
                items.add(
                    SettingModel(
                        getString(R.string.light_mode),
                        ThemeMode.LIGHT.toString(),
                        true
                    )
                )
                items.add(
                    SettingModel(
                        getString(R.string.dark_mode),
                        ThemeMode.DARK.toString(),
                        false
                    )
                )
            }
            ThemeMode.DARK -> {
                items.add(
                    SettingModel(
                        getString(R.string.light_mode),
                        ThemeMode.LIGHT.toString(),
                        false
                    )
                )
                items.add(
                    SettingModel(
                        getString(R.string.dark_mode), ThemeMode.DARK.toString(), true
                    )
                )
            }
            else -> {}
        }
        adapter?.setSettings(items)
    }

    /**
     * Produces the ON row first and the OFF row second. true flags ON and false flags OFF, so the
     * current AppSettings value shows as the selected row.
     */
    protected fun setGooglePlayItems(google: Boolean) {
        titleText.text = getString(R.string.setting_google_play_tips)
        items = arrayListOf()
        if (google) {
            items.add(
                SettingModel(
                    getString(R.string.setting_on), ToggleMode.ON.toString(), true
                )
            )
            items.add(
                SettingModel(
                    getString(R.string.setting_off), ToggleMode.OFF.toString(), false
                )
            )
        } else {
            items.add(
                SettingModel(
                    getString(R.string.setting_on), ToggleMode.ON.toString(), false
                )
            )
            items.add(
                SettingModel(
                    getString(R.string.setting_off), ToggleMode.OFF.toString(), true
                )
            )
        }
        adapter?.setSettings(items)
    }

    // Builds the option list for the setting chosen in the host activity
    protected fun loadSetting() {
        // The cast throws ClassCastException if the host is not a SettingDetailActivity. Each
        // branch passes its builder the value currently stored in AppSettings, except language,
        // whose list LanguageHelper builds itself.
        settingDetail = (hostActivity as SettingDetailActivity).settingDetailModel
        val id = settingDetail?.settingId
        // An id that matches none of the five checks leaves the title and items as they were, and
        // nothing is pushed to the adapter.
        if (id == SettingIds.googlePlayId()) {
            setGooglePlayItems(AppSettings.instance.isCheckGoogleService)
        } else if (id == SettingIds.recognizerId()) {
            setRecognizerItems(AppSettings.instance.recordingSpeechView)
        } else if (id == SettingIds.themeId()) {
            setThemeItems(AppSettings.instance.themeMode)
        } else if (id == SettingIds.languageId()) {
            setLanguageItems()
        } else if (id == SettingIds.cantoneseId()) {
            setVersionItems(AppSettings.instance.cantoneseMode)
        }
    }

    protected fun setupRecycler() {
        // The back button does nothing while hostActivity is null, because of the safe call.
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hostActivity?.onBackPressed()
            }
        })
        val linearLayoutManager = LinearLayoutManager(hostActivity)
        recyclerView?.layoutManager = linearLayoutManager
        // The adapter starts with the current items. With SettingDetailFragment's order, that is
        // the initial empty list, and loadSetting then supplies the real rows through setSettings.
        adapter = SettingAdapter(
            hostActivity!!, items,
            object : SettingAdapter.OnSettingSelectedListener {
                // settingText is the value string of the tapped row and is compared with the same
                // enum toString() values the builders used. Outside the language branch, a value
                // that matches no comparison leaves AppSettings untouched.
                override fun onSettingSelected(settingText: String) {
                    val id = settingDetail?.settingId
                    // Google Play: the toggle is written and the two rows are rebuilt with the
                    // flag on the tapped row. No analytics event is logged in this branch.
                    if (id == SettingIds.googlePlayId()) {
                        if (settingText == ToggleMode.ON.toString()) {
                            AppSettings.instance.isCheckGoogleService = true
                            setGooglePlayItems(true)
                        } else if (settingText == ToggleMode.OFF.toString()) {
                            AppSettings.instance.isCheckGoogleService = false
                            setGooglePlayItems(false)
                        }
                    } else if (id == SettingIds.languageId()) {
                        // The language value is stored exactly as it arrives, with no check
                        // against a list of allowed values. The host is then restarted, and this
                        // branch builds no new rows.
                        AppSettings.instance.selectedLanguage = settingText
                        (hostActivity as SettingDetailActivity).restartActivity()
                    } else if (id == SettingIds.recognizerId()) {
                        if (settingText == RecognizerMode.RECOGNIZER.toString()) {
                            // For recognizer, theme and Cantonese changes, the analytics event is
                            // logged first, then AppSettings is written, and then the rows are
                            // rebuilt from the new value.
                            AnalyticsLogger.instance.logEvent(
                                AnalyticsLogger.recognizer,
                                AnalyticsLogger.newType
                            )
                            AppSettings.instance
                                .recordingSpeechView = RecognizerMode.RECOGNIZER
                            setRecognizerItems(RecognizerMode.RECOGNIZER)
                        } else if (settingText == RecognizerMode.NATIVE.toString()) {
                            AnalyticsLogger.instance.logEvent(
                                AnalyticsLogger.recognizer,
                                AnalyticsLogger.nativeType
                            )
                            AppSettings.instance
                                .recordingSpeechView = RecognizerMode.NATIVE
                            setRecognizerItems(RecognizerMode.NATIVE)
                        }
                    } else if (id == SettingIds.themeId()) {
                        // The host restart comes after this inner if, so it runs even when
                        // settingText is neither LIGHT nor DARK. In that case nothing is stored
                        // and the rows stay unchanged.
                        if (settingText == ThemeMode.LIGHT.toString()) {
                            AnalyticsLogger.instance.logEvent(
                                AnalyticsLogger.theme,
                                AnalyticsLogger.lightTheme
                            )
                            AppSettings.instance
                                .themeMode = ThemeMode.LIGHT
                            setThemeItems(ThemeMode.LIGHT)
                        } else if (settingText == ThemeMode.DARK.toString()) {
                            AnalyticsLogger.instance.logEvent(
                                AnalyticsLogger.theme,
                                AnalyticsLogger.darkTheme
                            )
                            AppSettings.instance
                                .themeMode = ThemeMode.DARK
                            setThemeItems(ThemeMode.DARK)
                        }
                        (hostActivity as SettingDetailActivity).restartActivity()
                    } else if (id == SettingIds.cantoneseId()) {
                        if (settingText == CantoneseModuleVersion.ORIGINAL.toString()) {
                            AnalyticsLogger.instance.logEvent(
                                AnalyticsLogger.cantoneseMode,
                                AnalyticsLogger.version201801
                            )
                            AppSettings.instance
                                .cantoneseMode = CantoneseModuleVersion.ORIGINAL
                            // This branch rebuilds from the value read back from AppSettings
                            // rather than from the literal just assigned. The other branches pass
                            // the literal.
                            setVersionItems(AppSettings.instance.cantoneseMode)
                        } else if (settingText == CantoneseModuleVersion.VERSION202007.toString()) {
                            AnalyticsLogger.instance.logEvent(
                                AnalyticsLogger.cantoneseMode,
                                AnalyticsLogger.version202007
                            )
                            AppSettings.instance
                                .cantoneseMode = CantoneseModuleVersion.VERSION202007
                            setVersionItems(AppSettings.instance.cantoneseMode)
                        } else if (settingText == CantoneseModuleVersion.VERSION202008.toString()) {
                            AnalyticsLogger.instance.logEvent(
                                AnalyticsLogger.cantoneseMode,
                                AnalyticsLogger.version202008
                            )
                            AppSettings.instance
                                .cantoneseMode = CantoneseModuleVersion.VERSION202008
                            setVersionItems(AppSettings.instance.cantoneseMode)
                        }
                    }
                    // Pushes items again after every branch, including when nothing matched. The
                    // adapter receives whatever list the branch left, such as the unchanged rows
                    // after a language choice.
                    adapter?.setSettings(items)
                }
            })
        recyclerView?.adapter = adapter
    }

    /**
     * Calls super first and then clearViews, which each subclass implements.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
