/*
 * Shows a "continue as this account" screen: user id and welcome text come from preferences, and
 * two buttons either finish the login or ask the host to switch to account choice. Activity_ must
 * be set through init before the view is built, because building the view reads strings and
 * preferences through it. btn_continue_timer starts an AsyncGetUni task whose callbacks update
 * btn_continue's label on the UI thread and continue automatically when the counter reads zero.
 * btn_continue_timer_stop sets isStop on that task and restores the plain label. Both buttons call
 * the stop method first, and outcomes go out through the two public listener fields, whose
 * defaults only log.
 */
package custom;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvitia.android.R;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.model.Account;

public class FragmentLoginContinueBak extends Fragment {
    /**
     * Host activity, set only by init. It is used for resource strings, preference reads,
     * runOnUiThread and onBackPressed.
     */
    public Activity Activity_;
    View view;
    AsyncGetUni AsyncGetUni_;
    private Bundle Bundle_;
    TextView textview_id_user;
    TextView textview_welcome;
    /**
     * The default only logs. A host replaces it to react to the "toFragmentAccountChoose" flag
     * sent by btn_choose.
     */
    public InterfaceCallbackSdk InterfaceCallbackSdk_root = new InterfaceCallbackSdk() {
        @Override
        public void onCallbackSdk(BoilerplateMain BoilerplateMain_) {
            CfgIsdk.LogCfgIsdk("btn_choose here 1");
        }
        @Override
        public void onFailureSdk(BoilerplateMain BoilerplateMain_) { }
    };
    /**
     * btn_continue_process feeds this listener, and the default only logs the four values. Assign
     * a different listener before the continue button or the countdown can fire.
     */
    public LoginListener LoginListener_root = new LoginListener() {
        @Override
        public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
            CfgIsdk.LogCfgIsdk("FragmentSwitchAccount onLoginComplete ");
            CfgIsdk.LogCfgIsdk("aMessage " + aMessage);
            CfgIsdk.LogCfgIsdk("aAccount " + aAccount);
            CfgIsdk.LogCfgIsdk("aErrorCode " + aErrorCode);
        }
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
    /**
     * Stays null until onCreateView_p runs. The stop method and the tick callback both null-check
     * it.
     */
    TextView btn_continue = null;
    boolean isStop = false;
    /**
     * Label prefix for the countdown text. With a counter of 3 the button reads auto_continue + "
     * 3s".
     */
    String auto_continue = "";
    /**
     * Label shown when no countdown is running, when it is stopped, or when it reaches zero.
     */
    String auto_continue_s = "";
    /**
     * The guard checks CfgIsdk.BoilerplateAutor_, while the values passed come from static fields
     * of BoilerplateAutor. onBackPressed runs whether or not the listener was called. This is
     * reached from the continue click and from a tick whose counter is 0.
     */
    public void btn_continue_process(){
        if(CfgIsdk.BoilerplateAutor_!=null){
            LoginListener_root.onLoginComplete(BoilerplateAutor.aErrorCode, BoilerplateAutor.aMessage,BoilerplateAutor.aAccount);
        }
        Activity_.onBackPressed();
    }
    /**
     * Both references are null-checked, so this can be called before any timer was started. Any
     * exception is logged rather than thrown.
     */
    public void btn_continue_timer_stop(){
        try{
            if(AsyncGetUni_!=null){
                AsyncGetUni_.isStop = true;
            }
            if(btn_continue!=null){
                btn_continue.setText(auto_continue_s);
            }
        }catch(Exception e){
            CfgIsdk.LogCfgIsdk("AutoRegisterActivity onCreate E " + e);
        }
    }
    /**
     * The countdown comes from a string preference. If it is empty or not numeric, parseInt
     * throws, the exception is swallowed, and counter_ keeps the value it had in the new
     * BoilerplateMain. For example, "5" gives counter_ 5 and the task starts, while "0" only sets
     * the plain label and returns.
     */
    public void btn_continue_timer(){
        AsyncGetUni_ = new AsyncGetUni();
        BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
        BoilerplateMain_.flag = "delay_textview";
        try{
            String str_auto_register_countdown = CfgIsdk.setget_preference_str("",Activity_,CfgIsdk.get_id,"auto_register7389349countdown");
            CfgIsdk.LogCfgIsdk("str_auto_register_countdown " + str_auto_register_countdown);
            CfgIsdk.LogCfgIsdk("btn_continue_timer " + str_auto_register_countdown);
            BoilerplateMain_.counter_ = Integer.parseInt(str_auto_register_countdown);
        }catch(Exception e){
        }
        // no countdown configured: show the plain label and skip the timer
        if(BoilerplateMain_.counter_==0){
            btn_continue.setText(auto_continue_s);
            return;
        }
        BoilerplateMain_.InterfaceCallbackSdk_ = new InterfaceCallbackSdk() {
            @Override
            public void onCallbackSdk(BoilerplateMain BoilerplateMain_) {
                // The task's callback is posted to the UI thread before it touches btn_continue,
                // because views must be changed on the main thread.
                Activity_.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            int counter_ = BoilerplateMain_.counter_;
                            if(btn_continue!=null){
                                btn_continue.setText(auto_continue + " " + counter_ + "s");
                                // When the counter reads 0, the label is reset and the screen
                                // continues exactly as if the button had been pressed.
                                if(counter_==0){
                                    btn_continue.setText(auto_continue_s);
                                    btn_continue_process();
                                }
                            }
                        }catch(Exception e){
                        }
                    }
                });
            }
            @Override
            public void onFailureSdk(BoilerplateMain BoilerplateMain_) { }
        };
        // The task receives the BoilerplateMain carrying flag "delay_textview", the counter and
        // the tick callback. The callback reads counter_ from this same object each time it fires.
        AsyncGetUni_.BoilerplateMain_ = BoilerplateMain_;
        AsyncGetUni_.execute("");
    }
    public View onCreateView_p(@NonNull LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // Inflated with a null parent, so container's layout parameters are not applied to the
        // root view.
        view = inflater.inflate(R.layout.fragment_login_continue, null);
        btn_continue = view.findViewById(R.id.btn_continue);
        textview_id_user = view.findViewById(R.id.textview_id_user);
        textview_welcome = view.findViewById(R.id.textview_welcome);
        auto_continue = Activity_.getString(R.string.auto_continue);
        auto_continue_s = Activity_.getString(R.string.auto_continue_s);
        // Stops the timer before continuing, so the countdown is cancelled when the user continues
        // by hand.
        view.findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_continue_timer_stop();
                btn_continue_process();
            }
        });
        String token_autor = CfgIsdk.setget_preference_str("",Activity_,CfgIsdk.get_id,"token_6s8dfautor");
        String userId_autor = CfgIsdk.setget_preference_str("",Activity_,CfgIsdk.get_id,"usesdfdsfrId_autor");
        String username_autor = CfgIsdk.setget_preference_str("",Activity_,CfgIsdk.get_id,"usernsd4434ame_autor");
        // The id is shown even when the preference is empty, as "id : ".
        textview_id_user.setText("id : " + userId_autor);
        String welcomeText = Activity_.getString(R.string.auto_welcome);
        // The name is appended only when it is non-empty. For example, welcome text "Welcome" and
        // user "ana" give "Welcome ana", and an empty name leaves "Welcome".
        if(!TextUtils.isEmpty(username_autor)){
            welcomeText = welcomeText + " " + username_autor;
        }
        textview_welcome.setText(welcomeText);
        view.findViewById(R.id.btn_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_continue_timer_stop();
                CfgIsdk.LogCfgIsdk("btn_choose FragmentAccountChoose");
                BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                BoilerplateMain_.flag = "toFragmentAccountChoose";
                InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_);
            }
        });
        return view;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Factory that sets Activity_. Use it instead of the plain constructor, since view creation
     * dereferences Activity_.
     */
    public static FragmentLoginContinueBak init(Activity activity){
        FragmentLoginContinueBak FragmentLoginContinueBak_ = new FragmentLoginContinueBak();
        FragmentLoginContinueBak_.Activity_ = activity;
        return FragmentLoginContinueBak_;
    }
}
