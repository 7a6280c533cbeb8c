package evmetra.forgetthewordpen.lang.cheque

import android.text.TextUtils
import java.math.BigInteger

abstract class ChineseAmountFormatter:NumberFormatBase() {

    private fun toDigitChar(digit: Int): String {
        return when(digit){
            0 -> "零"
            1 -> "壹"
            2 -> "贰"
            3 -> "叁"
            4 -> "肆"
            5 -> "伍"
            6 -> "陆"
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
            4 -> "万"
            5 -> "亿"
            6 -> "兆"
            7 -> "京"
            else -> ""
        }
    }

    /**
     * Spells a string of decimal digits. Five or more digits are split so that the lower part is a
     * whole number of four-digit groups, and the head group gets 万, 亿, 兆 or 京.
     */
    private fun toWords(digits: String): String? {
		if (digits.count() >= 5) {
			val rem = digits.count() % 4
			val m = if (rem == 0) 4 else rem
			val h = digits.substring(0, m)
			var l = digits.substring(m)
			var contain = false
			// skip the leading zeros of the lower part
			for (i in l.indices) {
				// An all-zero lower part is left as is and clears contain, so nothing follows the
				// unit. For example, "100000000" gives 壹亿.
				if (i == l.count() - 1 && l[i] == '0') {
					contain = false
				} else if (l[i] == '0') {
					contain = true
				} else {
					l = l.substring(i)
					break
				}
			}
			// 5 to 8 digits give 4 (万), 9 to 12 give 5 (亿), 13 to 16 give 6 (兆), and 17 or 18 give
			// 7 (京). The m == 4 step lowers the unit when the head is a full group: 8 digits give
			// 8/4+3-1 = 4.
			val unit = (digits.count() / 4) + 3
			val unit1 = unit - if (m == 4) 1 else 0
			return toWords(h) + toUnitChar(unit1) + (if (contain) "零" else "") + (if (BigInteger(l) == BigInteger.ZERO) "" else toWords(l))
		} else {
			if (digits.count() == 1) return toDigitChar(digitValueAt(digits, 0))
			else {
				val h = toDigitChar(digitValueAt(digits,0)) + toUnitChar(digits.count() - 1)
				val l = digits.substring(1)
				if (l.toInt() == 0) {
					return h
				} else {
					l.indices.forEach {
						if (l[it] == '0') {
						} else {
							// Zeros before the next nonzero digit become a single 零. For example,
							// "1005" gives 壹仟零伍.
							val contain = l.substring(0, it).contains('0')
							return h + (if (contain) "零" else "") + toWords(l.substring(it))
						}
					}
				}
			}
		}
        return null
    }

    protected fun formatAmount(amount: String):String? {
        if (TextUtils.isEmpty(amount)) {
            return null
        } else {
            // Trailing empty pieces are dropped, so "12." yields one element and no fraction.
            val strArr = amount.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var preStr = strArr[0]
            var floatStr: String
            try {
                floatStr = strArr[1]
            } catch (e: ArrayIndexOutOfBoundsException) {
                floatStr = ""
            }
            val res = StringBuilder().append(toWords(preStr)).append("圆")
            // Only the first two fractional digits are read, and a fraction of zero such as ".00"
            // adds nothing. The fraction must be all digits, or toInt throws.
            if (floatStr != "" && floatStr.toInt() != 0) {
                if (floatStr.length < 2) {
                    floatStr += "0" //if it is .5, change to .50
                }
                val jiao = floatStr.substring(0, 1)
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
