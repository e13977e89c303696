/*
 * Encrypts or decrypts the text in a BoilerplateRncryptor with its password through
 * RNCryptorNative, and reports the outcome through that object's InterfaceCallbackSdk_. Run it
 * with execute(): doInBackground only starts the library's async call, so the answer arrives in
 * the library's done callback rather than onPostExecute.
 */
package custom;

import Boilerplate.BoilerplateResponseMicro;
import Boilerplate.BoilerplateRncryptor;

import android.os.AsyncTask;

import tgio.rncryptor.RNCryptorNative;

/**
 *
 * LibRncryptorAsync
 *
 */
public class LibRncryptorAsync extends AsyncTask<String, String, String> {

    /**
     * The only way to set BoilerplateRncryptor_. An instance made with new has none, and
     * doInBackground then does nothing.
     */
    public static final LibRncryptorAsync init(BoilerplateRncryptor BoilerplateRncryptor_){
        LibRncryptorAsync LibRncryptorAsync_ = new LibRncryptorAsync();
        LibRncryptorAsync_.BoilerplateRncryptor_ = BoilerplateRncryptor_;
        return LibRncryptorAsync_;
    }

    public static CfgIsdk c(){
          return CfgIsdk.CfgIsdk_;
    }


    @Override
    protected String doInBackground(String... args) {

        if(null!=BoilerplateRncryptor_)
        {
          rncryptor_process();
        }

        // Always null, so onPostExecute and get() carry no result; callers must read it from
        // InterfaceCallbackSdk_.
        return null;
    }

    BoilerplateRncryptor BoilerplateRncryptor_;

    /**
     * Set true when rncryptor_process starts and back to false in either done callback; it stays
     * true if BoilerplateRncryptor_ is null.
     */
    boolean isloop = false;
  

    public void rncryptor_process() {

          isloop = true;
          if(null != BoilerplateRncryptor_)
          {
                // Read once, here. Later changes to BoilerplateRncryptor_'s fields do not affect
                // this run.
                final String password = BoilerplateRncryptor_.password;
                final String str = BoilerplateRncryptor_.str;
                // true sends str through decryptAsync, false through encryptAsync, both with the
                // same password and the same reply handling.
                if(BoilerplateRncryptor_.isDecrypt) {

                    RNCryptorNative.decryptAsync(str, password,new RNCryptorNative.RNCryptorNativeCallback() {
                        @Override
                        public void done(String result, Exception e) {
                            // Cleared before the listener runs, so code inside the listener
                            // already sees the call as finished.
                            isloop = false;
                            // With no callback set, the result is dropped. A failure (wrong
                            // password, broken data) goes to onFailureSdk with e's text.
                            if (BoilerplateRncryptor_.InterfaceCallbackSdk_ != null && e != null) {
                                // InterfaceCallbackSdk_ is read when done fires, not when the call
                                // starts, so whichever listener is set at completion gets the
                                // outcome.
                                BoilerplateRncryptor_.InterfaceCallbackSdk_.onFailureSdk(
                                        BoilerplateResponseMicro.init().setResponse(String.valueOf(e)));
                            } else if (BoilerplateRncryptor_.InterfaceCallbackSdk_ != null) {
                                BoilerplateRncryptor_.InterfaceCallbackSdk_.onSuccessSdk(
                                        BoilerplateResponseMicro.init()
                                                .setResponse(result)
                                );
                            }
                        }
                    });
                }else{

                RNCryptorNative.encryptAsync(str, password,new RNCryptorNative.RNCryptorNativeCallback() {

                    @Override
                    public void done(String result, Exception e) {
                        // password and plaintext are not written to the log
                        c().LogCfgIsdk("rncryptor_process ow done");
                        isloop = false;
                        // An exception takes precedence: when e is non-null, onFailureSdk gets its
                        // toString text and onSuccessSdk is skipped even if result is set.
                        if (BoilerplateRncryptor_.InterfaceCallbackSdk_ != null && e != null) {
                            BoilerplateRncryptor_.InterfaceCallbackSdk_.onFailureSdk(
                                    BoilerplateResponseMicro.init().setResponse(String.valueOf(e)));
                        } else if (BoilerplateRncryptor_.InterfaceCallbackSdk_ != null) {
                            // Success wraps the library's result string in a new
                            // BoilerplateResponseMicro and adds nothing else.
                            BoilerplateRncryptor_.InterfaceCallbackSdk_.onSuccessSdk(
                                    BoilerplateResponseMicro.init()
                                            .setResponse(result)
                                );
                            }

                        }

                    });

                }

            }
    }
}
