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
 * One product's store listing, read from its JSON ("productId", "type", "price",
 * "price_amount_micros", "price_currency_code", "title", "description", and for subscriptions
 * and offers "subscriptionPeriod", "freeTrialPeriod", "introductoryPrice...").
 */
public class SkuDetails {

    private final String originalJson_;
    private final JSONObject parsedJson_;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        originalJson_ = jsonSkuDetails;
        parsedJson_ = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return parsedJson_.optString("productId");
    }

    public String getType() {
        return parsedJson_.optString("type");
    }

    public String getPrice() {
        return parsedJson_.optString("price");
    }

    public long getPriceAmountMicros() {
        return parsedJson_.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return parsedJson_.optString("price_currency_code");
    }

    public String getTitle() {
        return parsedJson_.optString("title");
    }

    public String getDescription() {
        return parsedJson_.optString("description");
    }

    public String getSubscriptionPeriod() {
        return parsedJson_.optString("subscriptionPeriod");
    }

    public String getFreeTrialPeriod() {
        return parsedJson_.optString("freeTrialPeriod");
    }

    public String getIntroductoryPrice() {
        return parsedJson_.optString("introductoryPrice");
    }

    public String getIntroductoryPriceAmountMicros() {
        return parsedJson_.optString("introductoryPriceAmountMicros");
    }

    public String getIntroductoryPricePeriod() {
        return parsedJson_.optString("introductoryPricePeriod");
    }

    public String getIntroductoryPriceCycles() {
        return parsedJson_.optString("introductoryPriceCycles");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson_;
    }
}
