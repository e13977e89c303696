package com.garvitia.android.controller.listener;

/**
 * Called once after a status popup has been closed.
 */
public interface PopupViewListener {

    void onCallback();
}
