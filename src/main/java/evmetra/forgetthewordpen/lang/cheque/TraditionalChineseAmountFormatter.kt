/*
 * Turns a decimal amount string into traditional-Chinese cheque wording, such as 貳圓伍角正 for "2.5".
 * formatTraditionalAmount splits the text at the dot, spells the integer part with toWords, then
 * adds 圓, up to two fractional digits as 角 and 分, and a closing 正. toWords recurses over
 * four-digit groups and reads each digit through digitValueAt. The class keeps its own private
 * digit and unit tables with traditional characters such as 貳, 萬 and 億.
 */
package evmetra.forgetthewordpen.lang.cheque

import android.text.TextUtils
import java.math.BigInteger

abstract class TraditionalChineseAmountFormatter:ChineseAmountFormatter() {

    private fun toDigitChar(digit: Int): String {
        return when(digit){
            0 -> "零"
            1 -> "壹"
            2 -> "貳"
            3 -> "叁"
            4 -> "肆"
            5 -> "伍"
            6 -> "陸"
            7 -> "柒"
            8 -> "捌"
            9 -> "玖"
            else -> ""
        }
    }

    private fun toUnitChar(unit: Int): String {
        return when(unit){
            1 -> "拾"
            2 -> "佰"
            3 -> "仟"
            4 -> "萬"
            5 -> "億"
            6 -> "兆"
            7 -> "京"
            else -> ""
        }
    }

    private fun toWords(digits: String): String? {
        if (digits.count() >= 5) {
            val rem = digits.count() % 4
            // m is the head group's length: 6 digits give rem 2, so m is 2, and 8 digits give m of
            // 4.
            val m = if (rem == 0) 4 else rem
            val h = digits.substring(0, m)
            var l = digits.substring(m)
            var contain = false
            // skip the leading zeros of the lower part
            for (i in l.indices) {
                // contain records zeros between the head and the first nonzero lower digit so that
                // one 零 is written; an all-zero lower part ends with contain false and no 零.
                if (i == l.count() - 1 && l[i] == '0') {
                    contain = false
                } else if (l[i] == '0') {
                    contain = true
                } else {
                    l = l.substring(i)
                    break
                }
            }
            // 5 to 8 digits map to 萬, 9 to 12 to 億, 13 to 16 to 兆, and 17 or 18 to 京. For example,
            // 12 digits give 12/4+3-1 = 5.
            val unit = (digits.count() / 4) + 3
            val unit1 = unit - if (m == 4) 1 else 0
            // For "100005", h is "10" and l is "0005", which becomes "5" with contain true; unit
            // is 6/4+3 = 4, giving 壹拾萬零伍.
            return toWords(h) + toUnitChar(unit1) + (if (contain) "零" else "") + (if (BigInteger(l) == BigInteger.ZERO) "" else toWords(l))
        } else {
            if (digits.count() == 1) return toDigitChar(digitValueAt(digits, 0))
            else {
                // For "305", the head is 叁佰 and l is "05"; the zero is skipped and sets contain,
                // giving 叁佰零伍.
                val h = toDigitChar(digitValueAt(digits,0)) + toUnitChar(digits.count() - 1)
                val l = digits.substring(1)
                if (l.toInt() == 0) {
                    return h
                } else {
                    l.indices.forEach {
                        if (l[it] == '0') {
                        } else {
                            val contain = l.substring(0, it).contains('0')
                            return h + (if (contain) "零" else "") + toWords(l.substring(it))
                        }
                    }
                }
            }
        }
        return null
    }

    protected fun formatTraditionalAmount(amount: String):String? {
        if (TextUtils.isEmpty(amount)) {
            return null
        } else {
            val strArr = amount.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var preStr = strArr[0]
            var floatStr: String
            try {
                // Without a dot the array has one element, so this throws and the fraction is
                // taken as empty.
                floatStr = strArr[1]
            } catch (e: ArrayIndexOutOfBoundsException) {
                floatStr = ""
            }
            val res = StringBuilder().append(toWords(preStr)).append("圓")
            if (floatStr != "" && floatStr.toInt() != 0) {
                if (floatStr.length < 2) {
                    floatStr += "0" //if it is .5, change to .50
                }
                val jiao = floatStr.substring(0, 1)
                // Only the first two fractional digits are read: ".05" skips the zero 角 and gives
                // 伍分.
                val fen = floatStr.substring(1, 2)
                if (jiao != "0") {
                    res.append(toDigitChar(digitValueAt(jiao, 0))).append("角")
                }
                if (fen != "0") {
                    res.append(toDigitChar(digitValueAt(fen,0))).append("分")
                }
            }
            res.append("正")
            return res.toString()
        }
    }
}
