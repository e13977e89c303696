package com.garvitia.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garvitia.android.R;

import custom.CfgIsdk;
import custom.InterfaceExit;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one address (customer service, event or a vendor's page) in a WebView. Links to apps and
 * links marked "?target=external" open outside; everything else stays in the view. Call setUrl
 * before init.
 */
public class WebViewViewController extends ViewController {

    /**
     * Parts of an address that make it open outside: app links (store, mail, phone, chat apps)
     * and the "?target=external" marker.
     */
    private static final String[] EXTERNAL_MARKERS = {"market://", "mailto:", "play.google", "tel:", "sms:",
            "whatsapp:", "fb-messenger:", "instagram:", "?target=external"};

    /**
     * The hosting activity's saved state. With testWebview on and a state saved earlier, the page
     * history is restored from it instead of loading the address again.
     */
    public Bundle Bundle_;

    public InterfaceExit InterfaceExit_;

    public WebView mWebView;

    private ProgressBar mProgressBar;
    private String mUrl = "";

    public WebViewViewController(Activity activity) {
        super(activity);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public void init() {
        mView = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.webview_layout, null);

        mView.findViewById(R.id.x_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        // Swallows clicks so they don't reach the views behind this screen.
        mView.findViewById(R.id.backgroundWebview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mProgressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
        mWebView = (WebView) mView.findViewById(R.id.web_view);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true means the app handled the URL and the WebView does not load it.
                return handleUri(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                CfgIsdk.LogCfgIsdk("wvvc onReceivedError " + errorCode + " " + description + " " + failingUrl);
                String error_text = "Failed loading app!";
                if (CfgIsdk.f_cn_translation) {
                    error_text = "加载失败！";
                }
                if (CfgIsdk.f_russian_translation_ifun) {
                    error_text = "Не удалось загрузить приложение!";
                }
                if (CfgIsdk.f_garvitia_thailand) {
                    error_text = "Failed loading app!";
                }
                Toast.makeText(mActivity.getApplicationContext(), error_text, Toast.LENGTH_SHORT).show();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                mProgressBar.setProgress(progress);
                // Hidden at 100 and shown again by the next onPageStarted.
                if (progress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });

        mWebView.resumeTimers();

        WebBackForwardList restored = null;
        if (CfgIsdk.testWebview && CfgIsdk.testWebview_cache && Bundle_ != null) {
            restored = mWebView.restoreState(Bundle_);
        }

        if (restored == null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("OS", "ANDROID");
            // The header's game id is the one the SDK config stored, as on the notification page.
            String gameId = CfgIsdk.setget_preference_str("", mActivity, CfgIsdk.get_id, "game_idCheck6675s2");
            headers.put("gameid", gameId);

            CfgIsdk.LogCfgIsdk("wvvc url init " + mUrl);
            CfgIsdk.LogCfgIsdk("web view controller headers " + headers);
            mWebView.loadUrl(mUrl, headers);
        }
    }

    /**
     * Opens app links (store, mail, phone, chat apps) and links marked "?target=external" outside
     * the web view, without the marker.
     */
    private boolean handleUri(String url) {
        boolean isExternal = false;
        try {
            for (String marker : EXTERNAL_MARKERS) {
                isExternal = isExternal || url.contains(marker);
            }

            if (isExternal) {
                Uri uri = Uri.parse(url.replace("?target=external&", "?").replace("?target=external", ""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            CfgIsdk.LogCfgIsdk("wvvc handleUri " + e);
            return isExternal;
        }
        return false;
    }

    /**
     * Back walks the page history first; at its start it closes the screen.
     */
    @Override
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        exit();
        return true;
    }

    @Override
    public void onPop() {
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    private void exit() {
        if (InterfaceExit_ != null) {
            InterfaceExit_.onExitActivity();
        } else if (mNavigation != null) {
            mNavigation.popViewController();
        }
    }
}
