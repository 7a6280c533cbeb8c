/*
 * Carries seven nullable strings, all set through the constructor and mutable afterwards; toString
 * wraps each value in quotes, so an unset field prints as 'null' inside quotes rather than being
 * left out.
 */
package evmetra.forgetthewordpen.model

class BillingModel(var packageName: String?, var orderId: String?,
    var productId: String?, var developerPayload: String?,
    var purchaseTime: String?, var purchaseState: String?, var purchaseToken: String?) {

    override fun toString(): String {
        return "BillingModel{" +
                "packageName='" + packageName + '\'' +
                ", orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                ", purchaseTime='" + purchaseTime + '\'' +
                ", purchaseState='" + purchaseState + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                '}'
    }
}
