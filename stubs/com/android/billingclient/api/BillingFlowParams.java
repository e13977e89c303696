/*
 * STAND-IN for Google Play Billing (com.android.billingclient.api) in the older form this code
 * calls, where results are plain int response codes (the served versions pass BillingResult).
 * There is no Play Store here: the client connects, answers SKU-detail queries from the small
 * product list in Products.java, and answers every purchase UNPAID (see BillingClient).
 */
package com.android.billingclient.api;

/** What BillingClient.launchBillingFlow is asked to sell: one SKU of one type. */
public class BillingFlowParams {

    private String sku_;
    private String skuType_;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return sku_;
    }

    public String getSkuType() {
        return skuType_;
    }

    public static class Builder {
        private String sku_;
        private String skuType_;

        private Builder() {
        }

        public Builder setSku(String sku) {
            sku_ = sku;
            return this;
        }

        public Builder setType(String type) {
            skuType_ = type;
            return this;
        }

        public BillingFlowParams build() {
            BillingFlowParams params = new BillingFlowParams();
            params.sku_ = sku_;
            params.skuType_ = skuType_;
            return params;
        }
    }
}
