/*
 * Turns a typed amount into cheque wording in three scripts. The two Chinese forms come from
 * inherited formatters. The English form splits the amount at the dot and spells dollars and cents
 * through toEnglishWords, which breaks a number into three-digit groups, and toEnglishGroup, which
 * spells one group. The word tables hold no state between calls, so one instance can serve any
 * number of amounts.
 */
package evmetra.forgetthewordpen.lang.cheque

import android.text.TextUtils

/**
 * The three cheque wordings of an amount typed as digits with at most one dot: simplified and
 * traditional Chinese from the formatters below, and English, which spells the whole dollars
 * (up to 18 digits), then the cents when they are not zero, closed by "Only".
 */
abstract class ChequeFormatter : TraditionalChineseAmountFormatter() {

    /**
     * Indexed directly by values 0 to 19, so the teens need no special case in toEnglishGroup.
     */
    private val ones = arrayOf(
        "Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
        "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"
    )
    /**
     * Indexed by the tens digit; the two empty entries stand for 0 and 1, which are never looked
     * up because values below 20 go to ones.
     */
    private val tens = arrayOf("", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety")
    /**
     * One name per three-digit group, from units up to 10^15; six entries cover whole amounts of
     * up to 18 digits.
     */
    private val scales = arrayOf("", "Thousand", "Million", "Billion", "Trillion", "Quadrillion")

    fun formatSimplified(amount: String): String? = formatAmount(amount)

    fun formatTraditional(amount: String): String? = formatTraditionalAmount(amount)

    fun formatEnglish(amount: String): String? {
        // An empty amount gives null rather than a zero wording.
        if (TextUtils.isEmpty(amount)) {
            return null
        }
        val parts = amount.split(".")
        // The whole part is parsed as a Long, so it must be plain digits.
        val dollars = parts[0].toLong()
        // As in the Chinese forms, only two fractional digits count and ".5" means 50 cents.
        val cents = if (parts.size > 1 && parts[1].isNotEmpty()) (parts[1] + "0").substring(0, 2).toInt() else 0
        // Dollars are singular only for exactly one: "1" gives "One Dollar", and "0.50" gives
        // "Zero Dollars and Fifty Cents Only".
        val res = StringBuilder(toEnglishWords(dollars)).append(if (dollars == 1L) " Dollar" else " Dollars")
        // Cents come from the first two fractional digits after padding with a zero: "05" gives 5
        // and "123" gives 12. Zero cents, as from "12.00" or from an amount with no dot, add
        // nothing before "Only".
        if (cents != 0) {
            res.append(" and ").append(toEnglishWords(cents.toLong())).append(if (cents == 1) " Cent" else " Cents")
        }
        return res.append(" Only").toString()
    }

    /**
     * Spells a whole number group by group of three digits, e.g. 1005 gives "One Thousand Five".
     */
    private fun toEnglishWords(number: Long): String {
        // Zero is spelled here because the group loop would otherwise return an empty string.
        if (number == 0L) {
            return ones[0]
        }
        val words = mutableListOf<String>()
        var rest = number
        var scale = 0
        while (rest > 0) {
            // Takes the lowest three digits each round, and inserting at the front puts higher
            // groups first: 200000000000 passes three zero groups, then 200 at scale 3 gives "Two
            // Hundred Billion".
            val group = (rest % 1000).toInt()
            if (group != 0) {
                // Zero groups are skipped, so 1000000 gives "One Million" with no "Thousand"; trim
                // drops the trailing space that the empty units scale leaves.
                words.add(0, (toEnglishGroup(group) + " " + scales[scale]).trim())
            }
            rest /= 1000
            scale++
        }
        return words.joinToString(" ")
    }

    /**
     * Spells 0 to 999: 234 gives "Two Hundred" plus "Thirty-Four"; a group of 0 gives an empty
     * string, but toEnglishWords never passes one.
     */
    private fun toEnglishGroup(group: Int): String {
        val words = mutableListOf<String>()
        if (group >= 100) {
            words.add(ones[group / 100] + " Hundred")
        }
        val below100 = group % 100
        // Values 1 to 19, including 10 to 19, come straight from ones, so 110 gives "One Hundred
        // Ten".
        if (below100 in 1..19) {
            words.add(ones[below100])
        } else if (below100 >= 20) {
            // A zero units digit leaves the tens word bare, so 40 gives "Forty"; otherwise the two
            // words join with a hyphen, so 34 gives "Thirty-Four".
            words.add(tens[below100 / 10] + if (below100 % 10 != 0) "-" + ones[below100 % 10] else "")
        }
        return words.joinToString(" ")
    }
}
