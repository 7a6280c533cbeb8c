/*
 * Checks the lower layers without starting a screen: ChineseConverter, WordRepository,
 * AppSettings, EncryptedStringRequest with EncryptionUtil, and LanguageHelper. The request test
 * calls the request's protected parse methods through reflection, so it depends on their exact
 * names and parameter types. The language test changes the default Locale and the saved language,
 * which the rest of the app reads.
 */
package evmetra.forgetthewordpen

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.VolleyError
import evmetra.forgetthewordpen.lang.ChineseConverter
import evmetra.forgetthewordpen.data.database.WordRepository
import evmetra.forgetthewordpen.network.request.EncryptedStringRequest
import evmetra.forgetthewordpen.util.EncryptionUtil
import evmetra.forgetthewordpen.util.LanguageHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Locale
import java.util.zip.CRC32

/** The rules under the jobs: conversion, the dictionary, saved settings, backend requests, language codes. */
class RulesTest : AppTest() {

    @Test
    fun simplifiedBecomesTraditionalCharacterByCharacter() {
        val converter = ChineseConverter.getInstance()
        // Conversion works character by character: Latin letters, spaces and digits pass through
        // unchanged, so abc 广东话 1 keeps everything but the three Chinese characters.
        assertEquals("廣東話", converter.toTraditional(app, "广东话"))
        assertEquals("abc 廣東話 1", converter.toTraditional(app, "abc 广东话 1"))
        // normalizeWord maps the known lower-case word and gives null for its upper-case spelling,
        // so the lookup is case sensitive.
        assertEquals("\u8fc6", converter.normalizeWord("hea"))
        assertNull(converter.normalizeWord("HEA"))
    }

    @Test
    fun dictionaryGivesEveryReading() {
        val readings = WordRepository.instance.queryByWord("好")
        // queryByWord returns one entry per reading, in stored order, with the other fields
        // repeated on each; an unknown character gives an empty list, not null.
        assertEquals(listOf("hǎo", "hào"), readings.map { it.pinyinCode })
        assertTrue(readings.all { it.nativeText == "好" && it.cangjieCode == "VND" && it.cangjieText == "女弓木" })
        assertTrue(WordRepository.instance.queryByWord("☃").isEmpty())
    }

    @Test
    fun settingsKeepEnumsAndClearTheMatchList() {
        val settings = AppSettings.instance
        settings.cantoneseMode = CantoneseModuleVersion.VERSION202008
        settings.themeMode = ThemeMode.DARK
        settings.recordingSpeechView = RecognizerMode.NATIVE
        assertEquals(CantoneseModuleVersion.VERSION202008, settings.cantoneseMode)
        assertEquals(ThemeMode.DARK, settings.themeMode)
        assertEquals(RecognizerMode.NATIVE, settings.recordingSpeechView)
        // The match list comes back in the order it was stored, and setting null makes it read
        // back as null.
        settings.matchResultList = listOf("你好", "你號")
        assertEquals(listOf("你好", "你號"), settings.matchResultList)
        settings.matchResultList = null
        assertNull(settings.matchResultList)
    }

    @Test
    fun requestSendsBlankParamsEmptyAndDecryptsTheAnswer() {
        // A blank value is sent as an empty field; pairs keep the map's insertion order and each
        // pair ends with &.
        val params = linkedMapOf("data" to " ", "androidVersion" to "91")
        val request = EncryptedStringRequest(1, "http://localhost:8765/version", params, null, null)
        assertEquals("data=&androidVersion=91&", String(request.body))

        // The CRC is the CRC32 of the package name's bytes. The server side encrypts with it, and
        // parseNetworkResponse decrypts back to the same JSON, Chinese text included.
        val crc = EncryptionUtil.instance.getCrcCode(app)
        assertEquals(CRC32().apply { update(app.packageName.toByteArray()) }.value, crc)
        val answer = BackendServer.encrypt("{\"isUpdate\":true,\"note\":\"廣東話\"}", crc)
        val parsed = parse(request, NetworkResponse(answer.toByteArray()))
        assertEquals("{\"isUpdate\":true,\"note\":\"廣東話\"}", parsed.result)

        // On an HTTP error the returned error's message is the response body as text.
        val error = VolleyError(NetworkResponse(500, "server down".toByteArray(), false, 0, emptyList()))
        assertEquals("server down", invokeParseNetworkError(request, error).message)
    }

    /**
     * parseNetworkResponse is protected, so it is reached by reflection; the Volley Response's
     * result holds the decrypted string.
     */
    private fun parse(request: EncryptedStringRequest, response: NetworkResponse) =
        EncryptedStringRequest::class.java.getDeclaredMethod("parseNetworkResponse", NetworkResponse::class.java)
            .apply { isAccessible = true }.invoke(request, response) as Response<*>

    private fun invokeParseNetworkError(request: EncryptedStringRequest, error: VolleyError) =
        EncryptedStringRequest::class.java.getDeclaredMethod("parseNetworkError", VolleyError::class.java)
            .apply { isAccessible = true }.invoke(request, error) as VolleyError

    @Test
    fun languageCodeFromSettingOrDeviceLocale() {
        val helper = LanguageHelper.instance
        // A saved language code wins over the device locale; an empty one falls back to the
        // default Locale, which the loop below sets in turn.
        AppSettings.instance.selectedLanguage = "sc"
        assertEquals("sc", helper.getLanguageCode())
        AppSettings.instance.selectedLanguage = ""
        val codes = mapOf(Locale("zh") to "zh", Locale("zh", "HK") to "zh", Locale.SIMPLIFIED_CHINESE to "sc",
            Locale.ENGLISH to "en", Locale.US to "zh", Locale.TAIWAN to "zh")
        for ((locale, code) in codes) {
            Locale.setDefault(locale)
            assertEquals(code, helper.getLanguageCode())
        }
        AppSettings.instance.selectedLanguage = "en"
        // applyLocale returns a context whose first configured locale follows the saved code.
        assertEquals(Locale.ENGLISH, helper.applyLocale(app).resources.configuration.locales[0])
    }
}
