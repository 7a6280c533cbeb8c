/*
 * A mutable row for one option in a settings list.
 */
package evmetra.forgetthewordpen.model

/**
 * One option of a setting: its label, the value saved when it is picked, and whether it is the
 * current one.
 */
class SettingModel(var title: String?, var value: String?, var isSelected: Boolean) {

    /**
     * A plain class has no generated toString, so this spells out all three fields.
     */
    override fun toString(): String {
        return "SettingModel(title=$title, value=$value, isSelected=$isSelected)"
    }
}
