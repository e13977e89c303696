package com.garvitia.android.controller;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvitia.android.R;
import com.garvitia.android.common.ILog;
import com.garvitia.android.controller.listener.PopupViewListener;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.manager.TopupManager;
import com.garvitia.android.manager.listener.LoadVendorListener;
import com.garvitia.android.manager.listener.OrderListener;
import com.garvitia.android.manager.net.ApiClient;
import com.garvitia.android.model.Payment;
import com.garvitia.android.model.Vendor;

import custom.AdapterRView;
import custom.AlertActivity;
import custom.BoilerplateItemRView;
import custom.BoilerplateMain;
import custom.CfgIsdk;
import custom.InterfaceClick;
import custom.TopupActivity;
import custom.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The top-up screen: the game's vendors (loaded from the server, or handed over in the
 * multiple-payment mode) shown as image rows. A choice goes on to the vendor's in-app items, to
 * Google Play for the game's goods id, or to the vendor's payment page. The listener hears the
 * result once: 1 with the paid Payment, -2 when closed, 0 with the unpaid order when handed to a
 * vendor's page (the outcome is then the server's), any other code on failure.
 */
public class ChooseVendorViewController extends ViewController {
    private final String TAG = "Indo.CVVC";

    /**
     * The hosting TopupActivity, closed when the top-up ends.
     */
    public TopupActivity TopupActivity_;

    /**
     * Set by TopupActivity, whose NavigationController stops working once the screen is pushed:
     * loading then shows in this screen's own progress bar, messages in AlertActivity, the item
     * screen on a navigation of its own, and closing finishes the activity.
     */
    public boolean is_activity_mode = false;

    /**
     * The order as TopupActivity read it (s* fields); the a* fields are filled from the setters
     * before it goes to the server.
     */
    public BoilerplateMain BoilerplateMain_;

    /**
     * Set when a vendor's page was opened in another activity; TopupActivity closes itself on
     * its next resume when f_topup_activity_close is on.
     */
    public boolean onResume_remoteActivity = false;

    private TopupListener mListener;

    private String mOrderId = "";
    private String mServerId = "";
    private String mServerName = "";
    private String mCharacterLevel = "";
    private String mCharacterId = "";
    private String mCharacterName = "";
    private String mGoodsId = "";
    private String mGoodsName = "";
    private String mCustomParameters = "";

    private final List<Vendor> mVendors = new ArrayList<Vendor>();
    private boolean mIsMultiplePayment = false;
    private boolean mIsReported = false;

    public ChooseVendorViewController(Activity activity) {
        super(activity);
    }

    public void setTopupListener(TopupListener pListener) {
        mListener = pListener;
    }

    public void setOrderId(String pOrderId) {
        mOrderId = CfgIsdk.StringToEmpty(pOrderId);
    }

    public void setServerId(String pServerId) {
        mServerId = CfgIsdk.StringToEmpty(pServerId);
    }

    public void setServerName(String pServerName) {
        mServerName = CfgIsdk.StringToEmpty(pServerName);
    }

    public void setCharacterLevel(String pCharacterLevel) {
        mCharacterLevel = CfgIsdk.StringToEmpty(pCharacterLevel);
    }

    public void setCharacterId(String pCharacterId) {
        mCharacterId = CfgIsdk.StringToEmpty(pCharacterId);
    }

    public void setCharacterName(String pCharacterName) {
        mCharacterName = CfgIsdk.StringToEmpty(pCharacterName);
    }

    public void setGoodsId(String pGoodsId) {
        mGoodsId = CfgIsdk.StringToEmpty(pGoodsId);
    }

    public void setGoodsName(String pGoodsName) {
        mGoodsName = CfgIsdk.StringToEmpty(pGoodsName);
    }

    public void setCustomParameters(String pCustomParameters) {
        mCustomParameters = CfgIsdk.StringToEmpty(pCustomParameters);
    }

    @Override
    public void init() {
        mView = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.choose_vendor_layout, null);

