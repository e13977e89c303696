/*
 * STAND-IN for Google Play Billing (com.android.billingclient.api) in the older form this code
 * calls, where results are plain int response codes (the served versions pass BillingResult).
 * There is no Play Store here: the client connects, answers SKU-detail queries from the small
 * product list in Products.java, and answers every purchase UNPAID (see BillingClient).
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Which SKUs of which type (BillingClient.SkuType) a detail query asks for. */
public class SkuDetailsParams {

    private List<String> skusList_;
    private String skuType_;

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return skusList_;
    }

    public String getSkuType() {
        return skuType_;
    }

    public static class Builder {
        private List<String> skusList_;
        private String skuType_;

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            skusList_ = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            skuType_ = type;
            return this;
        }

        public SkuDetailsParams build() {
            SkuDetailsParams params = new SkuDetailsParams();
            params.skusList_ = skusList_;
            params.skuType_ = skuType_;
            return params;
        }
    }
}
