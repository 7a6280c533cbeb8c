/*
 * Holds two nullable words, tcWord and scWord, printed by toString.
 */
package evmetra.forgetthewordpen.model

class TranslateModel {
  var tcWord: String? = null
  var scWord: String? = null

  override fun toString(): String {
    return "TranslateModel(tcWord=$tcWord, scWord=$scWord)"
  }
}
