/*
 * Three Cantonese recogniser module choices, kept in the cantoneseMode setting.
 */
package evmetra.forgetthewordpen

/**
 * The Cantonese recogniser module asked for: ORIGINAL is the 201801 one.
 */
enum class CantoneseModuleVersion {
    ORIGINAL, VERSION202007, VERSION202008
}
