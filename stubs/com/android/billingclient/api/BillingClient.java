/*
 * STAND-IN for Google Play Billing (com.android.billingclient.api) in the older form this code
 * calls, where results are plain int response codes (the served versions pass BillingResult).
 * There is no Play Store here: the client connects, answers SKU-detail queries from the small
 * product list in Products.java, and answers every purchase UNPAID (see BillingClient).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The store connection. Listeners hear back on the main thread, after the call returns, as with
 * the real client. What this stand-in answers:
 * - startConnection: OK, and the client is ready until endConnection.
 * - querySkuDetailsAsync: OK with the listings Products holds for the asked SKUs (unknown SKUs
 *   are left out); SERVICE_DISCONNECTED and null when not connected.
 * - launchBillingFlow: an unknown SKU gives ITEM_UNAVAILABLE; a known one opens no store and ends
 *   UNPAID: the PurchasesUpdatedListener hears USER_CANCELED with no purchases. No purchase is
 *   ever made, so consumeAsync answers ITEM_NOT_OWNED.
 */
public class BillingClient {

    private static final String TAG = "BillingClient";

    /** The int response codes. */
    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    /** Product types. */
    public interface SkuType {
        String INAPP = "inapp";
    }

    private final Context context_;
    private final PurchasesUpdatedListener purchasesUpdatedListener_;
    private final Handler mainHandler_ = new Handler(Looper.getMainLooper());
    private boolean ready_ = false;

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        context_ = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        purchasesUpdatedListener_ = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context_;
        private PurchasesUpdatedListener listener_;

        private Builder(Context context) {
            context_ = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            listener_ = listener;
            return this;
        }

        public BillingClient build() {
            if (context_ == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener_ == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context_, listener_);
        }
    }

    public boolean isReady() {
        return ready_;
    }

    public void startConnection(final BillingClientStateListener listener) {
        ready_ = true;
        Log.i(TAG, "startConnection (" + context_.getPackageName() + "): stand-in store ready");
        mainHandler_.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        ready_ = false;
        Log.i(TAG, "endConnection");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready_) {
            post(listener, BillingResponse.SERVICE_DISCONNECTED, null);
            return;
        }
        if (params.getSkuType() == null || params.getSkusList() == null) {
            post(listener, BillingResponse.DEVELOPER_ERROR, null);
            return;
        }
        List<SkuDetails> found = Products.findAll(params.getSkusList(), params.getSkuType());
        Log.i(TAG, "querySkuDetailsAsync " + params.getSkusList() + " -> " + found.size() + " found");
        post(listener, BillingResponse.OK, found);
    }

    /**
     * Returns the launch code; the end of the flow reaches the PurchasesUpdatedListener. There is
     * no way to pay here: a known SKU ends USER_CANCELED with no purchases.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int launchCode;
        final int endCode;
        if (!ready_) {
            launchCode = BillingResponse.SERVICE_DISCONNECTED;
            endCode = launchCode;
        } else if (params.getSku() == null || params.getSkuType() == null) {
            launchCode = BillingResponse.DEVELOPER_ERROR;
            endCode = launchCode;
        } else if (Products.find(params.getSku(), params.getSkuType()) == null) {
            launchCode = BillingResponse.ITEM_UNAVAILABLE;
            endCode = launchCode;
        } else {
            launchCode = BillingResponse.OK;
            endCode = BillingResponse.USER_CANCELED;
        }
        Log.i(TAG, "launchBillingFlow " + params.getSku() + " from " + activity.getClass().getSimpleName()
                + ": launch " + launchCode + ", unpaid end " + endCode);
        mainHandler_.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener_.onPurchasesUpdated(endCode, null);
            }
        });
        return launchCode;
    }

    /** No purchase exists to consume: ITEM_NOT_OWNED (SERVICE_DISCONNECTED when not connected). */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        final int code = ready_ ? BillingResponse.ITEM_NOT_OWNED : BillingResponse.SERVICE_DISCONNECTED;
        mainHandler_.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(code, purchaseToken);
            }
        });
    }

    private void post(final SkuDetailsResponseListener listener, final int code, final List<SkuDetails> list) {
        mainHandler_.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(code, list);
            }
        });
    }
}