        mView.findViewById(R.id.x_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Swallows clicks so they don't reach the views behind this screen.
        mView.findViewById(R.id.backgroundVendor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        RecyclerView vendorList = (RecyclerView) mView.findViewById(R.id.vendor_list);
        vendorList.setLayoutManager(new LinearLayoutManager(mActivity));

        resize();
    }

    /**
     * The multiple-payment mode: the vendors (and the order, where the setters left a field
     * empty) come from the top-up that opened this screen, so nothing is loaded. Without vendors
     * they are loaded as usual.
     */
    public void createMultiplePayment(BoilerplateMain main, List<Vendor> vendors) {
        mIsMultiplePayment = true;
        if (main != null) {
            if (TextUtils.isEmpty(mOrderId)) setOrderId(main.aOrderId);
            if (TextUtils.isEmpty(mServerId)) setServerId(main.aServerId);
            if (TextUtils.isEmpty(mServerName)) setServerName(main.aServerName);
            if (TextUtils.isEmpty(mCharacterLevel)) setCharacterLevel(main.aCharacterLevel);
            if (TextUtils.isEmpty(mCharacterId)) setCharacterId(main.aCharacterId);
            if (TextUtils.isEmpty(mCharacterName)) setCharacterName(main.aCharacterName);
            if (TextUtils.isEmpty(mGoodsId)) setGoodsId(main.aGoodsId);
            if (TextUtils.isEmpty(mGoodsName)) setGoodsName(main.aGoodsName);
            if (TextUtils.isEmpty(mCustomParameters)) setCustomParameters(main.aCustomParameters);
        }
        if (vendors == null || vendors.isEmpty()) {
            loadVendors();
        } else {
            showVendors(vendors);
        }
    }

    @Override
    public void onPush() {
        if (!mIsMultiplePayment) {
            loadVendors();
        }
    }

    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }

    private void loadVendors() {
        showLoading();
        TopupManager.getInstance(mActivity).loadVendor(mActivity, new LoadVendorListener() {
            @Override
            public void onLoadVendorComplete(final int aErrorCode, String aErrorMsg, List<Vendor> aVendors, BoilerplateMain aboilerplate) {
                closeLoading();
                if (aErrorCode == 1) {
                    showVendors(aVendors);
                } else {
                    fail(aErrorCode, aErrorMsg);
                }
            }
        });
    }

    /**
     * One row per vendor, type 12 with the vendor's image; a tap picks that vendor.
     */
    private void showVendors(List<Vendor> vendors) {
        mVendors.clear();
        if (vendors != null) {
            mVendors.addAll(vendors);
        }
        if (mVendors.isEmpty()) {
            String noVendor = "No payment channel is available";
            if (CfgIsdk.f_cn_translation) {
                noVendor = "没有可用的支付渠道";
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                noVendor = "Нет доступных способов оплаты";
            }
            fail(-1, noVendor);
            return;
        }

        List<BoilerplateItemRView> items = new ArrayList<BoilerplateItemRView>();
        for (Vendor vendor : mVendors) {
            ILog.d(TAG, "vendor: " + vendor.getId() + " " + vendor.getName());
            items.add(BoilerplateItemRView.init(BoilerplateItemRView.type_payment, vendor.getImgUrl()));
        }

        RecyclerView vendorList = (RecyclerView) mView.findViewById(R.id.vendor_list);
        AdapterRView adapter = new AdapterRView(mActivity, mActivity, items, vendorList);
        adapter.InterfaceClick_ = new InterfaceClick() {
            @Override
            public void onClick(int position) {
                if (position >= 0 && position < mVendors.size()) {
                    chooseVendor(mVendors.get(position));
                }
            }
        };
        vendorList.setAdapter(adapter);
        resize();
    }

    private void chooseVendor(Vendor vendor) {
        CfgIsdk.LogCfgIsdk("ChooseVendorViewController chooseVendor " + vendor);
        if (vendor.isInApp()) {
            openInAppItems(vendor);
        } else if (vendor.isGooglePlay()) {
            payGooglePlay(vendor);
        } else if (vendor.isWeb()) {
            openVendorPage(vendor);
        } else {
            showMessage(ApiClient.connectionFailed(mActivity), null);
        }
    }

