/*
 * Checks that the SDK stores the store's product details as a JSON array: empty right after the
 * game starts, then four entries once the answer arrives.
 */
package com.garvitia.android;

import com.melvalin.hayry2.UnityAndroidSever;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;

public class SkuDetailsTest extends AppTest {

    @Test
    public void skuDetailsAreStoredFromTheStoreAnswer() throws Exception {
        UnityAndroidSever game = startGame();
        Garvitia garvitia = Garvitia.getInstance(game);
        assertEquals("", garvitia.getSkuDetails(game));

        String[] stored = new String[1];
        // The assignment inside the condition keeps the last non-empty value read, for the asserts
        // below.
        waitFor("sku details", () -> !(stored[0] = garvitia.getSkuDetails(game)).isEmpty());
        JSONArray details = new JSONArray(stored[0]);
        assertEquals(4, details.length());
        JSONObject first = details.getJSONObject(0);
        assertEquals("com.android.ifun.lok.60", first.getString("Sku"));
        assertEquals("Rp 15.000", first.getString("Price"));
        // PriceAmountMicros is the price times one million: 15000 × 1,000,000 = 15000000000.
        assertEquals("15000000000", first.getString("PriceAmountMicros"));
        assertEquals("IDR", first.getString("PriceCurrencyCode"));
        assertEquals("60 Diamonds", first.getString("Title"));
        assertEquals("inapp", first.getString("Type"));
        assertEquals("com.lovegamely.fb.dm.60", details.getJSONObject(3).getString("Sku"));
    }
}
