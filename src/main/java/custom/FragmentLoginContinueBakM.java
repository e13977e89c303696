/*
 * Presents the same login-continue layout as FragmentLoginContinueBak but wires only btn_choose.
 * That click calls btn_continue_timer_stop, logs, and sends a BoilerplateMain with flag
 * "toFragmentAccountChoose" to InterfaceCallbackSdk_root, whose default only logs. The continue,
 * timer and stop methods have no statements, so no labels, preferences, countdown or login results
 * are handled. Activity_ is set through init.
 */
package custom;

import android.app.Activity;
import android.os.Bundle;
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

public class FragmentLoginContinueBakM extends Fragment {
    public Activity Activity_;
    View view;
    AsyncGetUni AsyncGetUni_;
    private Bundle Bundle_;
    TextView textview_id_user;
    TextView textview_welcome;
    /**
     * The default only logs. A host assigns its own callback to act on the flag sent when
     * btn_choose is clicked.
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
     * The default ignores the result, and nothing in this class invokes it.
     */
    public LoginListener LoginListener_root = new LoginListener() {
        @Override
        public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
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
    TextView btn_continue = null;
    boolean isStop = false;
    String auto_continue = "";
    String auto_continue_s = "";
    /**
     * These three methods keep the same public names as in FragmentLoginContinueBak but do nothing
     * here. Calling them has no effect on the view.
     */
    public void btn_continue_process(){
    }
    public void btn_continue_timer_stop(){
    }
    public void btn_continue_timer(){
    }
    public View onCreateView_p(@NonNull LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // Uses the same layout resource as FragmentLoginContinueBak, with a null parent. No
        // listener is set on btn_continue, and no text fields are filled.
        view = inflater.inflate(R.layout.fragment_login_continue, null);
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
     * Factory that stores the host activity in Activity_ on a new instance.
     */
    public static FragmentLoginContinueBakM init(Activity activity){
        FragmentLoginContinueBakM FragmentLoginContinueBakM_ = new FragmentLoginContinueBakM();
        FragmentLoginContinueBakM_.Activity_ = activity;
        return FragmentLoginContinueBakM_;
    }
}
