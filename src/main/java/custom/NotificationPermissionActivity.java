/*
 * Shows a full-screen web page with notification text for the current game, loaded with OS and
 * gameid headers, under a confirm button. The back key is ignored until confirm is pressed.
 * Confirm records a preference, calls Garvitia.ListenerConfirmButton_ when set, then closes the
 * screen. The web view client sends links with certain schemes, or the external marker, to other
 * apps. It shows a progress bar while pages load and a language-dependent toast when a load fails.
 */
package custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.common.StringResourceReader;
import com.garvitia.android.manager.net.RequestFactory;

import java.util.HashMap;
import java.util.Map;

public class NotificationPermissionActivity extends Activity {

    /**
     * The activity itself, kept so the anonymous listeners and clients can reach it.
     */
    Activity Activity_;
    ProgressBar ProgressBar_;
    WebView WebView_;
    WebSettings  WebSettings_;
    String url = "";
    /**
     * Stays false until confirm is pressed; onBackPressed closes nothing while it is false.
     */
    boolean isBackPress = false;

    String backto = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        CfgIsdk.screenorientation(this);

        getCfgIsdk();
        CfgIsdk.fullScreen(this);


        Activity_ = this;

        // The web-view API base for notification text, with the game id appended.
        url = CfgIsdk.strApiMakerWebview(RequestFactory.NOTIFICATION_TEXT_URL) +
                StringResourceReader.getGameId(Activity_);

        doActivity(savedInstanceState);
    }

    public void doActivity(Bundle savedInstanceState) {

        setContentView(R.layout.notifpermit_activity);
        // Static flag, set each time the layout is built.
        CfgIsdk.isBackNotificationPermissionActivity = true;

        findViewById(R.id.confirmb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before doBack, otherwise onBackPressed returns without closing.
                isBackPress = true;
                // Writes "1" under the confirm-clicked key through CfgIsdk's set mode.
                CfgIsdk.setget_preference_str("1", Activity_, CfgIsdk.set_id,
                        "is_notification342permit_show_clicked");

                if(Garvitia.ListenerConfirmButton_!=null){
                    Garvitia.ListenerConfirmButton_.onSuccess();
                }

                doBack();
            }
        });


        WebView_ = findViewById(R.id.web_view);
        ProgressBar_ = findViewById(R.id.progress_bar);
        WebSettings_ = WebView_.getSettings();
        // JavaScript and file access are enabled for the page.
        WebSettings_.setJavaScriptEnabled(true);
        WebSettings_.setSupportZoom(true);
        WebSettings_.setAllowFileAccess(true);
        WebSettings_.setCacheMode(WebSettings.LOAD_DEFAULT);

        WebView_.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at each page start and hidden by the chrome client when progress reaches
                // 100.
                ProgressBar_.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // True keeps the web view from loading the link; false lets it load normally.
                return handleUri(url);
            }


            // opens app links and links marked "?target=external" outside the web view
            boolean handleUri(String url){


             // Matching uses contains, so a scheme text anywhere in the URL counts, a query string
             // included. Only the exact "?target=external" marker is recognised and stripped; the
             // parameters after it stay the query.
             boolean isExternal = false;

                try{

                    if(url.contains("market://")){
                        isExternal = true;
                    }else
                    if(url.contains("mailto:")){
                        isExternal = true;
                    }else
                    if(url.contains("play.google")){
                        isExternal = true;
                    }else
                     if(url.contains("tel:")){
                             isExternal = true;
                     }else
                     if (url.contains("vid:")){
                         isExternal = true;
                     }else
                    if(url.contains("sms:")){
                        isExternal = true;
                    }else
                    if(url.contains("whatsapp:")){
                        isExternal = true;
                    }else
                    if(url.contains("fb-messenger:")){
                        isExternal = true;
                    }else
                    if(url.contains("gojek:")){
                        isExternal = true;
                    }else
                    if(url.contains("instagram:")){
                        isExternal = true;
                    }else
                    if(url.contains("?target=external")){
                    isExternal = true;
                    }

                    if(isExternal){

                        String externalUrl = url.replace("?target=external&","?").replace("?target=external","");

                        Uri uri = Uri.parse(externalUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // With no app to handle the intent this throws, and the catch below
                        // returns.
                        Activity_.startActivity(intent);

                        return true;
                    }


                }catch (Exception E){
                    // No app opens it: the web view does not try the link either.
                    return isExternal;
                }

                // Any other link loads inside the web view.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {


                // Later flags override earlier ones. The Thai flag keeps the English text.
                String error_text = "Failed loading app!";
                if(CfgIsdk.f_cn_translation){
                    error_text  = "加载失败！";
                }
                if(CfgIsdk.f_russian_translation_ifun){
                    error_text  = "Не удалось загрузить приложение!";
                }
                if(CfgIsdk.f_garvitia_thailand){
                    error_text  = "Failed loading app!";
                }

                Toast.makeText(Activity_.getApplicationContext(), error_text,  Toast.LENGTH_SHORT).show();
            }

        });


        WebView_.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                ProgressBar_.setProgress(progress);

                if (progress == 100) {
                    ProgressBar_.setVisibility(View.INVISIBLE);
                }
            }

        });


        // WebView timers are process-wide; this resumes them in case another screen paused them.
        WebView_.resumeTimers();

        Map<String, String> headers = new HashMap<>();
        headers.put("OS", "ANDROID");

        // Reads the stored game id with "" as the default, so the header is empty when none was
        // saved.
        String gameId = CfgIsdk.setget_preference_str("",Activity_, CfgIsdk.get_id,"game_idCheck6675s2");
        headers.put("gameid", gameId);

        CfgIsdk.LogCfgIsdk("wvvc url strk_loginLastCheck " + gameId);

        CfgIsdk.LogCfgIsdk("wvvc url init " + url);
        CfgIsdk.LogCfgIsdk("web view controller headers " + headers);
        // The headers go only with this request, not with links followed later.
        WebView_.loadUrl(url, headers);
    }


    @Override
    public void onBackPressed() {

        // back only closes the screen after the confirm button was pressed
        if(this.isBackPress==false){
            return;
        }

        super.onBackPressed();
    }


    /**
     * Confirm uses this path, so closing still depends on isBackPress.
     */
    public void doBack(){
        onBackPressed();
    }
    public static void startActivity(Context context) {

        Intent intent = new Intent(context, NotificationPermissionActivity.class);
         // A new task is needed when the context is not an Activity.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(intent);
    }


    public static CfgIsdk getCfgIsdk() {
        // Returns the shared static CfgIsdk instance.
        return CfgIsdk.CfgIsdk_;
    }
}
