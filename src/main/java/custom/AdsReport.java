/*
 * Sends an ads report request, shows ad-status toasts and keeps two ad values in preferences.
 * sendAPI builds a raw query from a fresh BoilerplateMain, passes it with the API password to
 * cfg().getRncryptor, and on success switches to the UI thread to hand both the raw and the
 * returned query to WebApi. Each toast method checks a CfgIsdk toast flag and a null activity
 * before posting to the UI thread. countShowAds and setNextAds read a preference string with
 * cfg().get_id and write one back with cfg().set_id.
 */
package custom;

import Boilerplate.BoilerplateResponseMicro;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.garvitia.android.R;

import java.util.Calendar;
import java.util.Date;

public class AdsReport {
	final String logclass = "AdsReport  ";
	
	public AdsReport(){}
	
	public static AdsReport init(){
		return new AdsReport();
	}
	
	/**
	 * Copied into the BoilerplateMain inside sendAPI, so it must be set before sendAPI is called
	 * to be part of the report.
	 */
	public String reference = "";

	
	public static CfgIsdk cfg(){ return CfgIsdk.CfgIsdk_; }	
	public void sendAPI(final Activity Activity_) {
		if( Activity_ == null ){ return; }

	    final BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
		 final String passwordAPIrncId = cfg().getPasswordAPIrncId(Activity_);
	    // Assigned before doAdsReportAPI is called, so whatever that call reads from the object
	    // already carries the reference.
	    BoilerplateMain_.reference = reference;

	    final String rawQuery = BoilerplateMain_.doAdsReportAPI();
		// encrypt the query before sending it
		cfg().getRncryptor(new InterfaceCallbackSdkMicro() {
			@Override
			public void onSuccessSdk(BoilerplateResponseMicro micro){
				// The returned string becomes the query that is sent, while the unencrypted
				// rawQuery is kept beside it in queryRaw.
				final String response = micro.response;
				cfg().LogCfgIsdk("sendAPI   onSuccessSdk " + response);
				Activity_.runOnUiThread(new Runnable(){
					@Override
					public void run(){

						BoilerplateMain_.queryRaw = rawQuery;
						BoilerplateMain_.query = response;
						WebApi.init().doAdsReportAPI(BoilerplateMain_);
						cfg().logu(logclass+"sendAPI  ");

					}
				});
			}

			// On failure nothing is sent and no toast is shown.
			public void onFailureSdk(BoilerplateResponseMicro BoilerplateResponseMicro_){}
		}, rawQuery, passwordAPIrncId);

	}

	
	
	
	
	public void toastSuccess(final Activity Activity_) {
		// Success, disabled and failed toasts share the isAdsToast switch, while toastWaiting has
		// its own isAdsToastWaiting switch.
		if (!CfgIsdk.isAdsToast()){ return; }
		if (Activity_ == null) {return;}

		Activity_.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Activity_.getApplicationContext(), cfg().getStringXML
								(R.string.success_21),
						Toast.LENGTH_SHORT).show();
			}
		});
	}


	public void toastWaiting(final Activity Activity_, final String message) {
		if (!CfgIsdk.isAdsToastWaiting()){ return; }
		if (Activity_ == null) {return;}

		Activity_.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The caller's message is appended after one space, for example the available text
				// followed by " 30s".
				Toast.makeText(Activity_.getApplicationContext(),
						cfg().getStringXML(R.string.avalaible_21) + " " + message
						, Toast.LENGTH_SHORT).show();
			}
		});
	}


	public void toastDisabled(final Activity Activity_) {
		if (!CfgIsdk.isAdsToast()){ return; }
		if (Activity_ == null) {return;}

		Activity_.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Activity_.getApplicationContext(),
						cfg().getStringXML(R.string.disabled_21),
						Toast.LENGTH_SHORT).show();
			}
		});
	}


	public void toastDisabledNext(final Activity Activity_) {
		if (!CfgIsdk.isAdsToast()){ return; }
		if (Activity_ == null) {return;}

		Activity_.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Activity_.getApplicationContext(),
						cfg().getStringXML(R.string.disabled_today_21),
						Toast.LENGTH_SHORT).show();
			}
		});
	}


	public void toastFailed(final Activity Activity_) {
		if (!CfgIsdk.isAdsToast()){ return; }
		if (Activity_ == null) {return;}

		Activity_.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Activity_.getApplicationContext(),
						cfg().getStringXML(R.string.not_ready_21),
						Toast.LENGTH_SHORT).show();
			}
		});
	}


	
	
	
	void countShowAds(final BoilerplateResponse response) {
		if (response == null) {return;}
		Activity Activity_ = response.Activity_;
		if (Activity_ == null){ return; }

		String strCount = cfg().setget_preference_str("", Activity_, cfg().get_id,
				"ads_count232132client");

		try{
			// An empty stored value counts as 0, so "" becomes 1 and "4" becomes 5; a value that
			// is not an integer throws, the catch below skips the write, and the stored count
			// stays unchanged.
			int count = Integer.parseInt(TextUtils.isEmpty(strCount) ? "0" : strCount) + 1;

			 cfg().setget_preference_str(String.valueOf(count),
					Activity_, cfg().set_id, "ads_count232132client");

		    cfg().logu(logclass+"countShowAds  ");
	    } catch(Exception er){
	    	er.toString();
	    }
	}

	
	
	
	void setNextAds(final BoilerplateResponse response) {
		if (response == null) {return;}
		Activity Activity_ = response.Activity_;
		if (Activity_ == null){ return; }

		try{
	    Date date = new Date();
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTime(date);
	    long cdate = calendar.getTimeInMillis();
	    
		 // The interval is read under one key and the result is written under another; an empty or
		 // non-numeric interval makes parseLong throw, so no next time is stored. Example: now
		 // 1000 ms plus interval 60000 stores "61000".
		 long interval = Long.parseLong(cfg().setget_preference_str("", Activity_, cfg().get_id,
				"inte32frval_ads"));
	    long nextdate = cdate+interval;
		 cfg().setget_preference_str(String.valueOf(nextdate),
				Activity_, cfg().set_id, "inte33222rval_ads_next");
	    
	    
		cfg().logu(logclass+"setNextAds  ");
	   } catch(Exception er){
		  // The string is discarded, so a failure leaves no trace.
		  er.toString();
	   }
	}


	
	
}
