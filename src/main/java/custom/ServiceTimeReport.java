/*
 * Builds a history of app lifecycle timestamps and sends it to the tracking API on a timer.
 * onCreate, unless CfgIsdk.f_noService_timeReport is set, calls onCreate_p. onCreate_p reads the
 * write and send intervals and the sdk and game ids from string resources, then starts one
 * HandlerThread per loop. The writer loop reads the current lifecycle state from "st747ew" and
 * appends a timestamp to one of four JSON arrays stored through CfgIsdk.setget_preference_str. The
 * sender loop reads those four arrays back and passes them through a BoilerplateMain to
 * WebApi.doTimeTracking. These stored values and the stop flag "tr333dfg3" are the only link
 * between the loops, StartServiceOne and StopService.
 */
package custom;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.garvitia.android.R;
import com.garvitia.android.manager.net.RequestFactory;

import org.json.JSONArray;

/**
 * Started service that runs two endless background loops: one records lifecycle timestamps and the
 * other sends them. Both loops exit once the preference "tr333dfg3" holds a non-empty value, or
 * when the service is destroyed.
 */
public class ServiceTimeReport extends Service {
 /**
  * Returned from onBind, so a client that binds in the same process can cast it and reach this
  * instance through getService.
  */
 private final IBinder mBinder = new MyLocalBinder();
 /**
  * Used to build every start and stop intent and to check whether the service is already running.
  */
 private static final Class<?> ClassName = ServiceTimeReport.class;
 public class MyLocalBinder extends Binder {
 	public ServiceTimeReport getService() {
  	return ServiceTimeReport.this;
 	}
 }
 @Override
 public IBinder onBind(Intent intent) {
 	Log.v("/b/", "ServiceTimeReport onBind");		
  return mBinder;
 }
 
  /**
   * Writing "1" to "tr333dfg3" before stopping ends the loops; onDestroy also interrupts them and
   * quits their HandlerThreads.
   */
  public static final void StopService(Activity act){
		 // With the flag set, neither the stop flag is written nor stopService called.
		 if(CfgIsdk.f_noService_timeReport){return;}
		CfgIsdk.setget_preference_str("1",act,CfgIsdk.set_id,"tr333dfg3") ;	
		CfgIsdk.LogCfgIsdk("isServiceRunning -> " + "StopService ");	
		act.stopService(new Intent(act, ClassName));			   
 		}
  
