/*
 * Stores six nullable strings, a native text, a cangjie text and four codes (cangjie, t9, pinyin,
 * zhuyin), all null until set; toString quotes each, so unset fields print as 'null' rather than
 * being omitted.
 */
package evmetra.forgetthewordpen.model

class InputMethodModel {

    var nativeText: String? = null
    var cangjieText: String? = null
    var cangjieCode: String? = null
    var t9Code: String? = null
    var pinyinCode: String? = null
    var zhuyinCode: String? = null

    override fun toString(): String {
        return "InputMethodModel{" +
                "nativeText='" + nativeText + '\'' +
                ", cangjieText='" + cangjieText + '\'' +
                ", cangjieCode='" + cangjieCode + '\'' +
                ", t9Code='" + t9Code + '\'' +
                ", pinyinCode='" + pinyinCode + '\'' +
                ", zhuyinCode='" + zhuyinCode + '\'' +
                '}'
    }
}
