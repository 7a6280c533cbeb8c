package evmetra.forgetthewordpen

/**
 * Tab positions; fourth selects SettingsFragment in MainActivity.createFragment.
 */
interface NumberConstants {
    companion object {
        val first = 1
        val third = 3
        val second = 2
        val fourth = 4
    }
}
