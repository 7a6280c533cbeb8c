package evmetra.forgetthewordpen.lang.cheque

/**
 * Digit access shared by the amount formatters.
 */
abstract class NumberFormatBase {

    /**
     * The numeric value of the decimal digit at index, e.g. ("1005", 3) gives 5.
     */
    protected fun digitValueAt(digits: String, index: Int): Int = digits[index] - '0'
}