  private static final void StartService(Activity act){
 		act.startService(new Intent(act, ClassName));			   
  }
  /***
   * Starts the service only if it is not already running.
   * ***/
  public static final void StartServiceOne(Activity act){
		// Clears the stop flag before the running check. Without this, a "1" left by an earlier
		// StopService would make new loops exit on their first check. If the service is already
		// running, clearing the flag keeps its existing loops going.
		CfgIsdk.setget_preference_str("",act,CfgIsdk.set_id,"tr333dfg3") ;	
		boolean isServiceRunning = CfgIsdk.isServiceRunning(ClassName,act);
		 CfgIsdk.LogCfgIsdk("isServiceRunning -> " + isServiceRunning);	
		 if(!isServiceRunning){
		 	act.startService(new Intent(act, ClassName));			   
		 }
		 
  }
  @Override
  public void onCreate() {
 		super.onCreate();
 		// The service still starts when the flag is set, but it creates no threads, so triger and
 		// SendtUserTrackingTime stay null.
 		if(CfgIsdk.f_noService_timeReport){return;}
 		isServiceRunning = false;	 
		onCreate_p(null);
  }
  /**
   * Appends the current time in ms to a JSON array string. For example, "[1000]" becomes
   * "[1000,<now>]", and an empty string "[<now>]". Other input that does not parse as a JSON array
   * gives an empty string.
   */
  public String setJSONArrayTime(String jsonArrayStr){
			String newJsonStr = "";
	  try {
 		  // Null or empty input is parsed as "[]", so the first append yields a one-element array.
 		  JSONArray jArray = new JSONArray(TextUtils.isEmpty(jsonArrayStr) ? "[]" : jsonArrayStr);		  
		  jArray.put( System.currentTimeMillis() );		
		  	newJsonStr = jArray.toString() ;
	 } catch (Exception e) {  	
	}
	  // Returns "" when parsing fails, because the catch block is empty; the caller then stores ""
	  // under that state key.
	  return newJsonStr;
  }
  public void onCreate_p(Bundle bu){
 		if(CfgIsdk.f_noService_timeReport){return;}
		// Both intervals are resource strings, parsed inside each loop with Integer.valueOf. A
		// non-numeric value throws, the outer catch takes it, and that loop ends for good.
		final String delaytracking_writeres = getResources().getString(R.string.delaytracking_write) ;
		final String delaytracking_sendres = getResources().getString(R.string.delaytracking_send) ;
 		CfgIsdk.LogCfgIsdk("ori : "+   "delaytracking_writeres  "+delaytracking_writeres+" delaytracking_sendres "+delaytracking_sendres );
		CfgIsdk.LogCfgIsdk("mod  : " +"delaytracking_writeres  "+delaytracking_writeres+" delaytracking_sendres "+delaytracking_sendres );
		// These two ids are read once here and captured by the sender runnable for every report.
		final String sdk_key = getResources().getString(R.string.sdk_key) ;
		final String game_id = getResources().getString(R.string.game_id) ;
 		   {
			 	// Kept in a field so onDestroy can quit and interrupt it.
			 	triger = new HandlerThread("ServiceTimeReport");
		        triger.start();
		        final Handler handlerTriger = new Handler(triger.getLooper());       	    
		        // Appends a timestamp for the current lifecycle state at each write interval
		        final Runnable timeReport = new Runnable() {
    		        @Override
		            public void run() {
					try {   
						while(true){	  
					        
							// The game-state value is only logged.
							CfgIsdk.LogCfgIsdk("ServiceTimeReport strk_gamestate"+   CfgIsdk.setget_preference_str("1",ServiceTimeReport.this,CfgIsdk.get_id,"gs6473jf2")) ;	   
						     String stopFlag = CfgIsdk.setget_preference_str("1",ServiceTimeReport.this,CfgIsdk.get_id,"tr333dfg3");
							 // Checked at the top of every pass, so a set flag ends the loop at
							 // most one write interval later.
							 if( !TextUtils.isEmpty(stopFlag) ){	break;}
							 int delay =Integer.valueOf(delaytracking_writeres);
							 CfgIsdk.LogCfgIsdk("ServiceTimeReport delay "+ delay) ;	 
 							 // The lifecycle state is written outside this service; an empty value
 							 // skips the write for this pass.
 							 String strk_lc_state = CfgIsdk.setget_preference_str("",ServiceTimeReport.this,CfgIsdk.get_id,"st747ew");
							 CfgIsdk.LogCfgIsdk("ServiceTimeReport strk_lc_state " + strk_lc_state) ;	 
							 // Maps each of the four lifecycle states to its own array key. For
							 // example, "onPause" stores under "ps244ff".
							 String stateKey = "";
							 if(strk_lc_state.equals("onDestroy")){
								 stateKey = "des3244ff";								 
							 }else if(strk_lc_state.equals("onPause")){
								 stateKey = "ps244ff";								 
							 }else if(strk_lc_state.equals("onCreate")){
								 stateKey = "cr3244ff";								 
							 }else if(strk_lc_state.equals("onResume")){
								 stateKey = "res3244ff";								 
							 }
 						 if( !TextUtils.isEmpty(strk_lc_state) ){
 							 // Read, append, write back. While the stored state stays the same,
 							 // the array under stateKey grows by one entry per write interval.
 							 String str_key_old = CfgIsdk.setget_preference_str("",ServiceTimeReport.this,CfgIsdk.get_id,stateKey);
 								  String newJsonStr = setJSONArrayTime(str_key_old);	 							
 							     CfgIsdk.setget_preference_str( newJsonStr,ServiceTimeReport.this,CfgIsdk.set_id,stateKey) ;
 							     // Read back only for logging.
 							     String  str_re = CfgIsdk.setget_preference_str("",ServiceTimeReport.this,CfgIsdk.get_id,stateKey);
							     CfgIsdk.LogCfgIsdk("ServiceTimeReport str_keyUlti " + str_re) ;	 
 						 }
							 		// An interrupt from onDestroy makes sleep throw
							 		// InterruptedException, which ends the loop through the outer
							 		// catch.
							 		Thread.sleep(delay);
 						    									
							}
 					} catch (Exception e) {  	
				}
		        	
		          }
		        };
		        // The runnable never returns on its own, so it holds this thread's looper until
		        // the loop breaks.
		        handlerTriger.post(timeReport);	
		        
	          
		 // Second thread, so a slow send never delays the timestamp writes.
		 SendtUserTrackingTime = new HandlerThread("ServiceTimeReportSend");
		 SendtUserTrackingTime.start();
         final Handler handlerSendtUserTrackingTime = new Handler(SendtUserTrackingTime.getLooper());
         // Periodically sends the collected lifecycle timestamps
         final Runnable onSendIt = new Runnable() {
                @Override
                 public void run() {    
					try {   
						while(true){
							// Sent as "i" in the report bundle.
							String game_idCheck = CfgIsdk.setget_preference_str("",ServiceTimeReport.this,CfgIsdk.get_id,"game_idCheck6675s2");
							CfgIsdk.LogCfgIsdk("ServiceimeReport strk_gamestate "+   CfgIsdk.setget_preference_str("1",ServiceTimeReport.this,CfgIsdk.get_id,"gs6473jf2")) ;	   
							
						    String stopFlag = CfgIsdk.setget_preference_str("1",ServiceTimeReport.this,CfgIsdk.get_id,"tr333dfg3");
						   if( !TextUtils.isEmpty(stopFlag)  ){		break;}
					       int delay =Integer.valueOf(delaytracking_sendres);
					       CfgIsdk.LogCfgIsdk("ServiceTimeReport delay "+ delay) ;	 
							 // Sleeping before the send means the first send comes one send
							 // interval after start. A stop flag set during the sleep still lets
							 // one more send go out; onDestroy's interrupt ends the sleep.
							 Thread.sleep(delay);
					    					     
					    	 // This loop never clears the four arrays, so each send carries every
					    	 // timestamp stored so far.
					    	 String strDes = CfgIsdk.setget_preference_str("",ServiceTimeReport.this,CfgIsdk.get_id,"des3244ff");
							 String strps =  CfgIsdk.setget_preference_str("",ServiceTimeReport.this,CfgIsdk.get_id,"ps244ff");
							 String strres = CfgIsdk.setget_preference_str("",ServiceTimeReport.this,CfgIsdk.get_id,"res3244ff");
							 String strcr = CfgIsdk.setget_preference_str("",ServiceTimeReport.this,CfgIsdk.get_id,"cr3244ff");				
							 String str_firstinstall;
							   		str_firstinstall =  CfgIsdk.setget_preference_str("",ServiceTimeReport.this,CfgIsdk.get_id,"firstinstall9342j");
									// On the very first send the key is empty, so "0" is sent and
									// "1" is stored; every later send reads "1".
									if( TextUtils.isEmpty( str_firstinstall) ){											
									 str_firstinstall = "0";
										CfgIsdk.setget_preference_str("1",ServiceTimeReport.this,CfgIsdk.set_id,"firstinstall9342j");	
									}
 								    
 							// Single-letter keys: d, p, r and c hold the converted destroy, pause,
 							// resume and create arrays.
 							Bundle vbundle = new Bundle();
							 			String des = CfgIsdk.jsonArray_timeConvert(strDes );
						 			String ps = CfgIsdk.jsonArray_timeConvert(strps );
						 			String res = CfgIsdk.jsonArray_timeConvert(strres );
						 			String cr = CfgIsdk.jsonArray_timeConvert(strcr);		
							 			vbundle.putString( "d", des);
										vbundle.putString( "p", ps);
										vbundle.putString( "r", res);
										vbundle.putString( "c", cr);
										vbundle.putString( "s", sdk_key);
										vbundle.putString( "g", game_id);
										vbundle.putString( "i", game_idCheck);
										vbundle.putString("first_install",str_firstinstall );				    			
									// The bundle and URL travel to WebApi.doTimeTracking on this
									// object.
									BoilerplateMain entry_ = BoilerplateMain.init(); 
									entry_.setServiceTimeReport(vbundle);								
									CfgIsdk.LogCfgIsdk("doTimeTracking query "+entry_.query);
									entry_.url_api_custom = createUrl(RequestFactory.url_userTrackingTime);
									WebApi.init().doTimeTracking(entry_); 
						} 
								 
				} catch (Exception e) {  			
				}
      
				}
				};  
             handlerSendtUserTrackingTime.post(onSendIt);	        
 	          
 	    
		}
		
 	}
  
  
  public String createUrl( String strapi ) {
	  if(CfgIsdk.f_noService_timeReport){return "";}
		// The URL always comes from RequestFactory.url_userTrackingTime, whatever strapi holds;
		// with the flag set, "" is returned instead.
		return CfgIsdk.strApiMakerManual(ServiceTimeReport.this,RequestFactory.url_userTrackingTime,4563);
	}
  
  /**
   * Set false in onCreate and true in onStartCommand.
   */
  boolean isServiceRunning =false;
  /**
   * Both stay null until onCreate_p runs, hence the null checks in onDestroy.
   */
  HandlerThread triger, SendtUserTrackingTime;
  @Override
  public void onDestroy() {
   super.onDestroy();
   // quitSafely alone cannot stop a looper whose current message never returns; the interrupt
   // breaks the sleep so the loop exits.
   if(triger!=null){ triger.quitSafely(); triger.interrupt(); }
   if(SendtUserTrackingTime!=null){ SendtUserTrackingTime.quitSafely(); SendtUserTrackingTime.interrupt(); }
  }
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
	  if(CfgIsdk.f_noService_timeReport){return super.onStartCommand(intent, flags, startId);}
	   // Only flips the field; the start result is whatever the superclass returns.
	   if(!isServiceRunning){
	  	   isServiceRunning = true;
	  }
    return super.onStartCommand(intent, flags, startId);
  }

}
