package custom;

//Interface Callback Ads Sdk
//For dynamic callback Ads Interface
public interface InterfaceCallbackSdkAds {

   /**
    * The ad libraries here pass null to these methods, so implementations must accept null.
    */
   public void onSuccessSdk(BoilerplateResponse result_);
   public void onFailureSdk(BoilerplateResponse result_);
}
