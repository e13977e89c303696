package custom;

import Boilerplate.BoilerplateResponseMicro;

//Interface Callback Sdk
//Dynamic callback Sdk
public interface InterfaceCallbackSdkMicro {

    /**
     * LibRncryptorAsync delivers both encrypt and decrypt results through onSuccessSdk, and their
     * failures through onFailureSdk.
     */
    public void onSuccessSdk(BoilerplateResponseMicro result_);
    public void onFailureSdk(BoilerplateResponseMicro result_);
}
