/*
 * Holds three nullable strings named englishCheque, traditionalCheque and simplifiedCheque, all
 * null until set; toString wraps each in quotes.
 */
package evmetra.forgetthewordpen.model

class ChequeModel {
    var englishCheque: String? = null
    var traditionalCheque: String? = null
    var simplifiedCheque: String? = null

    override fun toString(): String {
        return "ChequeModel{" +
                "englishCheque='" + englishCheque + '\'' +
                ", traditionalCheque='" + traditionalCheque + '\'' +
                ", simplifiedCheque='" + simplifiedCheque + '\'' +
                '}'
    }
}
