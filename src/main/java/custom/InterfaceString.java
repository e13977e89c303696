package custom;

//Interface Callback
//Dynamic callback
public interface InterfaceString {
   /**
    * Both outcomes pass a single String. The method called carries the result.
    */
   public void onSuccess(String str);
   public void onFailed(String str);
}
