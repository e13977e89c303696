/*
 * Hosts the top-up vendor chooser, a ChooseVendorViewController shown through a
 * NavigationController. The static starters copy order and character fields from a BoilerplateMain
 * into extras. onCreate copies them into the controller and into a fresh BoilerplateMain. In
 * multiple-payment mode, onCreate also loads a BoilerplateMain and vendor list from Garvitia's
 * static getters. The completion listener forwards results to Garvitia.TopupListener_. Depending
 * on CfgIsdk.f_topup_activity_close, the activity then closes either through onExitActivity or on
 * the next onResume.
 */
package custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.ChooseVendorViewController;
import com.garvitia.android.controller.NavigationController;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.model.Payment;
import com.garvitia.android.model.Vendor;

import java.util.List;

public class TopupActivity extends Activity implements InterfaceExit  {	 
	NavigationController nav;
	boolean isTopupActivity = true;
	BoilerplateMain topup_process_BoilerplateMain ;
	List<Vendor> topup_process_ListVendor ;	
	ChooseVendorViewController viewController;
	Activity Activity_ ; 
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CfgIsdk.screenorientation(this);
		CfgIsdk.LogCfgIsdk("A77yd onCreate LoginActivity");
		try {
	        // The window feature must be requested before setContentView; any failure in this
	        // block closes the activity at once.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		  	setContentView(R.layout.activity_login);			
 			
			Activity_ = this;		
		}catch (Exception e) { 
			 onBackPressed();
 			return;
		} 
		
		try {  
			// When the starter got a null source, no extras exist, getExtras() returns null, and
			// the catch returns early with no controller built.
			se_mode = getIntent().getExtras().getString("mode");
			se_json_multiplepayment = getIntent().getExtras().getString("json_multiplepayment");				
		}catch (Exception e) { 
			return;
		}
		
