/*
 * Three theme choices, kept in the themeMode setting.
 */
package evmetra.forgetthewordpen

/**
 * DEFAULT follows the system night mode until SplashScreenActivity settles it to LIGHT or DARK.
 */
enum class ThemeMode {
    DEFAULT, LIGHT, DARK
}
