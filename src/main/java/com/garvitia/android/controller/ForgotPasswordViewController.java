/*
 * Lets a user request a password reset by email. init picks a layout from configuration flags,
 * relabels the title, hint and send button for the SDK language, and wires the close and send
 * buttons. doForgotPassword checks that the entered text is non-empty and email-shaped before
 * calling AccountManager.doForgotPassword. Each outcome appears either in AlertActivity (when
 * f_alert_activity is set) or in a status popup. resize limits the frame height only when
 * f_disable_autoregis_white is set, and runs again on configuration change.
 */
package com.garvitia.android.controller;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvitia.android.R;
import com.garvitia.android.common.ILog;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.listener.RequestListener;

import custom.AlertActivity;
import custom.CfgIsdk;

public class ForgotPasswordViewController extends ViewController {
    private final String TAG = "Indo.FPVC";

    public ForgotPasswordViewController(Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);


        // Each later check overrides the earlier choice. Whenever f_oppo_sdk_permanen_disabled is
        // false, the white layout is used regardless of the translation flags.
        int layoutResourceId = R.layout.forgot_password_layout;
        if (CfgIsdk.f_cn_translation) {
            layoutResourceId = R.layout.forgot_password_layout_ifuncn;
        }

        if (CfgIsdk.f_russian_translation_ifun) {
            layoutResourceId = R.layout.forgot_password_trus;
        }

        if (CfgIsdk.f_garvitia_thailand) {
            layoutResourceId = R.layout.forgot_password_thailand;
        }
        
        if (!CfgIsdk.f_oppo_sdk_permanen_disabled) {
            layoutResourceId = R.layout.forgot_password_layout_white;
        }

        mView = (FrameLayout) inflater.inflate(layoutResourceId, null);
        
        // The chosen layout must contain fpasswordw, email_textfield and send_button. Any
        // exception, such as a missing view or a null language code, is caught and ignored. Labels
        // already changed before the failure stay changed, and the rest keep the layout's text.
        try {
            String languageCode = CfgIsdk.get_sdk_language();
    
            // Only the first matching language applies; a code matching none of the six leaves the
            // labels as the layout set them.
            if (languageCode.equals(CfgIsdk.getStringXML(R.string.language_chinese_iso_code))) {
                TextView titleText = (TextView) mView.findViewById(R.id.fpasswordw);
                titleText.setText(R.string.emailp_tcn);
                EditText emailPlaceHolderText = (EditText) mView.findViewById(R.id.email_textfield);
                emailPlaceHolderText.setHint(R.string.email_tcn);
                TextView sendButton = (TextView) mView.findViewById(R.id.send_button);
                sendButton.setText(R.string.continuea_tcn);
            } else if (languageCode.equals(CfgIsdk.getStringXML(R.string.language_russian_iso_code))) {
                TextView titleText = (TextView) mView.findViewById(R.id.fpasswordw);
                titleText.setText(R.string.emailp_trus);
                EditText emailPlaceHolderText = (EditText) mView.findViewById(R.id.email_textfield);
                emailPlaceHolderText.setHint(R.string.email_trus);
                TextView sendButton = (TextView) mView.findViewById(R.id.send_button);
                sendButton.setText(R.string.continuea_trus);
            } else if (languageCode.equals(CfgIsdk.getStringXML(R.string.language_thailand_iso_code))) {
                TextView titleText = (TextView) mView.findViewById(R.id.fpasswordw);
                titleText.setText(R.string.emailp_thailand);
                EditText emailPlaceHolderText = (EditText) mView.findViewById(R.id.email_textfield);
                emailPlaceHolderText.setHint(R.string.email_thailand);
                TextView sendButton = (TextView) mView.findViewById(R.id.send_button);
                sendButton.setText(R.string.continuea_thailand);
            } else if (languageCode.equals(CfgIsdk.getStringXML(R.string.language_spanish_iso_code))) {
                TextView titleText = (TextView) mView.findViewById(R.id.fpasswordw);
                titleText.setText(R.string.emailp_spa);
                EditText emailPlaceHolderText = (EditText) mView.findViewById(R.id.email_textfield);
                emailPlaceHolderText.setHint(R.string.emaila_spa);
                TextView sendButton = (TextView) mView.findViewById(R.id.send_button);
                sendButton.setText(R.string.continuea_spa);
            } else if (languageCode.equals(CfgIsdk.getStringXML(R.string.language_turkish_iso_code))) {
                TextView titleText = (TextView) mView.findViewById(R.id.fpasswordw);
                titleText.setText(R.string.emailp_tur);
                EditText emailPlaceHolderText = (EditText) mView.findViewById(R.id.email_textfield);
                emailPlaceHolderText.setHint(R.string.emaila_tur);
                TextView sendButton = (TextView) mView.findViewById(R.id.send_button);
                sendButton.setText(R.string.continuea_tur);
            }else if (languageCode.equals(CfgIsdk.getStringXML(R.string.language_indonesian_iso_code))) {
                TextView titleText = (TextView) mView.findViewById(R.id.fpasswordw);
                titleText.setText(R.string.emailp_ind);
                EditText emailPlaceHolderText = (EditText) mView.findViewById(R.id.email_textfield);
                emailPlaceHolderText.setHint(R.string.emaila_ind);
                TextView sendButton = (TextView) mView.findViewById(R.id.send_button);
                sendButton.setText(R.string.continuea_ind);
            }
        
        } catch (Exception ex) {
            
        }
        
