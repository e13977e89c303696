/*
 * STAND-IN for Google Play Billing (com.android.billingclient.api) in the older form this code
 * calls, where results are plain int response codes (the served versions pass BillingResult).
 * There is no Play Store here: the client connects, answers SKU-detail queries from the small
 * product list in Products.java, and answers every purchase UNPAID (see BillingClient).
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * One purchase as the store reports it: its JSON ("orderId", "productId", "purchaseToken",
 * "purchaseTime"...) and the store's signature of that JSON. This stand-in never makes one, since
 * every purchase here ends unpaid.
 */
public class Purchase {

    private final String originalJson_;
    private final String signature_;
    private final JSONObject parsedJson_;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        originalJson_ = jsonPurchaseInfo;
        signature_ = signature;
        parsedJson_ = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return parsedJson_.optString("orderId");
    }

    public String getSku() {
        return parsedJson_.optString("productId");
    }

    public String getPurchaseToken() {
        return parsedJson_.optString("token", parsedJson_.optString("purchaseToken"));
    }

    public String getOriginalJson() {
        return originalJson_;
    }

    public String getSignature() {
        return signature_;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson_;
    }
}
