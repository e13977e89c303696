/*
 * Every call only writes disabledMessage to the verbose log under the tag /b/ and does no other
 * work.
 */
package custom;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 *
 * LibVivo
 *
 *
 */
public class LibVivo {

     static String disabledMessage = "LibVivo Disabled";

     public static final LibVivo init(){
          return new LibVivo();
     }

     public static void initApplication(Context context){
        Log.v("/b/",disabledMessage);
     }

     /**
      * handler is never called, so a caller waiting on it receives neither success nor failure.
      */
     public static void login(Activity context, InterfaceCallbackSdk handler){
          Log.v("/b/",disabledMessage);
     }
     public void pay(BoilerplateMain BoilerplateMain_,Activity Activity_){
          Log.v("/b/",disabledMessage);
     }

}
