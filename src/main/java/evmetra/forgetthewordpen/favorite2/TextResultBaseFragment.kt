/*
 * Base for the result screen. It wires the error views and the back button, and turns
 * AppSettings.matchResultList into favorites rows for the subclass's adapter. The subclass must
 * assign the lateinit views before calling any method here. bindErrorViews hides both error views
 * and prepareViews shows them, so calling bindErrorViews first, as TextResultFragment does, leaves
 * them visible. The font error view builds a report object, serializes it to JSON and passes it to
 * the abstract submitReport.
 */
package evmetra.forgetthewordpen.favorite2

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import evmetra.forgetthewordpen.JsonHelper
import evmetra.forgetthewordpen.AppSettings
import evmetra.forgetthewordpen.R
import evmetra.forgetthewordpen.SettingIds
import evmetra.forgetthewordpen.NumberConstants
import evmetra.forgetthewordpen.activity.result.TextResultActivity
import evmetra.forgetthewordpen.activity.settingDetail.SettingDetailActivity
import evmetra.forgetthewordpen.data.bundle.BundleMapper
import evmetra.forgetthewordpen.data.database.HistoryStore
import evmetra.forgetthewordpen.favorites.FavoriteAdapter
import evmetra.forgetthewordpen.lang.ChineseConverter
import evmetra.forgetthewordpen.lang.LanguageProvider
import evmetra.forgetthewordpen.model.FavoriteModel
import evmetra.forgetthewordpen.model.ReportModel
import evmetra.forgetthewordpen.model.SettingDetailModel
import evmetra.forgetthewordpen.ui.BaseFragment
import evmetra.forgetthewordpen.util.AnalyticsLogger
import evmetra.forgetthewordpen.util.LanguageHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 「翻譯結果頁面基礎設定」
 */
abstract class TextResultBaseFragment : BaseFragment() {

    /**
     * These are assigned by the subclass, not here; reading one before it is set throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var textResultAdapter: FavoriteAdapter
    protected lateinit var textResultRecyclerView: RecyclerView
    protected lateinit var errorResultSpeechView: LinearLayout
    protected lateinit var errorResultFontView: LinearLayout
    protected lateinit var backButton: ImageView

    protected val favorites = mutableListOf<FavoriteModel>()

    // 由子類別送出回報內容
    protected abstract fun submitReport(message: String)

    // 開始準備頁面
    protected fun prepareViews() {
        // Both error views become visible together; this undoes the GONE set in bindErrorViews.
        errorResultSpeechView.visibility = View.VISIBLE
        errorResultFontView.visibility = View.VISIBLE
    }

    // 綁定錯誤頁面
    protected fun bindErrorViews() {
        // Both error views start hidden each time they are bound, until prepareViews shows them.
        errorResultSpeechView.visibility = View.GONE
        errorResultFontView.visibility = View.GONE

        // The click opens the settings detail screen on the recording page for the recognizer
        // setting. It casts the host to TextResultActivity, so hosting this fragment elsewhere
        // throws ClassCastException.
        errorResultSpeechView.setOnClickListener {
            AnalyticsLogger.instance.logEvent(AnalyticsLogger.failSpeech, AnalyticsLogger.failResult)

            val settingDetailModel = SettingDetailModel().apply {
                selectPage = NumberConstants.recordingPage
                settingId = SettingIds.recognizerId()
            }

            val settingDetailIntent = Intent(hostActivity, SettingDetailActivity::class.java).apply {
                // BundleMapper turns the model into the extras that SettingDetailActivity is
                // started with.
                putExtras(BundleMapper.instance.createSettingDetailBundle(settingDetailModel))
            }
            startActivityForResult(settingDetailIntent, 400)

            (hostActivity as TextResultActivity).animateForward()
            (hostActivity as TextResultActivity).finish()
        }


        errorResultFontView.setOnClickListener {
            AnalyticsLogger.instance.logEvent(AnalyticsLogger.failSpeech, AnalyticsLogger.failFont)

            // The report collects app, device and language details plus the current speech and
            // Cantonese modes.
            val report = ReportModel().apply {
                appVersion = "9.1"
                appLanguage = LanguageHelper.instance.getLanguageCode()
                deviceModel = Build.MODEL
                deviceVersion = Build.VERSION.RELEASE
                deviceLanguage = LanguageHelper.instance.getSystemLocale()
                // lastPickerLanguage is used as an index into the freshly built language list, so
                // it must fall within that list's range.
                lastPickerLanguage = LanguageProvider.getInstance().buildLanguageList(hostActivity!!)[AppSettings.instance.lastPickerLanguage].actionTitle
                speechMode = AppSettings.instance.recordingSpeechView.toString()
                cantoneseMode = AppSettings.instance.cantoneseMode.toString()
                // If matchResultList is null, toString yields the text "null" rather than failing.
                description = AppSettings.instance.matchResultList.toString()
            }
            // The whole report goes as one GSON JSON string to the subclass's submitReport.
            val reportString = JsonHelper.gson.toJson(report)

            submitReport(reportString)

            // The toast appears as soon as submitReport returns; nothing here waits for a reply. The
            // view is then hidden, so one report can be sent per display.
            Toast.makeText(hostActivity, getString(R.string.send_successfully_message), Toast.LENGTH_SHORT).show()
            errorResultFontView.visibility = View.GONE
        }


        backButton.setOnClickListener {
            hostActivity!!.onBackPressed()
        }
    }


    /**
     * 選擇比對簿
     * 並呼叫底層介面顯示分辨後的結果
     */
    protected fun showFavoriteResults() {
        // With no match list there is nothing to show, so the screen backs out instead.
        if (AppSettings.instance.matchResultList != null) {
            val results = mutableListOf<FavoriteModel>()

            for (word in AppSettings.instance.matchResultList!!) {
                // Each word yields its traditional form, preceded by a normalized form only when
                // that form is not blank. Two words give up to four rows in the order norm1,
                // trad1, norm2, trad2. No duplicates are removed, so a normalized form equal to
                // the traditional one appears twice.
                val traditional = ChineseConverter.getInstance().toTraditional(hostActivity!!, word)
                val normalized = ChineseConverter.getInstance().normalizeWord(traditional)

                if (!normalized.isNullOrBlank()) {
                    val normalizedFavorite = FavoriteModel().apply {
                        message = normalized
                    }
                    results.add(normalizedFavorite)
                }
                val traditionalFavorite = FavoriteModel().apply {
                    message = traditional
                }
                results.add(traditionalFavorite)
            }

            // Favorite flags are attached to the rows before the adapter receives them, so each
            // row can show whether it is already saved.
            HistoryStore.instance.attachFavoriteFlags(results)

            // The flag is true only when the last picker language is Cantonese, Taiwanese or
            // Putonghua.
            textResultAdapter.setItemsAndKeyboard(results, AppSettings.instance.lastPickerLanguage == LanguageProvider.getCantoneseCode() ||
                    AppSettings.instance.lastPickerLanguage == LanguageProvider.getPutonghuaCode() ||
                    AppSettings.instance.lastPickerLanguage == LanguageProvider.getTaiwaneseCode())
        } else {
            hostActivity!!.onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

}
