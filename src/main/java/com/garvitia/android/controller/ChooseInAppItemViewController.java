/*
 * Shows the purchasable items of one vendor and turns a tap on an item into an order. init
 * inflates the layout and wires the close button. onPush asks TopupManager for the vendor's items;
 * on result code 1, generateInAppImageView adds one image button per item, and each button calls
 * buy. buy fills an order from the stored server, character and name and hands it to
 * ChooseVendorViewController.openOrderPage. The setters must run before the controller is pushed,
 * because onPush reads mVendor and buy reads the ids. resize caps the frame height to the screen
 * and runs again after the list fills and on configuration changes.
 */
package com.garvitia.android.controller;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvitia.android.R;
import com.garvitia.android.common.ILog;
import com.garvitia.android.controller.listener.PopupViewListener;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.manager.TopupManager;
import com.garvitia.android.manager.listener.LoadInAppListener;
import com.garvitia.android.manager.listener.OrderListener;
import com.garvitia.android.model.InApp;
import com.garvitia.android.model.Payment;
import com.garvitia.android.model.Vendor;

import custom.AlertActivity;
import custom.BoilerplateMain;
import custom.CfgIsdk;

import java.util.List;

public class ChooseInAppItemViewController extends ViewController {
    private final String TAG = "Indo.CPCVC";

    private boolean mIsBindAccountMode = false;
    private TopupListener mListener;
    private Vendor mVendor;

    private String mServerId;
    private String mCharacterId;
    private String mInGameName;

    /**
     * When true, popping this screen also dismisses the navigation view and reports code -2 with
     * no payment (see onPop).
     */
    private boolean mIsExitOnClose = false;

    public ChooseInAppItemViewController(Activity activity) {
        super(activity);
    }

    public void setIsBindAccountMode(boolean pIsBindAccountMode) {
        mIsBindAccountMode = pIsBindAccountMode;
    }

    public void setTopupListener(TopupListener pListener) {
        mListener = pListener;
    }

    public void setVendor(Vendor pVendor) {
        mVendor = pVendor;
    }

    public void setServerId(String pServerId) {
        mServerId = pServerId;
    }

    public void setCharacterId(String pCharacterId) {
        mCharacterId = pCharacterId;
    }

    public void setInGameName(String pInGameName) {
        mInGameName = pInGameName;
    }

    public void setExitOnClose(boolean pIsExitOnClose) {
        mIsExitOnClose = pIsExitOnClose;
    }

    @Override
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        mView = (FrameLayout) inflater.inflate(R.layout.choose_inapp_item_layout, null);

