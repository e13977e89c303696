/*
 * Builds the plain status popup: a layout chosen by orientation, the given message, and one button
 * that closes it through NavigationController. If closing throws, it starts AlertActivity with a
 * restart message chosen by language flags, so the exception does not leave the click handler. The
 * frame height is fitted to the screen at init and on each configuration change.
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

import com.garvitia.android.R;
import com.garvitia.android.controller.listener.PopupViewListener;

import custom.AlertActivity;
import custom.CfgIsdk;

public class StatusPopupViewController extends ViewController {
	
	private final String TAG = "Indo.SPVC";
	
	private String mPopupMessage;
	private PopupViewListener mCallback;
	
	public StatusPopupViewController(Activity activity) {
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
		int idPopupLayout = R.layout.popup_layout;
		int oreintation = mActivity.getResources().getConfiguration().orientation;
		// Only orientation picks the layout here; the language flags affect just the restart
		// message.
		if (oreintation == Configuration.ORIENTATION_PORTRAIT) {
			idPopupLayout = R.layout.popup_layoutp;
		}
		mView = (FrameLayout) LayoutInflater.from(mActivity).inflate(idPopupLayout, null);
		TextView tv = (TextView) mView.findViewById(R.id.popup_text);
		tv.setText(mPopupMessage);
		ImageButton ok_button_ = (ImageButton) mView.findViewById(R.id.x_button);
		ok_button_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Any exception from closing is caught here, and the user is shown a restart
				// message instead.
				try {
					mNavigation.closeStatusPopup();

				}catch(Exception e){

					if(mActivity!=null) {

						String restartMessage = "Please restart your application";
						if (CfgIsdk.f_cn_translation) {
							restartMessage = "请重新开启APP";
						}

						if (CfgIsdk.f_russian_translation_ifun) {
							restartMessage = "Пожалуйста, перезапустите приложение";
						}

						// Later flags override earlier ones, so the Thailand flag wins when
						// several are set.
						if (CfgIsdk.f_garvitia_thailand) {
							restartMessage = "Something wrong. Please restart your application";
						}

						AlertActivity.startActivity(mActivity, restartMessage);
					}
				}
			}
		});
		// Swallows clicks so they don't reach the views behind the popup
		mView.findViewById(R.id.backgroundPopup).setOnClickListener(new View.OnClickListener() {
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
		// The height is the smaller of the preferred height and the screen height minus two
		// margins. For example, a preferred 400px on an 800px screen with a 24px margin keeps 400,
		// since 800 - 48 = 752.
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
		// Re-fits the height after rotation; the layout chosen at init stays.
		resize();
	}

}
