/*
 * Registration screen fragment. It inflates the form, restores typed values from a saved Bundle
 * and, on the register tap, checks the fields in order before calling AccountManager.doRegister.
 * The answer goes through an inner listener that re-enables the button and then forwards to
 * LoginListener_root. The back button sends a flag through InterfaceCallbackSdk_root, and both
 * fields are public so the host can replace their defaults. Create it with init so Activity_ is
 * set; a fragment rebuilt by the framework takes its activity from getActivity in onCreateView_p,
 * and onSaveInstanceState writes the same "_r" keys that onCreateView_p reads back.
 */
package custom;

import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvitia.android.R;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.model.Account;

/**
 * Register form of the auto-register screens: username, password, confirmation, email and the
 * terms check. A filled form registers through AccountManager, and the result goes to
 * LoginListener_root. The typed values survive a recreation through
 * BoilerplateOnRestoreInstanceState.
 */
public class FragmentRegister extends Fragment {
    /**
     * Host activity used for string lookups and for starting the alert and terms screens; set by
     * init, or filled from getActivity when the view is built.
     */
    public Activity Activity_;
    View view;
    /**
     * The Bundle last handed to onCreateView.
     */
    private Bundle Bundle_;
    EditText usernameText;
    EditText passwordText;
    EditText confirmPasswordText;
    EditText emailText;
    CheckBox agreeCheck;
    /**
     * Kept as a field so doRegister can disable it while a request is pending and the reply can
     * enable it again.
     */
    View registerButton;

    /**
     * Set when the register form was opened straight from the main login screen: back then returns
     * there instead of to the previous autor screen.
     */
    public boolean isfromMainLoginSDK = false;

    /**
     * Holder for restored form values; replaced by a fresh instance each time a saved Bundle is
     * read.
     */
    BoilerplateOnRestoreInstanceState BoilerplateOnRestoreInstanceState_ = BoilerplateOnRestoreInstanceState.init();