        mView.findViewById(R.id.x_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNavigation.popViewController();
            }
        });

        // doForgotPassword never pops this screen, whatever the outcome.
        mView.findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doForgotPassword();
            }
        });

        // The empty listener makes the backdrop consume taps so they do not reach views beneath.
        mView.findViewById(R.id.backgroundForgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        resize();
    }

    /**
     * Reads the text as typed, without trimming. The empty check runs first, so an empty field
     * gets the must-be-filled message rather than the invalid one.
     */
    private void doForgotPassword() {
        EditText email = (EditText) mView.findViewById(R.id.email_textfield);
        String emailStr = email.getText().toString();

        if (emailStr.isEmpty()) {
            // Messages here follow build flags, not get_sdk_language. The override order is the
            // same as for the layout: Thailand over Russian over Chinese.
            int emailMustBeFilledId = R.string.email_must_be_filled;

            if (CfgIsdk.f_cn_translation) {
                emailMustBeFilledId = R.string.email_must_be_filled_cn;
            }

            if (CfgIsdk.f_russian_translation_ifun) {
                emailMustBeFilledId = R.string.email_must_be_filled_trus;
            }
            if (CfgIsdk.f_garvitia_thailand) {
                emailMustBeFilledId = R.string.email_must_be_filled_thailand;
            }

            boolean shouldShowPopUp = true;

            // With f_alert_activity set, the message opens in AlertActivity and the popup is
            // skipped; otherwise a status popup with no callback shows it.
            if (CfgIsdk.f_alert_activity) {
                shouldShowPopUp = false;

                AlertActivity.startActivity(mActivity, mActivity.getString(emailMustBeFilledId));
            }

            if (shouldShowPopUp) {

                mNavigation.showStatusPopup(mActivity.getString(emailMustBeFilledId), null);
            }

            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(emailStr).matches()) {
            int emailIsInvalidId = R.string.email_is_invalid;

            if (CfgIsdk.f_cn_translation) {
                emailIsInvalidId = R.string.email_is_invalid_cn;
            }

            if (CfgIsdk.f_russian_translation_ifun) {
                emailIsInvalidId = R.string.email_is_invalid_trus;
            }
            if (CfgIsdk.f_garvitia_thailand) {
                emailIsInvalidId = R.string.email_is_invalid_thailand;
            }

            boolean shouldShowPopUp = true;

            if (CfgIsdk.f_alert_activity) {
                shouldShowPopUp = false;

                AlertActivity.startActivity(mActivity, mActivity.getString(emailIsInvalidId));
            }

            if (shouldShowPopUp) {

                mNavigation.showStatusPopup(mActivity.getString(emailIsInvalidId), null);
            }
            
            return;
        }

        // Loading covers only the network request; the callback closes it first.
        mNavigation.showLoading();

        AccountManager.getInstance().doForgotPassword(mActivity, emailStr, new RequestListener() {
            @Override
            public void onRequestComplete(int pResultCode, String pResultMessage) {
                mNavigation.closeLoading();

                // Code 1 shows a fixed localised confirmation. Any other code shows the result
                // message, and only the alert path turns a null message into "null" via
                // String.valueOf.
                if (pResultCode == 1) {
                    int passwordSentId = R.string.forgot_password_has_been_sent;

                    if (CfgIsdk.f_cn_translation) {
                        passwordSentId = R.string.forgot_password_has_been_sent_cn;
                    }

                    if (CfgIsdk.f_russian_translation_ifun) {
                        passwordSentId = R.string.forgot_password_has_been_sent_trus;
                    }
                    if (CfgIsdk.f_garvitia_thailand) {
                        passwordSentId = R.string.forgot_password_has_been_sent_thailand;
                    }

                    boolean shouldShowPopUp = true;

                    if (CfgIsdk.f_alert_activity) {
                        shouldShowPopUp = false;

                        AlertActivity.startActivity(mActivity, mActivity.getString(passwordSentId));
                    }

                    if (shouldShowPopUp) {
                        mNavigation.showStatusPopup(mActivity.getString(passwordSentId), null);
                    }
                } else {
                    boolean shouldShowPopUp = true;

                    if (CfgIsdk.f_alert_activity) {
                        shouldShowPopUp = false;

                        AlertActivity.startActivity(mActivity, String.valueOf(pResultMessage));
                    }

                    if (shouldShowPopUp) {

                        mNavigation.showStatusPopup(pResultMessage, null);
                    }
                }
            }
        });
    }

    /**
     * The height cap applies only when f_disable_autoregis_white is set; otherwise the frame keeps
     * its layout height. When it applies, the frame gets the smaller of the designed height and
     * the screen height minus two fab_margin values. Example: 500 designed, 480 screen and a 16
     * margin gives 448.
     */
    private void resize() {
        boolean shouldLimitHeight = false;
        if (CfgIsdk.f_disable_autoregis_white) {
            shouldLimitHeight = true;
        }
        if (shouldLimitHeight){
            DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        FrameLayout frame = (FrameLayout) mView.findViewById(R.id.forgot_password_frame);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();

        int vHeight = Math.round(mActivity.getResources().getDimension(R.dimen.forgot_password_frame_height));
        int margin = Math.round(mActivity.getResources().getDimension(R.dimen.fab_margin));
        int tHeight = metrics.heightPixels - (margin * 2);

        ILog.d(TAG, "vHeight: " + vHeight + ", tHeight: " + tHeight);
        if (vHeight > tHeight) {
            params.height = tHeight;
        } else {
            params.height = vHeight;
        }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the screen height, so the cap is recomputed.
        resize();
    }
}
