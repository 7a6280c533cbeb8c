/*
 * Converts text character by character using a word-pair table read from an asset, and maps a
 * fixed set of input words to replacement forms. toTraditional reads and parses
 * "chinese_translate.txt" again on every call, builds a list of pairs, then replaces each
 * character of the source with the second word of the first matching pair. normalizeWord is
 * independent of the table and returns null when a word is not listed. One shared instance is
 * handed out through a holder object that is initialized on first access.
 */
package evmetra.forgetthewordpen.lang

import android.content.Context
import evmetra.forgetthewordpen.model.TranslateModel
import evmetra.forgetthewordpen.util.AssetUtil

class ChineseConverter {

    companion object {
        /**
         * Returns the same instance on every call.
         */
        fun getInstance(): ChineseConverter {
            return ConverterHolder.converter
        }

    }

    /**
     * The asset is reread and reparsed on each call; when it is null or blank the source comes
     * back unchanged, and source must be non-null on both paths.
     */
    fun toTraditional(context: Context, source: String?) : String {

        val text = AssetUtil.instance.readAssetText(context, "chinese_translate.txt")
        if (text.isNullOrBlank()) {
            return source!!
        } else {
            val languageList : MutableList<TranslateModel> = mutableListOf()
            // Every line must hold two words separated by a space, because index 1 is read without
            // a check.
            val splitList = text.split("\n")
            for (word in splitList) {
                val scTc = word.split(" ")
                val model = TranslateModel()
                model.scWord = scTc[0]
                model.tcWord = scTc[1]
                languageList.add(model)
            }
            var traditionalText = ""
            // The empty-pattern split yields one piece per character, and any empty pieces add
            // nothing when appended; e.g. with a single pair "a A", the source "ab" becomes "Ab".
            for (chWord in source!!.split("".toRegex()).dropLastWhile { it.isEmpty() }) {
                // Linear scan of the whole table for each character; if a first word appears
                // twice, only the earliest line is used.
                val foundList = languageList.filter { chWord == it.scWord }
                traditionalText =
                        if (foundList.isNotEmpty()) traditionalText.plus(foundList[0].tcWord) else traditionalText.plus(chWord)
            }
            return traditionalText
        }

    }

    /**
     * Matches the whole word exactly and case-sensitively, so variants differing only in letter
     * case are listed as separate keys; several keys share one result, and any unlisted word gives
     * null.
     */
    fun normalizeWord(originWord: String): String? {
        return when (originWord) {
            "\u5462\u5481hea" -> "\u6369\u5481\u68c4"
            "hea" -> "\u8fc6"
            "un\u8173" -> "\u47f4\u8173"
            "\u5414\u98ef" -> "\u55ab\u98ef"
            "\u5ea6\u7e2e" -> "\u5eb9\u7e2e"
            "\u7028\u91ce" -> "\u5414\u91ce"
            "\u7206\u62c6" -> "\u3ffa\u3fed"
            "\u7206\u64e6" -> "\u3ffa\u3fed"
            "\u7b2c\u65e5" -> "\u905e\u65e5"
            "\u7b26\u788c" -> "\u7b26\u7c59"
            "\u8f15\u9a0e" -> "\u8f15\u64ce"
            "\u90a3\u897f" -> "\u4ff9\u7c01"
            "hang ten" -> "\u8f15\u64ce"
            "\u5527\u6697\u7621" -> "\u64f3\u6697\u7621"
            "\u5c71\u5361\u5566" -> "\u5c71\u65ef\u65ee"
            "\u62d7\u624b\u74dc" -> "\u62d7\u624b\u81bc"
            "\u6253\u908a\u7210" -> "\u6253\u7502\u7210"
            "\u978b\u62fe\u62fe" -> "\u698e\u6b70\u6b70"
            "\u9677\u8fa6\u96e3" -> "\u519a\u552a\u5525"
            "\u6797\u6797\u5b38\u5b38" -> "\u6dcb\u6dcb\u700b\u700b"
            "\u689d\u689dFing" -> "\u540a\u540a\u63c8"
            "\u689d\u689dfing" -> "\u540a\u540a\u63c8"
            "\u9739\u9742\u5361\u5566" -> "\u8662\u792b\u7dd9\u561e"
            else -> null
        }
    }

    private object ConverterHolder {
        val converter = ChineseConverter()
    }

}
