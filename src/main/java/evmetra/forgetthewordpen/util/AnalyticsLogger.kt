/*
 * Provides one shared logger that sends Firebase Analytics events and user properties and records
 * exceptions through Crashlytics, plus a fixed set of string keys read through getters. The caller
 * must assign firebaseAnalytics before use; until then the event and property calls do nothing.
 * Exception recording gets the Crashlytics instance on each call and does not depend on that
 * field.
 */
package evmetra.forgetthewordpen.util

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AnalyticsLogger {

    /**
     * Stays null until a caller assigns it; every use goes through a safe call.
     */
    var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Sends a select-content event with a fixed item id and content type on every call; no
     * argument changes the payload.
     */
    fun sendSelectContentEvent() {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "android_id")
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "9.1")
        firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    fun recordException(throwable: java.lang.Exception) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    /**
     * Despite its name this sets a user property, with event as the property name and param as its
     * value, rather than logging an event.
     */
    fun logEvent(event: String, param: String) {
        firebaseAnalytics?.setUserProperty(event, param)
    }

    /**
     * The keys are private vars, exposed only through read-only getters, so callers can read them
     * but cannot reassign them.
     */
    companion object {

        private var CLICK_MENU = "click_menu"

        private var CLICK_RECORDING_MENU = "click recording menu"

        private var CLICK_FAVORITE_MENU = "click favorite menu"

        private var CLICK_CHEQUE_MENU = "click cheque menu"

        private var CLICK_SETTING_MENU = "click setting menu"

        private var BILLING_FLOW = "billing_flow"

        private var BILLING_FLOW_SUCCESS = "billing_flow_success"

        private var BILLING_FLOW_CONFIRM = "billing_flow_confirm"

        private var BILLING_FLOW_PAYMENT_CANCEL = "billing_flow_payment_cancel"

        private var BILLING_FLOW_ERROR = "billing_flow_error"

        private var THEME = "theme"

        private var LIGHT = "light"

        private var DARK = "dark"

        private var RECOGNIZER = "recognizer"

        private var NEW = "new"

        private var NATIVE = "native"

        private var CANTONESE_MODE = "cantonese_mode"

        private var VERSION_201801 = "201801"

        private var VERSION_202007 = "202007"

        private var VERSION_202008 = "202008"

        private var SPEECH = "speech"

        private var FAIL_SPEECH = "fail_speech"

        private var FAIL_RESULT = "fail_result"

        private var FAIL_FONT = "fail_font"

        /**
         * The holder object is created when this getter is first read, and every later read
         * returns the same instance.
         */
        val instance: AnalyticsLogger
            get() = AnalyticsLoggerHolder.instance

        val clickMenu: String
            get() = CLICK_MENU

        val clickRecordingMenu: String
            get() = CLICK_RECORDING_MENU

        val clickFavoriteMenu: String
            get() = CLICK_FAVORITE_MENU

        val clickChequeMenu: String
            get() = CLICK_CHEQUE_MENU

        val clickSettingMenu: String
            get() = CLICK_SETTING_MENU

        val billingFlow: String
            get() = BILLING_FLOW

        val billingFlowSuccess: String
            get() = BILLING_FLOW_SUCCESS

        val billingFlowConfirm: String
            get() = BILLING_FLOW_CONFIRM

        val billingFlowPaymentCancel: String
            get() = BILLING_FLOW_PAYMENT_CANCEL

        val billingFlowError: String
            get() = BILLING_FLOW_ERROR

        val theme: String
            get() = THEME

        val lightTheme: String
            get() = LIGHT

        val darkTheme: String
            get() = DARK

        val recognizer: String
            get() = RECOGNIZER

        val newType: String
            get() = NEW

        val nativeType: String
            get() = NATIVE

        val cantoneseMode: String
            get() = CANTONESE_MODE

        val version201801: String
            get() = VERSION_201801

        val version202007: String
            get() = VERSION_202007

        val version202008: String
            get() = VERSION_202008

        val speech: String
            get() = SPEECH

        val failSpeech: String
            get() = FAIL_SPEECH

        val failResult: String
            get() = FAIL_RESULT

        val failFont: String
            get() = FAIL_FONT
    }

    private object AnalyticsLoggerHolder {
        val instance = AnalyticsLogger()
    }
}
