/*
 * Constructor-built mutable record of an integer id and three optional strings, title, code and
 * actionTitle; toString prints them all.
 */
package evmetra.forgetthewordpen.model

class LanguageModel(var id: Int, var title: String?, var code: String?, var actionTitle: String?) {

    override fun toString(): String {
        return "LanguageModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", code='" + code + '\'' +
                ", actionTitle='" + actionTitle + '\'' +
                '}'
    }
}
