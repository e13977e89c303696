/*
 * Fetches top-up data from the payment server and runs one Google Play purchase against a server
 * order. Each public call builds a Bundle from AccountManager.session, adds its own keys, and
 * turns it into a form with AccountManager.form. It posts that form through ApiClient and reports
 * the main-thread reply to a listener: code 1 on success, a server or negative code otherwise.
 * doGooglePlayTopup chains four steps in a fixed order: createOrder, a GooglePlayPurchase that
 * drives GoogleWalletManager, verifyGooglePurchase, then a consume. Apart from the singleton, no
 * state is shared between calls; each GooglePlayPurchase keeps its own.
 */
package com.garvitia.android.manager;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.garvitia.android.common.ILog;
import com.garvitia.android.manager.listener.LoadInAppListener;
import com.garvitia.android.manager.listener.LoadVendorListener;
import com.garvitia.android.manager.listener.OrderListener;
import com.garvitia.android.manager.net.ApiClient;
import com.garvitia.android.manager.net.RequestFactory;
import com.garvitia.android.manager.net.ResponseParser;
import com.garvitia.android.manager.util.GoogleWalletManager;
import com.garvitia.android.model.InApp;
import com.garvitia.android.model.Payment;
import com.garvitia.android.model.Vendor;

import custom.BoilerplateMain;
import custom.CfgIsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-up with the payment server: the game's vendors, a vendor's in-app items (their images
 * fetched before the list is handed on), orders, and a Google Play purchase through
 * GoogleWalletManager checked by the server. Requests carry the saved session (the play-now one
 * when that is current, as BoilerplateMain.doOppoPay reads it). Answers come on the main thread.
 */
public class TopupManager {
    private static final String TAG = "Indo.TM";

    private static TopupManager mSingletonInstance;

    private Activity mActivity;

    /**
     * Lazily creates the single instance. Every call, even on an existing instance, replaces the
     * stored Activity with aActivity. The method is synchronized so that two first calls cannot
     * build two instances.
     */
    public static synchronized TopupManager getInstance(Activity aActivity) {
        if (mSingletonInstance == null) {
            mSingletonInstance = new TopupManager();
        }
        mSingletonInstance.mActivity = aActivity;
        return mSingletonInstance;
    }

    private TopupManager() {
    }

    /**
     * Reply shapes filled by ResponseParser.ToResponse. Only the d field is read in this class,
     * after ApiClient has already turned the status into a code.
     */
    static class VendorReply {
        String s;
        VendorData d;

        static class VendorData {
            List<Vendor> vendors;
        }
    }

    static class InAppReply {
        String s;
        InAppData d;

        static class InAppData {
            List<InApp> items;
        }
    }

    /**
     * The order reply maps d straight onto a Payment. orderCallback accepts it only when that
     * Payment has a non-empty order id.
     */
    static class OrderReply {
        String s;
        Payment d;
    }

    //----------------------------------------------------------------------------------------------

    /** The game's vendors for the signed-in user (the listener's BoilerplateMain is null). */
    public void loadVendor(final Activity aActivity, final LoadVendorListener aListener) {
        // The plain session is the whole form here. AccountManager.form turns the Bundle into a
        // BoilerplateMain whose RequestBody_ becomes the post body.
        BoilerplateMain main = AccountManager.form(aActivity, AccountManager.session(aActivity));
        CfgIsdk.LogCfgIsdk("TopupManager loadVendor");
        ApiClient.post(aActivity, RequestFactory.VENDORS, main.RequestBody_, new ApiClient.ApiCallback() {
            @Override
            public void onApiComplete(int aCode, String aMessage, String aBody) {
                List<Vendor> vendors = null;
                // ApiClient gives 1 only when the server status is 1. A 1 with no vendor list in d
                // is turned into -1 with the connection-failed text, so the listener never sees
                // success without data.
                if (aCode == 1) {
                    VendorReply reply = ResponseParser.ToResponse(aBody.getBytes(), VendorReply.class);
                    if (reply != null && reply.d != null && reply.d.vendors != null) {
                        vendors = reply.d.vendors;
                    } else {
                        aCode = -1;
                        aMessage = ApiClient.connectionFailed(aActivity);
                    }
                }
                if (aListener != null) {
                    // The listener always receives a non-null list, which is empty on any failure.
                    aListener.onLoadVendorComplete(aCode, aMessage,
                            vendors == null ? new ArrayList<Vendor>() : vendors, null);
                }
            }
        });
    }