    /**
     * The default receiver of the register result only logs the code and message; because the
     * field is public, the host can put its own in place before the user taps register.
     */
    public LoginListener LoginListener_root = new LoginListener() {
        @Override
        public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
            CfgIsdk.LogCfgIsdk("FragmentRegister onLoginComplete " + aErrorCode + " " + aMessage);
        }
    };
    /**
     * The default receiver of the back-button flag does nothing in either callback until the host
     * replaces it.
     */
    public InterfaceCallbackSdk InterfaceCallbackSdk_root = new InterfaceCallbackSdk() {
        @Override
        public void onCallbackSdk(BoilerplateMain BoilerplateMain_) { }
        @Override
        public void onFailureSdk(BoilerplateMain BoilerplateMain_) { }
    };

    public static final String getClassName_() {
        return "FragmentRegister";
    }

    /**
     * Factory that stores the activity; the no-argument constructor alone leaves Activity_ null
     * until onCreateView_p fills it.
     */
    public static FragmentRegister init(Activity activity) {
        FragmentRegister FragmentRegister_ = new FragmentRegister();
        FragmentRegister_.Activity_ = activity;
        return FragmentRegister_;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle_ = savedInstanceState;
        return onCreateView_p(inflater, container, savedInstanceState);
    }

    public View onCreateView_p(@NonNull LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // A fragment recreated by the framework comes through its no-argument constructor, not
        // init, so the activity has to be taken from getActivity here.
        if (Activity_ == null) {
            Activity_ = getActivity();
        }
        // Every view field below must be looked up before the restore block and the click
        // listeners use it.
        view = inflater.inflate(R.layout.fragment_register, null);
        usernameText = view.findViewById(R.id.username_textfield);
        passwordText = view.findViewById(R.id.password_textfield);
        confirmPasswordText = view.findViewById(R.id.confirm_password_textfield);
        emailText = view.findViewById(R.id.email_textfield);
        agreeCheck = view.findViewById(R.id.checkbox_agree);
        registerButton = view.findViewById(R.id.btn_register);

        // A recreated screen gets back what was typed before.
        if (savedInstanceState != null) {
            // Keys end in "_r" to match onSaveInstanceState; the agree state travels as the string
            // "1" or "0" and is handed to setIsAgree in that form.
            BoilerplateOnRestoreInstanceState_ = BoilerplateOnRestoreInstanceState.init();
            BoilerplateOnRestoreInstanceState_.username = CfgIsdk.StringToEmpty(savedInstanceState.getString("username_r"));
            BoilerplateOnRestoreInstanceState_.password = CfgIsdk.StringToEmpty(savedInstanceState.getString("password_r"));
            BoilerplateOnRestoreInstanceState_.confirmPassword = CfgIsdk.StringToEmpty(savedInstanceState.getString("confirmPassword_r"));
            BoilerplateOnRestoreInstanceState_.email = CfgIsdk.StringToEmpty(savedInstanceState.getString("email_r"));
            BoilerplateOnRestoreInstanceState_.setIsAgree(savedInstanceState.getString("isAgree_r"));
            BoilerplateOnRestoreInstanceState_.isOnRestoreInstanceState = true;
            BoilerplateOnRestoreInstanceState_.cek_FragmentRegister();

            // The fields are filled only after the holder is checked, so the form shows what was
            // saved, such as a half-typed email coming back as it was typed.
            usernameText.setText(BoilerplateOnRestoreInstanceState_.username);
            passwordText.setText(BoilerplateOnRestoreInstanceState_.password);
            confirmPasswordText.setText(BoilerplateOnRestoreInstanceState_.confirmPassword);
            emailText.setText(BoilerplateOnRestoreInstanceState_.email);
            agreeCheck.setChecked(BoilerplateOnRestoreInstanceState_.isAgree);
        }

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRegister();
            }
        });

        view.findViewById(R.id.btn_tnc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms screen with the tnc_text string resource.
                TncAutoActivity.startActivity(Activity_, Activity_.getString(R.string.tnc_text));
            }
        });

        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host reads flag to pick the screen to return to: "toFragmentBack" by
                // default, or "toFragmentMainLoginSDK" when the form was opened from the main
                // login screen.
                BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                BoilerplateMain_.flag = "toFragmentBack";
                if (isfromMainLoginSDK) {
                    BoilerplateMain_.flag = "toFragmentMainLoginSDK";
                }
                InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_);
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before onCreateView has run the fields are null, so only the superclass state is saved.
        if (usernameText == null) {
            return;
        }
        outState.putString("username_r", usernameText.getText().toString());
        outState.putString("password_r", passwordText.getText().toString());
        outState.putString("confirmPassword_r", confirmPasswordText.getText().toString());
        outState.putString("email_r", emailText.getText().toString());
        // Stored as "1" or "0" rather than a boolean, matching the getString read in
        // onCreateView_p.
        outState.putString("isAgree_r", agreeCheck.isChecked() ? "1" : "0");
    }

    /**
     * Checks the form in order (username, password, confirmation, email, terms); the first
     * failure shows its message and nothing is sent.
     */
    void doRegister() {
        // Username and email are trimmed, so "  bob " is sent as "bob" and a name of only spaces
        // counts as empty. The passwords are taken as typed, so a trailing space is part of the
        // password and must also appear in the confirmation.
        String username = usernameText.getText().toString().trim();
        String password = passwordText.getText().toString();
        String confirmPassword = confirmPasswordText.getText().toString();
        String email = emailText.getText().toString().trim();

        // For each translated message the flags are tested in turn, and a later match overrides an
        // earlier one: with both f_cn_translation and f_garvitia_thailand set, the thailand string
        // is shown.
        if (username.isEmpty()) {
            int xml_str = R.string.username_must_be_filled;
            if (CfgIsdk.f_cn_translation) {
                xml_str = R.string.username_must_be_filled_cn;
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                xml_str = R.string.username_must_be_filled_trus;
            }
            if (CfgIsdk.f_garvitia_thailand) {
                xml_str = R.string.username_must_be_filled_thailand;
            }
            AlertActivity.startActivity(Activity_, Activity_.getString(xml_str));
            return;
        }
        if (password.isEmpty()) {
            int xml_str = R.string.password_must_be_filled;
            if (CfgIsdk.f_cn_translation) {
                xml_str = R.string.password_must_be_filled_cn;
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                xml_str = R.string.password_must_be_filled_trus;
            }
            if (CfgIsdk.f_garvitia_thailand) {
                xml_str = R.string.password_must_be_filled_thailand;
            }
            AlertActivity.startActivity(Activity_, Activity_.getString(xml_str));
            return;
        }
        // The mismatch message has a single string with no translated variant, and it is checked
        // only after the password is known to be non-empty.
        if (!password.equals(confirmPassword)) {
            AlertActivity.startActivity(Activity_, Activity_.getString(R.string.password_not_match));
            return;
        }
        // The empty test comes first, so an empty email gets the must-be-filled message instead of
        // the invalid one.
        if (email.isEmpty()) {
            int xml_str = R.string.email_must_be_filled;
            if (CfgIsdk.f_cn_translation) {
                xml_str = R.string.email_must_be_filled_cn;
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                xml_str = R.string.email_must_be_filled_trus;
            }
            if (CfgIsdk.f_garvitia_thailand) {
                xml_str = R.string.email_must_be_filled_thailand;
            }
            AlertActivity.startActivity(Activity_, Activity_.getString(xml_str));
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            int xml_str = R.string.email_is_invalid;
            if (CfgIsdk.f_cn_translation) {
                xml_str = R.string.email_is_invalid_cn;
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                xml_str = R.string.email_is_invalid_trus;
            }
            if (CfgIsdk.f_garvitia_thailand) {
                xml_str = R.string.email_is_invalid_thailand;
            }
            AlertActivity.startActivity(Activity_, Activity_.getString(xml_str));
            return;
        }
        // The terms check is last, so a filled form with the box unticked shows only the terms
        // message.
        if (!agreeCheck.isChecked()) {
            AlertActivity.startActivity(Activity_, Activity_.getString(R.string.tnc_must_be_agreed));
            return;
        }

        // One request at a time: the button comes back when the answer arrives.
        registerButton.setEnabled(false);
        // The email sent is the trimmed one, and BoilerplateAPI.init gives a fresh instance for
        // this request.
        AccountManager.getInstance().doRegister(Activity_, username, password, email, BoilerplateAPI.init(),
                new LoginListener() {
                    @Override
                    public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
                        // The button is enabled again whatever aErrorCode says, and then the
                        // result is passed on unchanged to LoginListener_root.
                        if (registerButton != null) {
                            registerButton.setEnabled(true);
                        }
                        LoginListener_root.onLoginComplete(aErrorCode, aMessage, aAccount);
                    }
                });
    }
}
