package com.garvitia.android.controller.listener;

import com.garvitia.android.model.Payment;

/**
 * A callback interface for the top-up result: 1 with the Payment when paid, -2 when the screen
 * was closed, any other code when the top-up failed (the payment is then null).
 */
public interface TopupListener {

    void onTopupComplete(int statusCode, Payment payment);
}