        ImageButton closeButton = (ImageButton) mView.findViewById(R.id.x_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNavigation.popViewController();
            }
        });
        
        // The empty listener makes the backdrop clickable, so it consumes taps instead of letting
        // them fall through to views beneath.
        mView.findViewById(R.id.backgroundInapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Sized once here; generateInAppImageView calls resize again after the items are added.
        resize();
    }

    @Override
    public void onPush() {
        // The loading indicator covers the item request; the callback closes it first, before
        // handling either outcome.
        mNavigation.showLoading();
        TopupManager.getInstance(mActivity).loadInApp(mActivity, mVendor.getId(), new LoadInAppListener() {
            @Override
            public void onLoadInAppComplete(int pResultCode, String pResultMessage, List<InApp> pInApps) {
                mNavigation.closeLoading();
                
                // Code 1 is success. Any other code shows pResultMessage, either in AlertActivity
                // when f_alert_activity is set or in a status popup whose callback dismisses the
                // navigation view, since there are no items to choose.
                if (pResultCode == 1) {
                    generateInAppImageView(pInApps);
                } else {
                    boolean shouldShowPopUp = true;

                    if (CfgIsdk.f_alert_activity) {
                        shouldShowPopUp = false;

                        // String.valueOf turns a null message into the text "null" rather than
                        // passing null.
                        AlertActivity.startActivity(mActivity,
                                String.valueOf(pResultMessage));
                    }

                    if (shouldShowPopUp) {
                        mNavigation.showStatusPopup(pResultMessage, new PopupViewListener() {
                            @Override
                            public void onCallback() {
                                mNavigation.dismissView();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onPop() {
        // Only in exit-on-close mode does closing the list end the flow. It reports code -2 with a
        // null payment, distinct from the 0 that buy reports for an opened order.
        if (mIsExitOnClose) {
            mNavigation.dismissView();
            
            if (mListener != null) {
                mListener.onTopupComplete(-2, null);
            }
        }
    }

    private void generateInAppImageView(List<InApp> inApps) {
        LinearLayout vendorListLayout = (LinearLayout) mView.findViewById(R.id.in_app_list_layout);

        // Items are appended in list order to whatever the container already holds; an empty list
        // adds nothing.
        for (final InApp inApp : inApps) {
            ILog.d(TAG, "generating in app: " + inApp.getName());

            Bitmap bitmap = inApp.getImgBitmap();
            ImageButton imageButton = new ImageButton(mActivity);
            imageButton.setImageBitmap(bitmap);

            // Both MATCH_PARENT values are overwritten just below by the fixed item height and
            // width, which are rounded to whole pixels.
            FrameLayout.LayoutParams imageLayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageLayParams.height = Math.round(mActivity.getResources().getDimension(R.dimen.topup_item_height));
            imageLayParams.width = Math.round(mActivity.getResources().getDimension(R.dimen.topup_item_width));
            int margin = Math.round(mActivity.getResources().getDimension(R.dimen.topup_item_padding));
            imageLayParams.setMargins(margin, margin, margin, margin);
            imageButton.setLayoutParams(imageLayParams);
            imageButton.setBackgroundColor(Color.TRANSPARENT);
            // CENTER draws the bitmap unscaled in the middle, so a bitmap larger than the button
            // is cropped rather than shrunk.
            imageButton.setScaleType(ImageView.ScaleType.CENTER);
            imageButton.setAdjustViewBounds(true);
            // The loop variable is final, so each listener captures and buys its own item.
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy(inApp);
                }
            });
            
            vendorListLayout.addView(imageButton);
        }
        // Re-applies the frame height now that the list is filled.
        resize();
    }
    
    /**
     * Opens the order for the item (its id as the goods) with this vendor, server, character and
     * in-game name, as a web vendor's order: its payment page opens and the listener hears 0 with
     * the unpaid order. A failed order shows its message.
     */
    private void buy(InApp inApp) {
        BoilerplateMain order = BoilerplateMain.init();
        // The three player fields come from the setters and pass through StringToEmpty. The goods
        // id and name come straight from the item.
        order.aServerId = CfgIsdk.StringToEmpty(mServerId);
        order.aCharacterId = CfgIsdk.StringToEmpty(mCharacterId);
        order.aCharacterName = CfgIsdk.StringToEmpty(mInGameName);
        order.aGoodsId = inApp.getId();
        order.aGoodsName = inApp.getName();
        // Loading spans the order request and is closed first in the callback.
        mNavigation.showLoading();
        ChooseVendorViewController.openOrderPage(mActivity, mVendor, order, inApp.getId(), new OrderListener() {
            @Override
            public void onOrderComplete(int aErrorCode, String aErrorMsg, Payment aPayment) {
                mNavigation.closeLoading();
                // Any code other than 1 is a failure. On success with no listener set, nothing
                // happens beyond closing the loading indicator.
                if (aErrorCode != 1) {
                    if (CfgIsdk.f_alert_activity) {
                        AlertActivity.startActivity(mActivity, String.valueOf(aErrorMsg));
                    } else {
                        mNavigation.showStatusPopup(aErrorMsg, null);
                    }
                } else if (mListener != null) {
                    mListener.onTopupComplete(0, aPayment);
                }
            }
        });
    }

    /**
     * Caps the frame's height at the screen height minus one fab_margin above and one below.
     * Example: a 600 px designed height on a 540 px tall screen with a 16 px margin gives tHeight
     * 508, so the frame gets 508; on a 1080 px screen it keeps 600.
     */
    private void resize() {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        FrameLayout frame = (FrameLayout) mView.findViewById(R.id.choose_inapp_item_frame);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();

        int vHeight = Math.round(mActivity.getResources().getDimension(R.dimen.choose_payment_channel_frame_height));
        int margin = Math.round(mActivity.getResources().getDimension(R.dimen.fab_margin));
        int tHeight = metrics.heightPixels - (margin * 2);

        ILog.d(TAG, "vHeight: " + vHeight + ", tHeight: " + tHeight);
        if (vHeight > tHeight) {
            params.height = tHeight;
        } else {
            params.height = vHeight;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen height changes on rotation, so the cap is recomputed.
        resize();
    }
}
