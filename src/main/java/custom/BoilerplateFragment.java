/*
 * Carries a flag, an email and three listener references between callers. setBundle writes the
 * email under the "email_8x" key into the bundle it is given and returns that same bundle.
 */
package custom;

import android.os.Bundle;

import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.manager.listener.RequestListener;

public class BoilerplateFragment {
  public String flag = "";
  public String email = "";
  public InterfaceCallbackSdk InterfaceCallbackSdk_;
  public RequestListener RequestListener_;
  public LoginListener LoginListener_;

  public Bundle setBundle(Bundle bundle) {
    bundle.putString("email_8x",email);
    return bundle;
  }

  public static BoilerplateFragment init() {
    return new BoilerplateFragment();
  }
}
