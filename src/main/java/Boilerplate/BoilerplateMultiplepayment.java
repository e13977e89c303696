/*
 * Holds a JSON string, an email and listener fields for a payment call. setBundle writes the email
 * into the given bundle under key "email_8x" and returns that same bundle.
 */
package Boilerplate;

import android.os.Bundle;

import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.manager.listener.RequestListener;

import custom.InterfaceCallbackSdk;

public class BoilerplateMultiplepayment {
	
	public String json = "";
	
	public String email = "";
		
	public InterfaceCallbackSdk InterfaceCallbackSdk_;
	
	
	public LoginListener LoginListener_;
	
	public RequestListener RequestListener_;
	
	
	

	public Bundle setBundle(Bundle bundle) {
		bundle.putString("email_8x",email);
		return bundle;
	}
	public static BoilerplateMultiplepayment init(){
		return new BoilerplateMultiplepayment();
	}

}
