/*
 * Payment flow tests from the game's pay call to TopupActivity and its three vendor rows, run
 * against the local SdkServer. Each test signs in first, and pay then wraps the SDK's
 * TopupListener_ so each result code is recorded in codes before it is forwarded. Row 0 shows
 * in-app items that each open a web payment page, row 1 goes to the store, and row 2 opens a web
 * payment page directly. The tests also cover missing pay fields, an expired session, closing the
 * screen, and the charge request sent to the game's notify URL after a paid result.
 */
package com.melvalin.hayry2;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.model.Account;
import com.garvitia.android.model.Payment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import custom.AlertActivity;
import custom.TopupActivity;
import custom.WebviewActivity;
import sdkserver.SdkServer;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PayTest extends AppTest {
    /**
     * Result codes in the order the wrapped listener received them; tests compare it with lists
     * such as [-101] or [0].
     */
    private final List<Integer> codes = Collections.synchronizedList(new ArrayList<>());
    private String userId;

    /** The game signed in as the app does: server login, then the SDK screens' result to PlugnSdk. */
    private UnityAndroidSever signedInGame() {
        UnityAndroidSever game = startGame();
        SdkServer.addAccount("payer01", "secret01", "");
        Account[] account = new Account[1];
        // The result code and message are ignored here; the wait ends once an account is
        // delivered.
        AccountManager.getInstance().doLogin(game, "payer01", "secret01", null, (c, m, a) -> account[0] = a);
        waitFor("login", () -> account[0] != null);
        userId = account[0].getId();
        // Reports the signed-in account to the SDK as the screens would, then waits for the game
        // to receive the sdkloginend message.
        Garvitia.InterfaceActivityRemote_.onAuthenticatedSdk(1, account[0]);
        waitForGameMessage("sdkloginend", new ArrayList<>());
        return game;
    }

    private static String order(String productId, String notifyUrl) {
        // Only productId and payNotifyUrl vary. The fixed orderID ord-77, price 15000 and
        // extension ext-1 come back later as cp_oid, amount and cp_ext in the notify query.
        return "{\"productId\":\"" + productId + "\",\"orderID\":\"ord-77\",\"roleId\":\"r9\",\"roleName\":\"Kur\","
                + "\"serverId\":\"9001\",\"productName\":\"Crystal 375\",\"productDesc\":\"375\",\"price\":\"15000\","
                + "\"buyNum\":1,\"coinNum\":375,\"serverName\":\"Kora\",\"roleLevel\":\"12\",\"vip\":\"0\","
                + "\"payNotifyUrl\":\"" + notifyUrl + "\",\"extension\":\"ext-1\",\"RechargeType\":1}";
    }

    /** The game's pay call up to TopupActivity; results on their way to PlugnSdk are recorded. */
    private TopupActivity pay(UnityAndroidSever game, String json) {
        game.pay(json);
        Intent intent = waitForStarted(TopupActivity.class);
        // Wrapped after TopupActivity's intent is seen, so the listener then in place is the one
        // each recorded code is forwarded to.
        TopupListener plug = Garvitia.TopupListener_;
        Garvitia.TopupListener_ = (code, payment) -> {
            codes.add(code);
            plug.onTopupComplete(code, payment);
        };
        return Robolectric.buildActivity(TopupActivity.class, intent).setup().get();
    }

    /** Taps vendor row i once the server's vendors are shown. */
    private void tapVendor(TopupActivity topup, int i) {
        RecyclerView list = topup.findViewById(R.id.vendor_list);
        waitFor("vendors", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        // A RecyclerView creates its row views only during layout, so it is measured and laid out
        // at 800 by 2000 to have all three rows before getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        list.getChildAt(i).findViewById(R.id.ImageView).performClick();
    }

    private String alert() {
        return waitForStarted(AlertActivity.class).getStringExtra("extra");
    }

    @Test
    public void gamePayShowsServerVendorsAndGooglePlayEndsUnpaid() {
        UnityAndroidSever game = signedInGame();
        Adjust.TRACKED_TOKENS.clear();
        TopupActivity topup = pay(game, order("com.lovegamely.fb.dm.60", ""));
        tapVendor(topup, 1);
        // The vendor list was fetched with a POST to /api/vendors.
        assertTrue(SdkServer.requests().contains("POST /api/vendors"));
        assertEquals("Purchase canceled", alert());
        waitFor("result", () -> !codes.isEmpty());
        // A store purchase that ends unpaid reports -101, leaves the Adjust token untracked and
        // keeps the server order at status 0.
        assertEquals(Arrays.asList(-101), codes);
        assertFalse(Adjust.TRACKED_TOKENS.contains("yn1dll"));
        assertEquals(0, SdkServer.orderStatus(SdkServer.orderIds().get(0)));
        assertTrue(topup.isFinishing());
    }

    @Test
    public void inAppVendorListsItemsAndClosingReportsMinus2() {
        TopupActivity topup = pay(signedInGame(), order("com.lovegamely.fb.dm.60", ""));
        tapVendor(topup, 0);
        ViewGroup items = topup.findViewById(R.id.in_app_list_layout);
        waitFor("items", () -> items.getChildCount() == 3);
        assertNotNull(((BitmapDrawable) ((ImageButton) items.getChildAt(2)).getDrawable()).getBitmap());
        // Showing the items reports nothing; only closing the screen below adds -2.
        assertTrue(codes.isEmpty());

        topup.findViewById(R.id.x_button).performClick(); // the vendor screen's, first in the tree
        assertEquals(Arrays.asList(-2), codes);
        waitFor("top-up closed", topup::isFinishing);
    }

    @Test
    public void inAppItemTapOpensAnOrderForThatItemAndItsPaymentPage() throws Exception {
        TopupActivity topup = pay(signedInGame(), order("com.lovegamely.fb.dm.60", ""));
        tapVendor(topup, 0);
        ViewGroup items = topup.findViewById(R.id.in_app_list_layout);
        waitFor("items", () -> items.getChildCount() == 3);
        items.getChildAt(0).performClick();
        String first = waitForStarted(WebviewActivity.class).getStringExtra("url");
        items.getChildAt(1).performClick();
        // Each tap creates its own server order, so the two URLs differ in their o parameter.
        String second = waitForStarted(WebviewActivity.class).getStringExtra("url");

        List<String> orders = SdkServer.orderIds();
        assertEquals(SdkServer.baseUrl() + "/pay/web?o=" + orders.get(0), first);
        assertEquals(SdkServer.baseUrl() + "/pay/web?o=" + orders.get(1), second);
        // The page served for each order names the item tapped: 60 Diamonds for the first row, 100
        // Diamonds for the second.
        try (InputStream in = new URL(first).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("60 Diamonds"));
        }
        try (InputStream in = new URL(second).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("100 Diamonds"));
        }
        // Two opened pages still record a single 0.
        assertEquals(Arrays.asList(0), codes);
    }

    @Test
    public void payParamsStopAtTheFirstMissingKey() {
        UnityAndroidSever game = signedInGame();
        // Renaming productDesc to desc leaves the earlier fields read, while serverName and
        // roleLevel fall back to "" and "0" even though they are present.
        game.pay(order("sku1", "").replace("\"productDesc\"", "\"desc\""));
        Intent intent = waitForStarted(TopupActivity.class);
        assertEquals("ord-77", intent.getStringExtra("aOrderId"));
        assertEquals("Crystal 375", intent.getStringExtra("aGoodsName"));
        assertEquals("", intent.getStringExtra("aServerName"));
        assertEquals("0", intent.getStringExtra("aCharacterLevel"));
    }

    @Test
    public void webVendorAndErrorPaths() {
        UnityAndroidSever game = signedInGame();
        TopupActivity topup = pay(game, order("com.lovegamely.fb.dm.60", ""));
        tapVendor(topup, 2);
        String page = waitForStarted(WebviewActivity.class).getStringExtra("url");
        assertEquals(SdkServer.baseUrl() + "/pay/web?o=" + SdkServer.orderIds().get(0), page);
        assertEquals(Arrays.asList(0), codes);

        codes.clear();
        // The store and web rows refuse an empty productId with their own alerts and no result
        // code.
        TopupActivity noGoods = pay(game, order("", ""));
        tapVendor(noGoods, 1);
        assertEquals("This item cannot be bought on Google Play", alert());
        tapVendor(noGoods, 2);
        assertEquals("Goods id missing", alert());
        // After the reset, the in-app row shows the expired-session text in a popup instead of an
        // alert.
        SdkServer.reset(); // the session ends on the server
        tapVendor(noGoods, 0);
        waitFor("in-app failure", () -> noGoods.findViewById(R.id.popup_text) != null);
        assertEquals("Session expired, please login again",
                ((TextView) noGoods.findViewById(R.id.popup_text)).getText().toString());
        assertTrue(codes.isEmpty());

        // A new pay call with the expired session shows the alert and reports -10.
        pay(game, order("com.lovegamely.fb.dm.60", ""));
        assertEquals("Session expired, please login again", alert());
        assertEquals(Arrays.asList(-10), codes);
    }

    @Test
    public void paidTopupChargesTheGamesPayNotifyUrl() throws Exception {
        List<String> charges = Collections.synchronizedList(new ArrayList<>());
        // Port 0 binds a free local port, which is then put into payNotifyUrl.
        HttpServer notify = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        notify.createContext("/charge", ex -> {
            charges.add(ex.getRequestURI().getQuery());
            // A length of -1 answers 200 with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        notify.start();
        try {
            UnityAndroidSever game = signedInGame();
            pay(game, order("com.lovegamely.fb.dm.60", "http://127.0.0.1:" + notify.getAddress().getPort() + "/charge"));
            Adjust.TRACKED_TOKENS.clear();
            // An unpaid -101 tracks nothing; the paid result below tracks the token and sends one
            // charge request.
            Garvitia.TopupListener_.onTopupComplete(-101, null);
            assertFalse(Adjust.TRACKED_TOKENS.contains("yn1dll"));
            Garvitia.TopupListener_.onTopupComplete(1, new Payment("GO000042", "com.lovegamely.fb.dm.60", userId, "2", "15000", 1));
            assertTrue(Adjust.TRACKED_TOKENS.contains("yn1dll"));
            waitFor("charge", () -> !charges.isEmpty());
            String q = charges.get(0);
            // The query must carry the SDK order id, the user id twice, the product, the amount,
            // the game's order id and extension, and channel google.
            for (String part : new String[]{"oid=GO000042", "userid=" + userId, "goods_id=com.lovegamely.fb.dm.60",
                    "amount=15000", "cp_oid=ord-77", "cp_ext=ext-1", "channelID=google", "gameUserID=" + userId}) {
                assertTrue(q, q.contains(part));
            }
            assertEquals(1, charges.size());
        } finally {
            notify.stop(0);
        }
    }
}
