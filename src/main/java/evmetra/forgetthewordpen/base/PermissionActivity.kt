/*
 * Adds microphone permission handling to activities. requestRecordAudioPermission reports whether
 * RECORD_AUDIO is granted and can ask for it with request code 600. When the result for that code
 * comes back granted, onRequestPermissionsResult starts recording on the hosted fragment if it is
 * a RecordingAudioFragment. This depends on replaceFragment having set currentFragment.
 */
package evmetra.forgetthewordpen.base

import android.Manifest
import android.content.pm.PackageManager
import evmetra.forgetthewordpen.speech.RecordingAudioFragment
import evmetra.forgetthewordpen.util.DebugLog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

abstract class PermissionActivity:AppUpdateActivity(){
    /**
     * Returns true only when already granted; after a false return with a request issued, the
     * user's answer arrives later in onRequestPermissionsResult, not from this call.
     */
    fun requestRecordAudioPermission(requestPermissionIfNotGranted:Boolean):Boolean{
        val speechPermission=ContextCompat
                .checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        val permissions=ArrayList<String>()

        if (speechPermission!=PackageManager.PERMISSION_GRANTED){
            permissions.add(Manifest.permission.RECORD_AUDIO)
        }

        if (permissions.isNotEmpty()){
            if (requestPermissionIfNotGranted) {
                // 600 is the record-audio request code
                ActivityCompat.requestPermissions(this
                    , permissions.toTypedArray()
                    , 600)
            }
            return false
        }

        return true
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        DebugLog.instance.logDebug("onRequestPermissionsResult requestCode:${requestCode} Fragment:${currentFragment}")
        val fragment=currentFragment

        // Only the first result is checked, which is RECORD_AUDIO because that is the only
        // permission this class asks for; an empty result array, as after an interrupted request,
        // is ignored.
        if (requestCode == 600
            && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
            if (fragment is RecordingAudioFragment) {

                fragment.startRecordingIfAllowed()

            }
        }
    }
}
