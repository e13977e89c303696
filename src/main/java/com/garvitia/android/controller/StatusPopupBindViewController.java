/*
 * Builds the account-binding warning popup that NavigationController lays over the screen. It
 * picks a layout from orientation and language flags, puts the given message in it and wires its
 * buttons. The close and later buttons both go through closeStatusPopupBind, which fires the
 * listener. The bind-now button passes the activity to Garvitia's bindAccount, and its handler
 * does not close the popup. The frame height is fitted to the screen at init and again on each
 * configuration change.
 */
package com.garvitia.android.controller;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.listener.PopupViewListener;

import custom.CfgIsdk;

public class StatusPopupBindViewController extends ViewController {

	private final String TAG = "Indo.SPVC";

	private String mPopupMessage;
	/**
	 * NavigationController reads this back when closing. If it is null, closing fires nothing.
	 */
	private PopupViewListener mCallback;
	
	public StatusPopupBindViewController(Activity activity) {
		super(activity);
	}
	
	public void setPopupMessage(String message) {
		mPopupMessage = message;
	}
	
	public void setCallback(PopupViewListener listener) {
		mCallback = listener;
	}
	
	public PopupViewListener getCallback() {
		return mCallback;
	}

	@Override
	public void init() {
		// Later checks override earlier ones: the Russian flag beats the Chinese flag, and both
		// beat orientation. For example, portrait with only the Chinese flag set gives the _ifuncn
		// layout.
		int idPopupLayout = R.layout.popup_bind_warning_layout;
		int oreintation = mActivity.getResources().getConfiguration().orientation;
		if (oreintation == Configuration.ORIENTATION_PORTRAIT) {
			idPopupLayout = R.layout.popup_bind_warning_layoutp;
		}

		if (CfgIsdk.f_cn_translation) {
			idPopupLayout = R.layout.popup_bind_warning_layout_ifuncn;
		}
		if (CfgIsdk.f_russian_translation_ifun) {
			idPopupLayout = R.layout.popup_bind_warning_layout_trus;
		}

		// mPopupMessage must already be set; NavigationController sets it before calling init.
		mView = (FrameLayout) LayoutInflater.from(mActivity).inflate(idPopupLayout, null);
		TextView tv = (TextView) mView.findViewById(R.id.popup_text);
		tv.setText(mPopupMessage);

		ImageButton close_button = (ImageButton) mView.findViewById(R.id.x_button);
		close_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// mNavigation is set by NavigationController before init, so it is present by the
				// time any button is clicked.
				mNavigation.closeStatusPopupBind();
			}
		});

		ImageButton bind_later_button = (ImageButton) mView.findViewById(R.id.bind_later_button);
		bind_later_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mNavigation.closeStatusPopupBind();
			}
		});

		ImageButton bind_now_button = (ImageButton) mView.findViewById(R.id.bind_now_button);
		bind_now_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Garvitia.getInstance(mActivity).bindAccount(mActivity);
			}
		});

		// Swallows clicks so they don't reach the views behind the popup
		mView.findViewById(R.id.backgroundPopupBind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
			}
		});
		resize();

	}
	
	private void resize() {
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		FrameLayout popupFrame = (FrameLayout) mView.findViewById(R.id.popup_frame);
		FrameLayout.LayoutParams lpPopupFrame = (FrameLayout.LayoutParams) popupFrame.getLayoutParams();
		// The frame is capped at the screen height minus twice fab_margin. For example, a
		// preferred 600px on a 500px screen with a 16px margin gives 500 - 32 = 468px; on a 1000px
		// screen it keeps 600.
		int preferredHeight = Math.round(mActivity.getResources().getDimension(R.dimen.popup_preferred_frame_height));
		int maxHeight = dm.heightPixels - Math.round(mActivity.getResources().getDimension(R.dimen.fab_margin)) * 2;
		if (preferredHeight > maxHeight) {
			lpPopupFrame.height = maxHeight;
		} else {
			lpPopupFrame.height = preferredHeight;
		}
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Runs while the popup is up, so rotation re-fits the height but keeps the layout chosen
		// at init.
		resize();
	}

}