    /** A vendor's in-app items, each with its image already fetched. */
    public void loadInApp(final Activity aActivity, String aVendorId, final LoadInAppListener aListener) {
        // The session Bundle is extended with the vendor id under "v" before it is turned into the
        // form.
        Bundle b = AccountManager.session(aActivity);
        b.putString("v", CfgIsdk.StringToEmpty(aVendorId));
        BoilerplateMain main = AccountManager.form(aActivity, b);
        CfgIsdk.LogCfgIsdk("TopupManager loadInApp " + aVendorId);
        ApiClient.post(aActivity, RequestFactory.IN_APP, main.RequestBody_, new ApiClient.ApiCallback() {
            @Override
            public void onApiComplete(int aCode, String aMessage, String aBody) {
                // Failures answer right away with an empty list. Only a parsed item list goes on
                // to the image step, which answers later from its own thread.
                if (aCode != 1) {
                    if (aListener != null) {
                        aListener.onLoadInAppComplete(aCode, aMessage, new ArrayList<InApp>());
                    }
                    return;
                }
                InAppReply reply = ResponseParser.ToResponse(aBody.getBytes(), InAppReply.class);
                if (reply == null || reply.d == null || reply.d.items == null) {
                    if (aListener != null) {
                        aListener.onLoadInAppComplete(-1, ApiClient.connectionFailed(aActivity), new ArrayList<InApp>());
                    }
                    return;
                }
                loadImages(reply.d.items, aListener);
            }
        });
    }

