package custom;

//*Interface ifunsdk init
public interface InterfaceInitSDK {
   /**
    * Both outcomes pass an int, despite the parameter name str_or_code.
    */
   public void onSuccess(int str_or_code);
   public void onFailed(int str_or_code);
}
