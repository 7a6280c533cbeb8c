/*
 * A two-valued state, on or off, with no further values.
 */
package evmetra.forgetthewordpen

enum class ToggleMode {
    ON, OFF
}
