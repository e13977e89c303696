/*
 * Forwards log lines to the CfgIsdk logger and lazily supplies a default ad callback. init()
 * returns an instance whose self field refers to itself.
 */
package custom;

public class BoilerplateSDK {
    public BoilerplateSDK self;
    public String raw = "";

    public void log(String aMsg) {
        CfgIsdk.LogCfgIsdk(aMsg);
    }

    public static BoilerplateSDK init() {
        BoilerplateSDK BoilerplateSDK_ = new BoilerplateSDK();
        BoilerplateSDK_.self = BoilerplateSDK_;

        return BoilerplateSDK_;
    }

    /**
     * Created on first call and cached in the field below. Both default callbacks do nothing, and
     * a callback assigned to the field beforehand is returned unchanged.
     */
    public InterfaceCallbackSdkAds getInterfaceCallbackSdkAds() {
        if (InterfaceCallbackSdkAds_ == null) {
            InterfaceCallbackSdkAds_ = new InterfaceCallbackSdkAds() {
                @Override
                public void onSuccessSdk(BoilerplateResponse response) {
                }

                @Override
                public void onFailureSdk(BoilerplateResponse response) {
                }

            };
        }

        return InterfaceCallbackSdkAds_;
    }

    public InterfaceCallbackSdkAds InterfaceCallbackSdkAds_ = null;


}
