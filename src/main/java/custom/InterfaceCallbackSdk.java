package custom;

//Interface Callback Sdk (Template)
//Dynamic callback Sdk
public interface InterfaceCallbackSdk {

   /**
    * Both paths deliver a BoilerplateMain, so one handler type covers either outcome.
    */
   public void onCallbackSdk(BoilerplateMain result_);
   public void onFailureSdk(BoilerplateMain result_);
}
