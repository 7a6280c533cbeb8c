/*
 * Forwards key and decryption requests to native functions in the "native-lib" library. The
 * companion's init loads the library when the class is first initialized, before any native method
 * can run. The public getters and methods only delegate to the private external functions.
 */
package evmetra.forgetthewordpen.util

import android.content.Context

class EncryptionUtil {

    val fbInterstitialKey: String
        get() = fbInterstitialKey()

    val fbNativeBannerKey: String
        get() = fbNativeBannerKey()

    private external fun fbInterstitialKey(): String

    private external fun fbNativeBannerKey(): String

    private external fun decrypt(context: Any, message: String): String

    private external fun crcCode(context: Any): Long

    fun decryptCode(context: Context, data: String): String {
        return decrypt(context, data)
    }

    fun getCrcCode(context: Context): Long {
        return crcCode(context)
    }

    companion object {

        val instance: EncryptionUtil
            get() = InstanceHolder.instance

        init {
            System.loadLibrary("native-lib")
        }
    }

    object InstanceHolder {

        val instance = EncryptionUtil()
    }
}
