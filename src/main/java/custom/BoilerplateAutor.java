/*
 * Holds one error code, message and account in static fields. data() is an instance method that
 * overwrites them, so every instance shares the last values set.
 */
package custom;

import com.garvitia.android.model.Account;

public class BoilerplateAutor {
  public static int aErrorCode = 0;
  public static String aMessage = "";
  public static Account aAccount = new Account();

  public void data(int aErrorCode_, String aMessage_, Account aAccount_) {
    aErrorCode = aErrorCode_;
    aMessage = aMessage_;
    aAccount = aAccount_;
  }

  public static BoilerplateAutor init() {
    return new BoilerplateAutor();
  }

}
