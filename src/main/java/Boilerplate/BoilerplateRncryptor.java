/*
 * Plain holder of public fields: a decrypt flag, several strings and a callback. init returns a
 * new instance whose self field refers to itself.
 */
package Boilerplate;

import custom.InterfaceCallbackSdkMicro;

public class BoilerplateRncryptor {

    public BoilerplateRncryptor self;

    public boolean isDecrypt = false;

    public String flag = "";

    public String password = "";

    public String str = "";

    public String url = "";


    public InterfaceCallbackSdkMicro InterfaceCallbackSdk_;


    public static BoilerplateRncryptor init() {
        BoilerplateRncryptor _this = new BoilerplateRncryptor();
        _this.self = _this;

        return _this;
    }
}
