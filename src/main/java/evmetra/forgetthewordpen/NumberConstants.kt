package evmetra.forgetthewordpen

/**
 * Tab positions; settingPage selects SettingsFragment in MainActivity.createFragment.
 */
interface NumberConstants {
    companion object {
        val recordingPage = 1
        val chequePage = 3
        val favoritePage = 2
        val settingPage = 4
    }
}
