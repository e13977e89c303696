/*
 * STAND-IN for Google Play Billing (com.android.billingclient.api) in the older form this code
 * calls, where results are plain int response codes (the served versions pass BillingResult).
 * There is no Play Store here: the client connects, answers SKU-detail queries from the small
 * product list in Products.java, and answers every purchase UNPAID (see BillingClient).
 */
package com.android.billingclient.api;

import android.util.Log;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in store's catalogue: the in-app products it can describe, as store JSON. The ids are
 * the ones the app's own test screen and sample top-up use.
 */
final class Products {

    private static final String[] CATALOGUE = {
            "{\"productId\":\"com.android.ifun.lok.60\",\"type\":\"inapp\",\"price\":\"Rp 15.000\","
                    + "\"price_amount_micros\":15000000000,\"price_currency_code\":\"IDR\","
                    + "\"title\":\"60 Diamonds\",\"description\":\"A pack of 60 diamonds\"}",
            "{\"productId\":\"com.ifun.android.wah.100\",\"type\":\"inapp\",\"price\":\"Rp 25.000\","
                    + "\"price_amount_micros\":25000000000,\"price_currency_code\":\"IDR\","
                    + "\"title\":\"100 Diamonds\",\"description\":\"A pack of 100 diamonds\"}",
            "{\"productId\":\"com.google.rod.ifun.100\",\"type\":\"inapp\",\"price\":\"Rp 25.000\","
                    + "\"price_amount_micros\":25000000000,\"price_currency_code\":\"IDR\","
                    + "\"title\":\"100 Crystals\",\"description\":\"A pack of 100 crystals\"}",
            "{\"productId\":\"com.lovegamely.fb.dm.60\",\"type\":\"inapp\",\"price\":\"Rp 15.000\","
                    + "\"price_amount_micros\":15000000000,\"price_currency_code\":\"IDR\","
                    + "\"title\":\"Crystal 375\",\"description\":\"A pack of 375 crystals\"}",
    };

    private Products() {
    }

    /** The listing of sku when it is in the catalogue with that type, else null. */
    static SkuDetails find(String sku, String skuType) {
        for (String json : CATALOGUE) {
            try {
                SkuDetails details = new SkuDetails(json);
                if (details.getSku().equals(sku) && details.getType().equals(skuType)) {
                    return details;
                }
            } catch (JSONException e) {
                Log.e("BillingClient", "bad catalogue entry " + json);
            }
        }
        return null;
    }

    /** The listings of the asked SKUs that the catalogue holds, in the order asked. */
    static List<SkuDetails> findAll(List<String> skus, String skuType) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : skus) {
            SkuDetails details = find(sku, skuType);
            if (details != null) {
                found.add(details);
            }
        }
        return found;
    }
}
