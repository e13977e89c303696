/*
 * Shows a username/password login form whose layout, labels and logo depend on CfgIsdk flags, the
 * SDK language and the Garvitia UI setting. onCreateView_p builds the form, fills the fields with
 * the last saved username and password, and wires four buttons. Sign-in runs doLogin for
 * validation and then calls AccountManager.doLogin with LoginListener_root. Register, forgot and
 * back send flag strings through InterfaceCallbackSdk_root so the host can navigate. Set Activity_
 * through init, and set the two boolean fields and the listeners, before the view is built.
 */
package custom;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.SharedPreferencesManager;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.model.Account;

public class FragmentLoginGarvitia extends Fragment {
    /**
     * Host activity, set by init. It is used for preferences, alert messages and the login call.
     */
    public Activity Activity_;
    View view;
    private Bundle Bundle_;
    EditText passwordText;
    EditText usernameText;
    /**
     * When true, the back button adds flag2 "iskeepFragmentSwitchAccount" to its message.
     */
    public boolean iskeepFragmentSwitchAccount = false;
    /**
     * When true, the back button's flag becomes "toFragmentMainLoginSDK" in place of
     * "toFragmentSwitchAccount".
     */
    public boolean isfromMainLoginSDK = false;
    /**
     * doLogin copies the field text into these two fields, and the sign-in click then passes them
     * to AccountManager.
     */
    String username = "";
    String password = "";
    /**
     * Receives the result of AccountManager.doLogin. The default ignores it, so a host must
     * replace it to learn the outcome.
     */
    public LoginListener LoginListener_root = new LoginListener() {
        @Override
        public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
        }
    };
    /**
     * Receives the navigation flags from the register, forgot and back buttons. The default
     * ignores them.
     */
    public InterfaceCallbackSdk InterfaceCallbackSdk_root = new InterfaceCallbackSdk() {
        @Override
        public void onCallbackSdk(BoilerplateMain BoilerplateMain_) { }
        @Override
        public void onFailureSdk(BoilerplateMain BoilerplateMain_) { }
    };
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle_ = savedInstanceState;
        return onCreateView_p(inflater,container,savedInstanceState);
    }
    public View onCreateView_p(@NonNull LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // later flags take precedence over earlier ones
        int fragment_login_garvitia_ = R.layout.fragment_login_garvitia;
        // Each later matching flag overwrites the layout chosen so far. For example, with
        // f_playfun_autor and f_ifun_cn_mode both true, the ifun_tcn layout is used. The CN bt
        // layout needs both f_cn_translation and f_cn_bt_logo.
        if(CfgIsdk.f_l3k_mode_autor){
            fragment_login_garvitia_ = R.layout.fragment_login_garvitia_ifun;
        }
        if(CfgIsdk.f_playfun_autor){
            fragment_login_garvitia_ = R.layout.fragment_login_garvitia_pf;
        }
        if(CfgIsdk.f_russian_translation_ifun){
            fragment_login_garvitia_ = R.layout.fragment_login_garvitia_ifun_trus;
        }
        if(CfgIsdk.f_garvitia_thailand){
            fragment_login_garvitia_ = R.layout.fragment_login_garvitia_ifun_thailand;
        }
        if(CfgIsdk.f_cn_translation && CfgIsdk.f_cn_bt_logo){
            fragment_login_garvitia_ = R.layout.fragment_login_garvitia_bt_tcn;
        }
        if(CfgIsdk.f_ifun_cn_mode){
            fragment_login_garvitia_ = R.layout.fragment_login_garvitia_ifun_tcn;
        }
        // Any non-zero layout id from getView_FragmentLoginGarvitia overrides every flag above.
        if(CfgIsdk.getView_FragmentLoginGarvitia()!=0){
            fragment_login_garvitia_ = CfgIsdk.getView_FragmentLoginGarvitia();
        }
        // The chosen layout must contain every id looked up below; missing ids in the label block
        // are caught there, but the later setOnClickListener calls have no try.
        view = inflater.inflate(fragment_login_garvitia_, null);
        try{
            // Only the first language that matches is applied. Any exception, such as a null
            // language or a missing view, is swallowed, so the layout's own text remains,
            // including any labels not yet changed when the error occurred. The Russian branch
            // also shrinks the register and forgot labels to 12sp.
            String language_main_ = CfgIsdk.get_sdk_language();
            if(language_main_.equals(CfgIsdk.getStringXML(R.string.language_chinese_iso_code))){
                ((TextView) view.findViewById(R.id.btn_forgot)).setText(R.string.fpassword_tcn);
                ((TextView) view.findViewById(R.id.btn_register)).setText(R.string.register_tcn);
                ((TextView) view.findViewById(R.id.btn_garvitia)).setText(R.string.signin_tcn);
                ((EditText) view.findViewById(R.id.password_textfield)).setHint(R.string.passworda_tcn);
                ((EditText) view.findViewById(R.id.username_textfield)).setHint(R.string.username_tcn);
            }else
            if(language_main_.equals(CfgIsdk.getStringXML(R.string.language_russian_iso_code))){
                ((TextView) view.findViewById(R.id.btn_forgot)).setText(R.string.fpassword_trus);
                ((TextView) view.findViewById(R.id.btn_register)).setTextSize(12);
                ((TextView) view.findViewById(R.id.btn_forgot)).setTextSize(12);
                ((TextView) view.findViewById(R.id.btn_register)).setText(R.string.register_trus);
                ((TextView) view.findViewById(R.id.btn_garvitia)).setText(R.string.signin_trus);
                ((EditText) view.findViewById(R.id.password_textfield)).setHint(R.string.passworda_trus);
                ((EditText) view.findViewById(R.id.username_textfield)).setHint(R.string.username_trus);
            }else
            if(language_main_.equals(CfgIsdk.getStringXML(R.string.language_thailand_iso_code))){
                ((TextView) view.findViewById(R.id.btn_forgot)).setText(R.string.fpassword_thailand);
                ((TextView) view.findViewById(R.id.btn_register)).setText(R.string.register_thailand);
                ((TextView) view.findViewById(R.id.btn_garvitia)).setText(R.string.signin_thailand);
                ((EditText) view.findViewById(R.id.password_textfield)).setHint(R.string.passworda_thailand);
                ((EditText) view.findViewById(R.id.username_textfield)).setHint(R.string.username_thailand);
            }else
            if(language_main_.equals(CfgIsdk.getStringXML(R.string.language_turkish_iso_code))){
                ((TextView) view.findViewById(R.id.btn_forgot)).setText(R.string.fpassword_tur);
                ((TextView) view.findViewById(R.id.btn_register)).setText(R.string.register_tur);
                ((TextView) view.findViewById(R.id.btn_garvitia)).setText(R.string.signin_tur);
                ((EditText) view.findViewById(R.id.password_textfield)).setHint(R.string.passworda_tur);
                ((EditText) view.findViewById(R.id.username_textfield)).setHint(R.string.usernamea_tur);
            }else
            if(language_main_.equals(CfgIsdk.getStringXML(R.string.language_spanish_iso_code))){
                ((TextView) view.findViewById(R.id.btn_forgot)).setText(R.string.fpassword_spa);
                ((TextView) view.findViewById(R.id.btn_register)).setText(R.string.register_spa);
                ((TextView) view.findViewById(R.id.btn_garvitia)).setText(R.string.signin_spa);
                ((EditText) view.findViewById(R.id.password_textfield)).setHint(R.string.passworda_spa);
                ((EditText) view.findViewById(R.id.username_textfield)).setHint(R.string.usernamea_spa);
            }else
            if(language_main_.equals(CfgIsdk.getStringXML(R.string.language_indonesian_iso_code))){
                ((TextView) view.findViewById(R.id.btn_forgot)).setText(R.string.fpassword_ind);
                ((TextView) view.findViewById(R.id.btn_register)).setText(R.string.register_ind);
                ((TextView) view.findViewById(R.id.btn_garvitia)).setText(R.string.signin_ind);
                ((EditText) view.findViewById(R.id.password_textfield)).setHint(R.string.passworda_ind);
                ((EditText) view.findViewById(R.id.username_textfield)).setHint(R.string.usernamea_ind);
            }
        }catch(Exception e){}
        try{
            // Hero Rush is checked first, so it wins if both comparisons were true. If neither
            // matches, the layout's logo stays, and any exception leaves it unchanged as well.
            boolean isHeroRush = Garvitia.getUI(this.getContext()).equals(CfgIsdk.getStringXML(R.string.ui_activityuser_herorush));
            boolean isIfun = Garvitia.getUI(this.getContext()).equals(CfgIsdk.getStringXML(R.string.ui_activityuser_ifun));
            if(isHeroRush){
                ((ImageView) view.findViewById(R.id.imageview_logo)).setImageResource(R.drawable.herorushlogo);
            }else
            if(isIfun){
                ((ImageView) view.findViewById(R.id.imageview_logo)).setImageResource(R.drawable.ifun_16oct19h);
            }
        }catch(Exception e){}
        view.findViewById(R.id.btn_garvitia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account request starts only after doLogin has accepted both fields. A new
                // BoilerplateAPI is created on each click.
                if (doLogin()) {
                    BoilerplateAPI BoilerplateAPI_ = BoilerplateAPI.init();
                    AccountManager.getInstance().doLogin(Activity_, username, password, BoilerplateAPI_,LoginListener_root);
                }
            }
        });
        // Sends "toFragmentRegister" for the host to act on.
        view.findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                BoilerplateMain_.flag = "toFragmentRegister";
                InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_);
            }
        });
        // Sends "toFragmentPassword" for the host to act on.
        view.findViewById(R.id.btn_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                BoilerplateMain_.flag = "toFragmentPassword";
                InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_);
            }
        });
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag starts as "toFragmentSwitchAccount". With both booleans true, the flag
                // becomes "toFragmentMainLoginSDK" but flag2 stays "iskeepFragmentSwitchAccount",
                // because the second if only rewrites flag.
                BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                BoilerplateMain_.flag = "toFragmentSwitchAccount";
                if(iskeepFragmentSwitchAccount){
                    BoilerplateMain_.flag = "toFragmentSwitchAccount";
                    BoilerplateMain_.flag2 = "iskeepFragmentSwitchAccount";
                }
                if(isfromMainLoginSDK){
                    BoilerplateMain_.flag = "toFragmentMainLoginSDK";
                }
                InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_);
            }
        });
        usernameText = view.findViewById(R.id.username_textfield);
        passwordText = view.findViewById(R.id.password_textfield);
        try{
            String last_password_str = SharedPreferencesManager.getInstance(Activity_).getLastPassword();
            String last_username_str = SharedPreferencesManager.getInstance(Activity_).getLastUsername();
            // The fields are prefilled only when both saved values are non-empty, and a failure to
            // read them is ignored.
            if (!TextUtils.isEmpty(last_password_str) &&
                    !TextUtils.isEmpty(last_username_str)) {
                usernameText.setText(last_username_str);
                passwordText.setText(last_password_str);
            }
        }catch(Exception e){
        }
        return view;
    }
    /**
     * Validates the username before the password and returns false at the first empty one, after
     * opening AlertActivity with a message. Text is not trimmed, so a value of spaces passes. For
     * the message, later flags win: Thailand over Russian over CN, otherwise the default string.
     */
    private boolean doLogin() {
        username = usernameText.getText().toString();
        password = passwordText.getText().toString();
        if(username.isEmpty()){
            int xml_str = R.string.username_must_be_filled;
            if(CfgIsdk.f_cn_translation){
                xml_str = R.string.username_must_be_filled_cn;
            }
            if(CfgIsdk.f_russian_translation_ifun){
                xml_str = R.string.username_must_be_filled_trus;
            }
            if(CfgIsdk.f_garvitia_thailand){
                xml_str = R.string.username_must_be_filled_thailand;
            }
            AlertActivity.startActivity(Activity_,Activity_.getString(xml_str));
            return false;
        }
        if(password.isEmpty()){
            int xml_str = R.string.password_must_be_filled;
            if(CfgIsdk.f_cn_translation){
                xml_str = R.string.password_must_be_filled_cn;
            }
            if(CfgIsdk.f_russian_translation_ifun){
                xml_str = R.string.password_must_be_filled_trus;
            }
            if(CfgIsdk.f_garvitia_thailand){
                xml_str = R.string.password_must_be_filled_thailand;
            }
            AlertActivity.startActivity(Activity_,Activity_.getString(xml_str));
            return false;
        }
        return true;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Factory that stores the host activity in Activity_ on a new instance.
     */
    public static FragmentLoginGarvitia init(Activity activity){
        FragmentLoginGarvitia FragmentLoginGarvitia_ = new FragmentLoginGarvitia();
        FragmentLoginGarvitia_.Activity_ = activity;
        return FragmentLoginGarvitia_;
    }
}
