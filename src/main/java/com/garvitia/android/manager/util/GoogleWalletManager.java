/*
 * Wraps a BillingClient for one purchase session and turns its callbacks into three listener
 * calls. The constructor starts the connection at once. Purchase and consume requests go through
 * executeServiceRequest, which runs them immediately when connected and otherwise reconnects
 * first. This object is the client's PurchasesUpdatedListener, so purchase results arrive here and
 * are forwarded. mIsServiceConnected and mBillingClientResponseCode hold the state left by the
 * last setup or disconnect.
 */
package com.garvitia.android.manager.util;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.garvitia.android.common.ILog;

import custom.CfgIsdk;

import java.util.List;

/**
 * One Google Play billing connection for a screen. Creating it starts the connection; the
 * listener hears onBillingClientSetupFinished once it is up (read getBillingClientResponseCode),
 * onPurchasesUpdated with the billing response code and purchases after a purchase flow, and onConsumeFinished after consumeAsync. All codes are the billing library's
 * ints (0 = OK, 1 = user canceled, ...).
 */
public class GoogleWalletManager implements PurchasesUpdatedListener {
    private static final String TAG = "Indo.GWM";

    /**
     * These match the billing library's response ints named in describe.
     * BILLING_MANAGER_NOT_INITIALIZED is the code read before any setup has finished.
     */
    public static final int BILLING_RESPONSE_OK = 0;
    public static final int BILLING_RESPONSE_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_ERROR = 6;
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    public interface GoogleWalletManagerListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(int code, List<Purchase> purchases);

        void onConsumeFinished(String purchaseToken, int responseCode);
    }

    private final GoogleWalletManagerListener mListener;
    private BillingClient mBillingClient;
    private boolean mIsServiceConnected = false;
    /**
     * Stays at -1 until the first setup callback stores a real code.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    public GoogleWalletManager(Activity aActivity, GoogleWalletManagerListener aListener) {
        mListener = aListener;
        mBillingClient = BillingClient.newBuilder(aActivity).setListener(this).build();
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onBillingClientSetupFinished();
                }
            }
        });
    }

    /** Connects, then runs aOnConnected whatever the setup code (read it with getBillingClientResponseCode). */
    public void startServiceConnection(final Runnable aOnConnected) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                ILog.d(TAG, "onBillingSetupFinished " + billingResponseCode);
                // Stored before the callback runs, so getBillingClientResponseCode inside that
                // callback sees this setup's code.
                mBillingClientResponseCode = billingResponseCode;
                // Only OK counts as connected; after any other code, later requests reconnect
                // first.
                mIsServiceConnected = billingResponseCode == BILLING_RESPONSE_OK;
                if (aOnConnected != null) {
                    aOnConnected.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                ILog.d(TAG, "onBillingServiceDisconnected");
                // A dropped connection only clears the flag; the next request reconnects.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * When not connected, the request runs after a new setup finishes, whatever its code. A failed
     * reconnect therefore still calls launchBillingFlow or consumeAsync on the client.
     */
    private void executeServiceRequest(Runnable aRequest) {
        if (mIsServiceConnected) {
            aRequest.run();
        } else {
            startServiceConnection(aRequest);
        }
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    /** Starts the Google Play purchase of an in-app sku; the end reaches onPurchasesUpdated. */
    public void initiatePurchaseFlow(final Activity aActivity, final String aSku) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                CfgIsdk.LogCfgIsdk("GoogleWalletManager launchBillingFlow " + aSku);
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setSku(aSku).setType(BillingClient.SkuType.INAPP).build();
                // The launch result is only logged; the purchase outcome comes through
                // onPurchasesUpdated.
                int launch = mBillingClient.launchBillingFlow(aActivity, params);
                ILog.d(TAG, "launchBillingFlow " + aSku + " -> " + launch);
            }
        });
    }

    public void consumeAsync(final String aPurchaseToken) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // The response code is forwarded whether or not it is OK, together with the token
                // the library returns.
                mBillingClient.consumeAsync(aPurchaseToken, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(int responseCode, String purchaseToken) {
                        ILog.d(TAG, "onConsumeResponse " + responseCode);
                        if (mListener != null) {
                            mListener.onConsumeFinished(purchaseToken, responseCode);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        ILog.d(TAG, "onPurchasesUpdated " + responseCode + " " + purchases);
        if (mListener != null) {
            mListener.onPurchasesUpdated(responseCode, purchases);
        }
    }

    public void destroy() {
        ILog.d(TAG, "destroy");
        // endConnection is called only on a ready client. The flag is cleared either way, so a
        // later request would reconnect.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
        mIsServiceConnected = false;
    }

    /** A short text for a billing response code. */
    public static String describe(int aCode) {
        // Codes without a named constant still get a text. Any code not listed includes the raw
        // number, so 12 gives "Google Play billing failed (12)".
        switch (aCode) {
            case BILLING_RESPONSE_OK: return "OK";
            case BILLING_RESPONSE_USER_CANCELED: return "Purchase canceled";
            case 2: return "Google Play service unavailable";
            case 3: return "Google Play billing unavailable";
            case BILLING_RESPONSE_ITEM_UNAVAILABLE: return "Item unavailable";
            case 5: return "Google Play billing developer error";
            case BILLING_RESPONSE_ERROR: return "Google Play billing error";
            case 7: return "Item already owned";
            case 8: return "Item not owned";
            case -1: return "Google Play service disconnected";
            case -2: return "Feature not supported";
            default: return "Google Play billing failed (" + aCode + ")";
        }
    }
}
