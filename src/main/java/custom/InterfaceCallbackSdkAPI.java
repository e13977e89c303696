/*
 * Callback pair through which an API call reports its BoilerplateAPI result.
 */
package custom;

//Dynamic callback API
public interface InterfaceCallbackSdkAPI {

   public void onSuccessSdk(BoilerplateAPI result_);
   public void onFailureSdk(BoilerplateAPI result_);
}