    /**
     * The item screen goes on this screen's navigation, or in the activity mode (where that one
     * no longer pushes) on a new one over it, which goes away when the item screen closes.
     */
    private void openInAppItems(Vendor vendor) {
        ChooseInAppItemViewController itemViewController = new ChooseInAppItemViewController(mActivity);
        itemViewController.setVendor(vendor);
        itemViewController.setTopupListener(new TopupListener() {
            @Override
            public void onTopupComplete(int statusCode, Payment payment) {
                report(statusCode, payment);
            }
        });
        itemViewController.setServerId(mServerId);
        itemViewController.setCharacterId(mCharacterId);
        itemViewController.setInGameName(mCharacterName);
        itemViewController.setExitOnClose(false);
        itemViewController.init();

        NavigationController navigation = mNavigation;
        if (is_activity_mode || navigation == null || navigation.is_activity_mode) {
            navigation = new NavigationController(mActivity);
        }
        navigation.pushViewController(itemViewController);
    }

    /**
     * Buys the game's goods id on Google Play: the server opens the order, the purchase goes
     * through billing, the server checks it and the purchase is consumed. Only the paid Payment is
     * a success; anything else (a cancel included) shows its message and ends the top-up with the
     * manager's failure code.
     */
    private void payGooglePlay(Vendor vendor) {
        if (TextUtils.isEmpty(mGoodsId)) {
            String noGoods = "This item cannot be bought on Google Play";
            if (CfgIsdk.f_cn_translation) {
                noGoods = "此商品无法通过Google Play购买";
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                noGoods = "Этот товар нельзя купить в Google Play";
            }
            showMessage(noGoods, null);
            return;
        }

        showLoading();
        TopupManager.getInstance(mActivity).doGooglePlayTopup(mActivity, vendor, order(), mGoodsId, new OrderListener() {
            @Override
            public void onOrderComplete(int aErrorCode, String aErrorMsg, Payment aPayment) {
                CfgIsdk.LogCfgIsdk("ChooseVendorViewController Google Play " + aErrorCode + " " + aErrorMsg);
                closeLoading();
                if (aErrorCode == 1 && aPayment != null) {
                    report(1, aPayment);
                    exit();
                } else {
                    fail(aErrorCode, aErrorMsg);
                }
            }
        });
    }

    /**
     * The server opens the order for the vendor and answers with its payment page, which opens in
     * WebviewActivity. The outcome is then the server's, so the listener hears 0 with the unpaid
     * order at once.
     */
    private void openVendorPage(Vendor vendor) {
        showLoading();
        openOrderPage(mActivity, vendor, order(), mGoodsId, new OrderListener() {
            @Override
            public void onOrderComplete(int aErrorCode, String aErrorMsg, Payment aPayment) {
                closeLoading();
                if (aErrorCode != 1) {
                    showMessage(aErrorMsg, null);
                    return;
                }
                onResume_remoteActivity = true;
                report(0, aPayment);
            }
        });
    }

    /**
     * Opens the order for the sku with the vendor and, when the server answers with its payment
     * page, opens that page in WebviewActivity. The listener hears 1 with the unpaid order once the
     * page is open; an order without a page is a failure with the connection message.
     */
    static void openOrderPage(final Activity activity, Vendor vendor, BoilerplateMain order, String sku,
                              final OrderListener listener) {
        TopupManager.getInstance(activity).createOrder(activity, vendor, order, sku, new OrderListener() {
            @Override
            public void onOrderComplete(int aErrorCode, String aErrorMsg, Payment aPayment) {
                if (aErrorCode == 1 && (aPayment == null || TextUtils.isEmpty(aPayment.getPayUrl()))) {
                    listener.onOrderComplete(-1, ApiClient.connectionFailed(activity), aPayment);
                    return;
                }
                if (aErrorCode == 1) {
                    BoilerplateMain page = BoilerplateMain.init();
                    page.url_api = aPayment.getPayUrl();
                    CfgIsdk.LogCfgIsdk("ChooseVendorViewController vendor page " + page.url_api);
                    WebviewActivity.startActivity(activity, page);
                }
                listener.onOrderComplete(aErrorCode, aErrorMsg, aPayment);
            }
        });
    }

