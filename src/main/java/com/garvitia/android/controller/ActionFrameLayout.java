package com.garvitia.android.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The frame NavigationController adds over the activity's content: one for the controller stack,
 * one per popup and one for the loading overlay. A touch that none of its children takes stops
 * here, so the views under a shown screen, popup or loading overlay never receive it.
 */
public class ActionFrameLayout extends FrameLayout {

	public ActionFrameLayout(Context context) {
		super(context);
		init();
	}

	public ActionFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setClickable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Consumed, whatever the action: the game's views below must not react while a screen
		// of the SDK is shown.
		return true;
	}
}