    /**
     * Downloads each item's image on a new background thread because getBytesSync blocks. Items
     * keep their place in the list even when the image URL is empty, the fetch fails or decoding
     * gives null. Once every item has been tried, the same list is posted to the main looper with
     * code 1, so the caller never sees a partly loaded list.
     */
    private void loadImages(final List<InApp> aItems, final LoadInAppListener aListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (InApp item : aItems) {
                    if (TextUtils.isEmpty(item.getImgUrl())) {
                        continue;
                    }
                    // One blocking fetch per item in list order, so the total wait grows with the
                    // number of images.
                    byte[] bytes = ApiClient.getBytesSync(item.getImgUrl());
                    if (bytes != null) {
                        try {
                            item.setImgBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                        } catch (Exception e) {
                            ILog.e(TAG, "decode " + item.getImgUrl() + " " + e);
                        }
                    }
                }
                // A new Handler on the main looper brings the result back to the UI thread, where
                // ApiClient delivers the other replies.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (aListener != null) {
                            aListener.onLoadInAppComplete(1, "", aItems);
                        }
                    }
                });
            }
        }, "TopupManager-images").start();
    }

    /**
     * Opens an order on the server for the game's order fields (TopupActivity puts them in
     * BoilerplateMain: s* and a* fields) and the chosen vendor and sku. The reply is the unpaid
     * Payment; a web vendor's one carries the payment page address (getPayUrl).
     */
    public void createOrder(final Activity aActivity, Vendor aVendor, BoilerplateMain aOrder, String aSku,
                            final OrderListener aListener) {
        // The form carries v (the vendor id, or empty when there is no vendor), sku, and then the
        // order fields.
        Bundle b = AccountManager.session(aActivity);
        b.putString("v", aVendor == null ? "" : CfgIsdk.StringToEmpty(aVendor.getId()));
        b.putString("sku", CfgIsdk.StringToEmpty(aSku));
        putOrderFields(b, aOrder);
        BoilerplateMain main = AccountManager.form(aActivity, b);
        CfgIsdk.LogCfgIsdk("TopupManager createOrder " + aSku);
        // orderCallback parses the reply into a Payment and reports it to the listener.
        ApiClient.post(aActivity, RequestFactory.ORDER, main.RequestBody_, orderCallback(aActivity, aListener));
    }

    /** The game's order fields (TopupActivity: s* fields, else the a* ones) under short keys. */
    private static void putOrderFields(Bundle b, BoilerplateMain aOrder) {
        // A null order adds no order keys. Each key takes the s* field when it is non-empty, else
        // the a* field: for example, sServerId "" and aServerId "12" sends si = "12". Level and
        // custom parameters come only from the a* fields.
        if (aOrder != null) {
            b.putString("oi", TextUtils.isEmpty(aOrder.sGameOrderId) ? CfgIsdk.StringToEmpty(aOrder.aOrderId) : aOrder.sGameOrderId);
            b.putString("si", TextUtils.isEmpty(aOrder.sServerId) ? CfgIsdk.StringToEmpty(aOrder.aServerId) : aOrder.sServerId);
            b.putString("sn", TextUtils.isEmpty(aOrder.sServerName) ? CfgIsdk.StringToEmpty(aOrder.aServerName) : aOrder.sServerName);
            b.putString("ci", TextUtils.isEmpty(aOrder.sCharacterId) ? CfgIsdk.StringToEmpty(aOrder.aCharacterId) : aOrder.sCharacterId);
            b.putString("ig", TextUtils.isEmpty(aOrder.sInGameName) ? CfgIsdk.StringToEmpty(aOrder.aCharacterName) : aOrder.sInGameName);
            b.putString("gn", TextUtils.isEmpty(aOrder.sGoodsName) ? CfgIsdk.StringToEmpty(aOrder.aGoodsName) : aOrder.sGoodsName);
            b.putString("lv", CfgIsdk.StringToEmpty(aOrder.aCharacterLevel));
            b.putString("cp", CfgIsdk.StringToEmpty(aOrder.aCustomParameters));
        }
    }

    /**
     * Google Play top-up of one sku: the order is opened on the server, the purchase goes through
     * Google Play billing, the server checks the purchase and marks the order paid, then the
     * purchase is consumed. Code 1 with the paid Payment; a purchase that did not go through gives
     * the billing response code (never 1) and a message.
     */
    public void doGooglePlayTopup(final Activity aActivity, final Vendor aVendor, final BoilerplateMain aOrder,
                                  final String aSku, final OrderListener aListener) {
        // Step one opens the server order. A failure there is passed straight on with the server's
        // code and the Payment it gave, which may be null.
        createOrder(aActivity, aVendor, aOrder, aSku, new OrderListener() {
            @Override
            public void onOrderComplete(int aErrorCode, String aErrorMsg, final Payment aPayment) {
                if (aErrorCode != 1) {
                    if (aListener != null) aListener.onOrderComplete(aErrorCode, aErrorMsg, aPayment);
                    return;
                }
                // The billing connection starts only after the order exists. The purchase object
                // holds that order, so every later failure reports it back.
                new GooglePlayPurchase(aActivity, aPayment, aSku, aListener).start();
            }
        });
    }

    /** Asks the server to check a Google Play purchase for an order. */
    public void verifyGooglePurchase(final Activity aActivity, String aOrderId, Purchase aPurchase,
                                     final OrderListener aListener) {
        // Sends the order id under "o" together with the purchase's sku, token, Play order id,
        // original JSON and signature for the server to check. aPurchase must not be null, because
        // its getters are called directly.
        Bundle b = AccountManager.session(aActivity);
        b.putString("o", CfgIsdk.StringToEmpty(aOrderId));
        b.putString("sku", CfgIsdk.StringToEmpty(aPurchase.getSku()));
        b.putString("pt", CfgIsdk.StringToEmpty(aPurchase.getPurchaseToken()));
        b.putString("po", CfgIsdk.StringToEmpty(aPurchase.getOrderId()));
        b.putString("pj", CfgIsdk.StringToEmpty(aPurchase.getOriginalJson()));
        b.putString("sig", CfgIsdk.StringToEmpty(aPurchase.getSignature()));
        BoilerplateMain main = AccountManager.form(aActivity, b);
        ApiClient.post(aActivity, RequestFactory.ORDER_GOOGLE, main.RequestBody_, orderCallback(aActivity, aListener));
    }

    /**
     * Shared by createOrder and verifyGooglePurchase. A reply with code 1 counts only when d is a
     * Payment with a non-empty order id; otherwise it becomes -1 with the connection-failed text.
     * Non-1 codes pass through unchanged, with a null Payment.
     */
    private ApiClient.ApiCallback orderCallback(final Activity aActivity, final OrderListener aListener) {
        return new ApiClient.ApiCallback() {
            @Override
            public void onApiComplete(int aCode, String aMessage, String aBody) {
                Payment payment = null;
                if (aCode == 1) {
                    OrderReply reply = ResponseParser.ToResponse(aBody.getBytes(), OrderReply.class);
                    if (reply != null && reply.d != null && !TextUtils.isEmpty(reply.d.getOrderId())) {
                        payment = reply.d;
                    } else {
                        aCode = -1;
                        aMessage = ApiClient.connectionFailed(aActivity);
                    }
                }
                if (aListener != null) {
                    aListener.onOrderComplete(aCode, aMessage, payment);
                }
            }
        };
    }

    /**
     * Billing codes (0 OK, 1 user canceled ...) would clash with 1 = success and -2 = closed, so a
     * failed purchase reports -100 - billing code (-101 canceled, -106 error); -1 when billing said
     * OK without a purchase.
     */
    public static int failureCode(int aBillingCode) {
        return aBillingCode == GoogleWalletManager.BILLING_RESPONSE_OK ? -1 : -100 - aBillingCode;
    }

    /** One Google Play purchase for a server order, from billing setup to consume. */
    private class GooglePlayPurchase implements GoogleWalletManager.GoogleWalletManagerListener {
        private final Activity activity;
        private final Payment order;
        private final String sku;
        private final OrderListener listener;
        /**
         * Set by start. finish and the billing callbacks assume start has already run.
         */
        private GoogleWalletManager wallet;
        /**
         * Holds the server's paid Payment between verification and the consume callback, which
         * reports it.
         */
        private Payment paid;
        /**
         * Makes finish act once, so a late billing callback after an earlier failure cannot report
         * a second result.
         */
        private boolean done = false;

        GooglePlayPurchase(Activity aActivity, Payment aOrder, String aSku, OrderListener aListener) {
            activity = aActivity;
            order = aOrder;
            sku = aSku;
            listener = aListener;
        }

        /**
         * Creating the GoogleWalletManager starts the billing connection; the flow continues in
         * onBillingClientSetupFinished.
         */
        void start() {
            wallet = new GoogleWalletManager(activity, this);
        }

        /**
         * Ends the billing connection before reporting. Exceptions from destroy are swallowed so
         * that the listener is still told.
         */
        private void finish(int aCode, String aMessage, Payment aPayment) {
            if (done) {
                return;
            }
            done = true;
            try {
                wallet.destroy();
            } catch (Exception e) {
            }
            if (listener != null) {
                listener.onOrderComplete(aCode, aMessage, aPayment);
            }
        }

        @Override
        public void onBillingClientSetupFinished() {
            // A setup code other than OK ends the purchase through failureCode: for example, code
            // 3 gives -103 and the billing-unavailable text. The unpaid order is still returned.
            int code = wallet.getBillingClientResponseCode();
            if (code != GoogleWalletManager.BILLING_RESPONSE_OK) {
                finish(failureCode(code), GoogleWalletManager.describe(code), order);
                return;
            }
            wallet.initiatePurchaseFlow(activity, sku);
        }

        @Override
        public void onPurchasesUpdated(int aCode, List<Purchase> aPurchases) {
            // A failed or empty update ends the purchase. For example, user canceled (1) reports
            // -101, while OK with a null or empty list reports -1 through failureCode.
            if (aCode != GoogleWalletManager.BILLING_RESPONSE_OK || aPurchases == null || aPurchases.isEmpty()) {
                finish(failureCode(aCode), GoogleWalletManager.describe(aCode), order);
                return;
            }
            Purchase purchase = null;
            // Takes the first purchase whose sku equals the requested one; with a null sku, the
            // first purchase in the list is taken.
            for (Purchase p : aPurchases) {
                if (sku == null || sku.equals(p.getSku())) {
                    purchase = p;
                    break;
                }
            }
            if (purchase == null) {
                // When no purchase matches, the result is -1 with the item-unavailable text.
                finish(-1, GoogleWalletManager.describe(GoogleWalletManager.BILLING_RESPONSE_ITEM_UNAVAILABLE), order);
                return;
            }
            final Purchase bought = purchase;
            // The purchase is checked on the server before anything is consumed, so consumeAsync
            // is reached only after the server returned a paid Payment.
            verifyGooglePurchase(activity, order.getOrderId(), bought, new OrderListener() {
                @Override
                public void onOrderComplete(int aErrorCode, String aErrorMsg, Payment aPayment) {
                    if (aErrorCode != 1 || aPayment == null) {
                        // A 1 without a Payment becomes -1, so the caller never gets success with
                        // a null Payment. Other server codes pass through, each with the unpaid
                        // order.
                        finish(aErrorCode == 1 ? -1 : aErrorCode, aErrorMsg, order);
                        return;
                    }
                    paid = aPayment;
                    // Consuming lets the same in-app sku be bought again. The result arrives in
                    // onConsumeFinished, which reports the stored paid Payment.
                    wallet.consumeAsync(bought.getPurchaseToken());
                }
            });
        }

        @Override
        public void onConsumeFinished(String aPurchaseToken, int aResponseCode) {
            ILog.d(TAG, "consumed " + aPurchaseToken + " " + aResponseCode);
            // the order is paid on the server whatever the consume says
            finish(1, "", paid);
        }
    }
}