    /**
     * The order for the server: TopupActivity's s* fields plus the a* fields from the setters.
     */
    private BoilerplateMain order() {
        if (BoilerplateMain_ == null) {
            BoilerplateMain_ = BoilerplateMain.init();
        }
        BoilerplateMain_.Activity_ = mActivity;
        BoilerplateMain_.aOrderId = mOrderId;
        BoilerplateMain_.aServerId = mServerId;
        BoilerplateMain_.aServerName = mServerName;
        BoilerplateMain_.aCharacterLevel = mCharacterLevel;
        BoilerplateMain_.aCharacterId = mCharacterId;
        BoilerplateMain_.aCharacterName = mCharacterName;
        BoilerplateMain_.aGoodsId = mGoodsId;
        BoilerplateMain_.aGoodsName = mGoodsName;
        BoilerplateMain_.aCustomParameters = mCustomParameters;
        if (TextUtils.isEmpty(BoilerplateMain_.sGameOrderId)) BoilerplateMain_.sGameOrderId = mOrderId;
        if (TextUtils.isEmpty(BoilerplateMain_.sServerId)) BoilerplateMain_.sServerId = mServerId;
        if (TextUtils.isEmpty(BoilerplateMain_.sServerName)) BoilerplateMain_.sServerName = mServerName;
        if (TextUtils.isEmpty(BoilerplateMain_.sCharacterId)) BoilerplateMain_.sCharacterId = mCharacterId;
        if (TextUtils.isEmpty(BoilerplateMain_.sInGameName)) BoilerplateMain_.sInGameName = mCharacterName;
        if (TextUtils.isEmpty(BoilerplateMain_.sGoodsName)) BoilerplateMain_.sGoodsName = mGoodsName;
        return BoilerplateMain_;
    }

    /**
     * Closing reports -2 and closes the screen.
     */
    private void close() {
        report(-2, null);
        exit();
    }

    /**
     * The message is shown, then the failure code is reported and the screen closed.
     */
    private void fail(final int code, String message) {
        showMessage(message, new PopupViewListener() {
            @Override
            public void onCallback() {
                report(code == 1 ? -1 : code, null);
                exit();
            }
        });
    }

    /**
     * The listener hears only the first result.
     */
    private void report(int code, Payment payment) {
        CfgIsdk.LogCfgIsdk("ChooseVendorViewController report " + code + " " + payment);
        if (mIsReported) {
            return;
        }
        mIsReported = true;
        if (mListener != null) {
            mListener.onTopupComplete(code, payment);
        }
    }

    private void exit() {
        if (is_activity_mode && TopupActivity_ != null) {
            TopupActivity_.onExitActivity();
        } else if (mNavigation != null) {
            mNavigation.dismissView();
        }
    }

    private boolean isNavigationUsable() {
        return !is_activity_mode && mNavigation != null && !mNavigation.is_activity_mode;
    }

    private void showLoading() {
        if (isNavigationUsable()) {
            mNavigation.showLoading();
        } else {
            mView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        }
    }

    private void closeLoading() {
        if (isNavigationUsable()) {
            mNavigation.closeLoading();
        }
        mView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }

    /**
     * The status popup runs the follow-up when closed; the alert activity (flag on, or the
     * activity mode) runs it at once.
     */
    private void showMessage(String message, PopupViewListener after) {
        boolean shouldShowPopUp = isNavigationUsable();
        if (CfgIsdk.f_alert_activity || !shouldShowPopUp) {
            shouldShowPopUp = false;
            AlertActivity.startActivity(mActivity, String.valueOf(message));
        }
        if (shouldShowPopUp && mNavigation.showStatusPopup(message, after)) {
            return;
        }
        if (after != null) {
            after.onCallback();
        }
    }

    /**
     * Same limit as the item screen: the frame is at most the screen height minus the margin on
     * both sides.
     */
    private void resize() {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        FrameLayout frame = (FrameLayout) mView.findViewById(R.id.choose_vendor_frame);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();

        int vHeight = Math.round(mActivity.getResources().getDimension(R.dimen.choose_payment_channel_frame_height));
        int margin = Math.round(mActivity.getResources().getDimension(R.dimen.fab_margin));
        int tHeight = metrics.heightPixels - (margin * 2);

        if (vHeight > tHeight) {
            params.height = tHeight;
        } else {
            params.height = vHeight;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resize();
    }
}
