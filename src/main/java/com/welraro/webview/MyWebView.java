/*
 * Activity that loads the intent's url into a WebView and, after the first page finishes, passes
 * the jsonData extra to the page's getUserInfo. When the page requests a file, MyWebChromeClient
 * stores the pending callback in mUploadMessage or mUploadCallbackAboveL and opens an image
 * picker. onActivityResult then answers that callback with the chosen Uri and clears it.
 */
package com.welraro.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.io.File;

public class MyWebView extends Activity {
	private static final int REQ_CHOOSE = 21;
	/**
	 * Pending single-Uri callback from the openFileChooser overloads; while it is non-null,
	 * further such requests are dropped.
	 */
	ValueCallback<Uri> mUploadMessage;
	/**
	 * Pending Uri[] callback from onShowFileChooser; each new request replaces it.
	 */
	ValueCallback<Uri[]> mUploadCallbackAboveL;


	private String Url = "";
	public WebView mWebView;
	/**
	 * Set to true after the first getUserInfo call, so the data is sent only once per activity.
	 */
	private boolean isLoaded;
	public String gameData;
	public String stringData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("activity_webview", "layout", getPackageName()));
		Intent intent = getIntent();
		Url = intent.getStringExtra("url");
		gameData = intent.getStringExtra("jsonData");
		initView();
	}

	private void initView() {
		mWebView = findViewById(getResources().getIdentifier("web_view", "id", getPackageName()));
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setWebViewClient(new MyWebViewClient(this));
		android.webkit.WebSettings webSettings = mWebView.getSettings();
		webSettings.setSupportZoom(false);
		// JavaScript must be on for the getUserInfo call; LOAD_NO_CACHE makes each load come from
		// the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBlockNetworkImage(false);
		mWebView.loadUrl(Url);
	}

	private class MyWebViewClient extends WebViewClient {
		private Context mContext;

		public MyWebViewClient(Context context) {
			mContext = context;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);// 使用当前WebView处理跳转
			return true;// true表示此事件在此处被处理，不需要再广播
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {// 页面开始
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {// 页面结束
			// This runs for every page, including links kept in this view, but only the first
			// finish sends data; jsonData "1" loads javascript:getUserInfo("1").
			if(!isLoaded){
				// Quoted and escaped, gameData is one JavaScript string literal for getUserInfo; its
				// '%' is escaped too, since a javascript: URL is percent-decoded before it runs.
				stringData = JSONObject.quote(gameData).replace("%", "\\u0025");
				mWebView.loadUrl("javascript:getUserInfo("+stringData+")");
				isLoaded = !isLoaded;
			}
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		/**
		 * acceptType is ignored. Both other overloads end here, and the one-argument form passes
		 * an empty type.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			if (mUploadMessage != null)
				return;
			mUploadMessage = uploadMsg;
			chosePic();
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			// Returning true commits this activity to answering filePathCallback, which
			// onActivityResultAboveL does, with null on cancel.
			mUploadCallbackAboveL = filePathCallback;
			chosePic();
			return true;
		}
	}


	private void chosePic() {
		// No picker opens when external storage is not mounted: the page hears no file.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Answering as a cancel clears the pending callback with null, so a later request is
			// not blocked.
			onActivityResult(REQ_CHOOSE, Activity.RESULT_CANCELED, null);
			return;
		}
		Intent innerIntent = new Intent(Intent.ACTION_PICK);
		innerIntent.setType("image/*");
		Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		startActivityForResult(wrapperIntent, REQ_CHOOSE);
	}

	/**
	 * Reads the MediaStore DATA path of the first row and returns it as a file Uri; a null intent,
	 * cursor or path yields null.
	 */
	private Uri afterChosePic(Intent data) {
		if (data == null)
			return null;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
		if (cursor == null) {
			Log.e("TAG", "Please insert the mobile phone memory card and use this function again.");
			return null;
		}
		int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String imagePath = cursor.getString(columnIndex);
		cursor.close();
		if (imagePath != null) {
			File file = new File(imagePath);
			return Uri.fromFile(file);
		}
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// With no pending callback the result is ignored, and super is not called either.
		if (mUploadMessage == null && mUploadCallbackAboveL == null)
			return;
		if (requestCode == REQ_CHOOSE) {
			// If both callbacks are pending, only the single-Uri one is served; the Uri[] one
			// waits for a later result.
			if (mUploadMessage != null) {
				Uri result = afterChosePic(intent);
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			} else if (mUploadCallbackAboveL != null) {
				onActivityResultAboveL(requestCode, resultCode, intent);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		if (requestCode != REQ_CHOOSE || mUploadCallbackAboveL == null) {
			return;
		}

		// Stays null unless the pick returned RESULT_OK with an intent, so a cancel sends null.
		Uri[] results = null;

		if (resultCode == Activity.RESULT_OK) {
			if (intent != null) {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}

				if (dataString != null)
					results = new Uri[] { Uri.parse(dataString) };
			}
		}
		mUploadCallbackAboveL.onReceiveValue(results);
		mUploadCallbackAboveL = null;
	}

}
