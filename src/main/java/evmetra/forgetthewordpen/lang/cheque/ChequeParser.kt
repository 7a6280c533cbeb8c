/*
 * Checks a decimal number string and turns it into a ChequeModel holding English, Traditional
 * Chinese and Simplified Chinese text from the inherited formatter methods. It returns null when
 * the number is out of range or any text comes out empty. One shared instance comes from a holder
 * object.
 */
package evmetra.forgetthewordpen.lang.cheque

import android.text.TextUtils
import evmetra.forgetthewordpen.model.ChequeModel
import java.math.BigInteger

class ChequeParser : ChequeFormatter() {

    companion object {

        fun getInstance() : ChequeParser {
            return InstanceHolder.instance
        }

    }

    /**
     * Only the part before the first '.' is range-checked: "0.50" gives 0 and returns null, "12.5"
     * passes with 12. A part that is not an integer makes BigInteger throw NumberFormatException.
     */
    fun parseCheque(chequeNumberText: String) : ChequeModel? {

        //should be 1 <= n <= 999999999999999999
        if (BigInteger(chequeNumberText.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }[0]) > BigInteger("999999999999999999")) return null
        if (BigInteger(chequeNumberText.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }[0]) < BigInteger("1")) return null

        //convert number to cheque
        val chequeEn = formatEnglish(chequeNumberText)
        val chequeTc = formatTraditional(chequeNumberText)
        val chequeSc = formatSimplified(chequeNumberText)


        // TextUtils.isEmpty treats null as empty, so a null from any formatter also gives null.
        return if (TextUtils.isEmpty(chequeEn) || TextUtils.isEmpty(chequeTc) || TextUtils.isEmpty(chequeSc)) null else {
            val chequeModel = ChequeModel()
            chequeModel.englishCheque = chequeEn
            chequeModel.traditionalCheque = chequeTc
            chequeModel.simplifiedCheque = chequeSc
            chequeModel
        }
    }

    private object InstanceHolder {
        val instance = ChequeParser()
    }
}