		try {
		
		// A key missing from the extras yields null and overwrites the "" default.
		aOrderId = getIntent().getExtras().getString("aOrderId");
		aServerId = getIntent().getExtras().getString("aServerId");
		aServerName = getIntent().getExtras().getString("aServerName");
		aCharacterLevel = getIntent().getExtras().getString("aCharacterLevel");
		aCharacterId = getIntent().getExtras().getString("aCharacterId");
		aCharacterName = getIntent().getExtras().getString("aCharacterName");
		aGoodsId = getIntent().getExtras().getString("aGoodsId");
		aGoodsName = getIntent().getExtras().getString("aGoodsName");
		aCustomParameters = getIntent().getExtras().getString("aCustomParameters");	
		nav = new NavigationController(this);			
        viewController = new ChooseVendorViewController(Activity_);
        viewController.TopupActivity_ = this;
 		
		
		boolean hasPush = true;
		viewController.is_activity_mode = true;
		// Only the order, server, character and goods-name fields are copied onto this object;
		// level, goods id and custom parameters reach the controller only through its setters.
		viewController.BoilerplateMain_ = BoilerplateMain.init();
		viewController.BoilerplateMain_.sGameOrderId = aOrderId;
		viewController.BoilerplateMain_.sServerId = aServerId;
		viewController.BoilerplateMain_.sServerName =aServerName;
		viewController.BoilerplateMain_.sCharacterId =aCharacterId;
		viewController.BoilerplateMain_.sInGameName =aCharacterName;
		viewController.BoilerplateMain_.sGoodsName =aGoodsName;	
		
		// TopupListener_ is set by a field initializer, so it is already non-null before onCreate
		// runs.
		viewController.setTopupListener(TopupListener_);
		viewController.setOrderId(aOrderId);
		viewController.setServerId(aServerId);
		viewController.setServerName(aServerName);
		viewController.setCharacterLevel(aCharacterLevel);
		viewController.setCharacterId(aCharacterId);
		viewController.setCharacterName(aCharacterName);
		viewController.setGoodsId(aGoodsId);
		viewController.setGoodsName(aGoodsName);
		viewController.setCustomParameters(aCustomParameters);
		
		// Runs after all setters and before the controller is pushed or given multiple-payment
		// data.
		viewController.init();	
		
		
	 
		// Multiple-payment mode takes its data from Garvitia statics rather than the extras.
		// hasPush = false prevents a second push of the same controller.
		if( !TextUtils.isEmpty(se_mode) && se_mode.equals("json_multiplepayment")){	  
 			  topup_process_BoilerplateMain = Garvitia.getTopup_process_BoilerplateMain();
 			  topup_process_ListVendor = Garvitia.getTopup_process_ListVendor() ;
 				viewController.createMultiplePayment( topup_process_BoilerplateMain , topup_process_ListVendor);				 
 				nav.pushViewControllerNoPush(viewController);
 				hasPush = false;
		}
		
		if(hasPush){
			nav.pushViewController(viewController);
		}
		// Both flags are set only when every step above succeeded.
		isTopupActivity = true;
		nav.is_activity_mode =  true;
		
		}catch (Exception e) { 
			// Any failure while building the controller closes the activity.
			onBackPressed(); 			
		} 
        
        
   
       
    
	}
	public static void startActivityMultiplepayment(Activity activity, BoilerplateMain source) {
		Intent intent = new Intent(activity, TopupActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		// The "mode" extra is what routes onCreate into the multiple-payment branch.
		intent.putExtra("mode", "json_multiplepayment");
		setExtra(intent,source);
		activity.startActivity(intent);		
	}
	
	private static void setExtra(Intent intent, BoilerplateMain source) {
		// With a null source only the intent flags (and mode, when set) are sent.
		if(source != null){
			intent.putExtra("aOrderId", source.aOrderId);
			intent.putExtra("aServerId", source.aServerId);
			intent.putExtra("aServerName", source.aServerName);
			intent.putExtra("aCharacterLevel", source.aCharacterLevel);
			intent.putExtra("aCharacterId", source.aCharacterId);
			intent.putExtra("aCharacterName", source.aCharacterName);
			intent.putExtra("aGoodsId", source.aGoodsId);
			intent.putExtra("aGoodsName", source.aGoodsName);
			intent.putExtra("aCustomParameters", source.aCustomParameters);
		}
	}
	
	public static void startActivity(Activity activity, BoilerplateMain source) {
		Intent intent = new Intent(activity, TopupActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
		setExtra(intent,source);
		activity.startActivity(intent);		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}	 
	
 	
		 
		
	@Override
	public void onResume() {
		super.onResume();
		 // If onCreate returned early, viewController is null and the catch absorbs the resulting
		 // exception.
		 if(CfgIsdk.f_topup_activity_close){
			 try {
				 if(viewController.onResume_remoteActivity){ 
					 onBackPressed();
				 }
			} catch (Exception e) {  }
			
		 }
	} 
	 String se_mode = "";
	 String se_json_multiplepayment = "";
	
	/**
	 * Closes the activity once the posted runnable runs. new Handler() binds to the calling
	 * thread's Looper, so this must run on a thread that has one.
	 */
	public void onExitActivity(){   
		  // Exceptions from the close are swallowed.
		  Runnable r = new Runnable() {
			  public void run() { 
				  
				  	 try {
						onBackPressed();
					} catch (Exception e) {  }
				   
				   }
			    };

			    // Posting defers the close until the current callback on this thread has returned.
			    Handler handler = new Handler();
			    handler.post(r);
	}
	
	
	@Override
	public void onCreateExit(){  }	
	
	@Override
	public void onBackPressedReset(){}	
	
	 @Override
	 public void activityClose () { }	
	 
	 
		/**
		 * Only logs; it is never passed to the controller in this class.
		 */
		public TopupListener TopupListener_2  = new TopupListener() {
			  public void onTopupComplete(int status, Payment payment) {
				  CfgIsdk.LogCfgIsdk("TopupListener_2 ADA TEst   mListener 865 " +Garvitia.TopupListener_  );	 			 				  	  
				  }
			  };
	 
	 /**
	  * Defaults that stay "" only until onCreate reads the extras.
	  */
	 String aOrderId = "";
	 String aServerId = "";
	 String aServerName = "";
	 String aCharacterLevel = "";
	 String aCharacterId = "";
	 String aCharacterName = "";
	 String aGoodsId = "";
	 String aGoodsName = "";
	 String aCustomParameters = "";
	 /**
	  * Forwards the result to Garvitia.TopupListener_ when one is set. The activity closes itself
	  * here only if f_topup_activity_close is false; otherwise onResume handles closing.
	  */
	 TopupListener TopupListener_ =  new TopupListener() {
		  public void onTopupComplete(int status, Payment payment) {
			  if(Garvitia.TopupListener_ != null ) Garvitia.TopupListener_.onTopupComplete(status,payment); 
			  CfgIsdk.LogCfgIsdk("TopupActivity onTopupComplete  mListener 23 " +Garvitia.TopupListener_  );	 			 				  	  
 			  if(CfgIsdk.f_topup_activity_close){	 	
   			  }else{
  				  onExitActivity();	  
   			  }
			  }						 
		};
 
		 
	
}
