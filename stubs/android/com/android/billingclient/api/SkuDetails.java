// Stand-in for Play Billing (version 3 API, not served; a billing service): a product's details, made from its id.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;

    /**
     * The library builds this from JSON text instead.
     */
    public SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + sku + ", type=" + type + "}";
    }
}
