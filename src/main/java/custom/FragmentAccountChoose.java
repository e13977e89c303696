/*
 * Shows an account-choice screen with switch, bind and back buttons, and reports which one was
 * pressed. Each press sends a new BoilerplateMain carrying a flag string to
 * InterfaceCallbackSdk_root. init creates the fragment and stores the Activity. onCreateView saves
 * the incoming state and hands off to onCreateView_p, which picks a layout from CfgIsdk flags,
 * relabels its texts for the SDK language, may swap the logo for the current UI, and then wires
 * the buttons. The default callback does nothing, so the host has to assign its own
 * InterfaceCallbackSdk_root for a press to lead anywhere.
 */
package custom;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;

public class FragmentAccountChoose extends Fragment {

    /**
     * Set only by init. An instance created through the no-argument constructor keeps it null.
     */
    public Activity Activity_;
    /**
     * Holds the bundle that onCreateView received, which is null when the fragment is created for
     * the first time.
     */
    private Bundle Bundle_ ;
    /**
     * Root of the inflated layout. It is reassigned on every onCreateView_p call, and the button
     * lookups search inside it.
     */
    View view;

    /**
     * Placeholder handler that ignores both events. The button listeners read this field when
     * clicked, so a handler assigned any time before a click is the one that receives it. Clicks
     * only ever call onCallbackSdk.
     */
    public InterfaceCallbackSdk       InterfaceCallbackSdk_root = new InterfaceCallbackSdk() {
        @Override
        public void onCallbackSdk(BoilerplateMain aBoilerplateMain) {
        }
        @Override
        public void onFailureSdk(BoilerplateMain aBoilerplateMain) {
        }
    };

    /**
     * Fragments need a public no-argument constructor. Anything passed through init lives in
     * fields, not arguments, so a freshly constructed instance starts with a null Activity_ and
     * the placeholder callback.
     */
    public FragmentAccountChoose() {
    }

    //----------------------------------------------------------------------------------------------
    //region init
    public static FragmentAccountChoose init(Activity aActivity) {
        // Factory for the screen. It returns a new fragment each time, with only the Activity
        // attached.
        FragmentAccountChoose aFragmentAccountChoose = new FragmentAccountChoose();
        aFragmentAccountChoose.Activity_ = aActivity;
        return aFragmentAccountChoose;
    }
    //endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //region event create
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    //endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //region event createview
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle_ = savedInstanceState ;
        // All view construction is in onCreateView_p, so it can also be called directly with an
        // inflater.
        return onCreateView_p(inflater, container, savedInstanceState);
    }

    /**
     * Returns a fully wired view. The steps run in order: layout choice, language texts, logo,
     * then click listeners, since each step looks up views inside the layout inflated first.
     */
    public View onCreateView_p(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // later flags take precedence over earlier ones
        int layoutRes = R.layout.fragment_account_choose;
        // Every flag is tested, so the last true one wins. For example, if f_l3k_mode_autor and
        // f_ifun_cn_mode are both true, the ifun layout is chosen first and then replaced by the
        // ifun_tcn layout.
        if (CfgIsdk.f_l3k_mode_autor){
            layoutRes = R.layout.fragment_account_choose_ifun;
        }
        if (CfgIsdk.f_playfun_autor){
            layoutRes = R.layout.fragment_account_choose_pf;
        }
        if (CfgIsdk.f_russian_translation_ifun){
            layoutRes = R.layout.fragment_account_choose_ifun_trus;
        }
        if (CfgIsdk.f_garvitia_thailand){
            layoutRes = R.layout.fragment_account_choose_thailand;
        }
        // The bt_tcn layout needs both of these flags; either one alone keeps the earlier choice.
        if (CfgIsdk.f_cn_translation && CfgIsdk.f_cn_bt_logo){
            layoutRes = R.layout.fragment_account_choose_bt_tcn;
        }
        if (CfgIsdk.f_ifun_cn_mode){
            layoutRes = R.layout.fragment_account_choose_ifun_tcn;
        }


        // A nonzero getView_FragmentAccountChoose() replaces the flag-based choice entirely; 0
        // means use layoutRes.
        view = inflater.inflate(  CfgIsdk.getView_FragmentAccountChoose()==0?layoutRes:CfgIsdk.getView_FragmentAccountChoose() , null);

        // Language relabeling. The first matching ISO code wins, and a language matching none of
        // the six keeps the texts from the layout. If a lookup or cast fails, the exception is
        // logged and the remaining relabels in this block are skipped, but the view is still
        // built.
        try {

            // Each branch compares this value with the ISO code stored in string resources, so
            // what counts as a match is set by those resources.
            String xLanguageIso =  CfgIsdk.get_sdk_language() ;
            if ( xLanguageIso.equals(  CfgIsdk.getStringXML(R.string.language_chinese_iso_code) )  ){

                ((TextView) view.findViewById(R.id.logas_guess)).setText(R.string.logas_guess_tcn);
                ((TextView) view.findViewById(R.id.logas_guess2)).setText(R.string.logas_guess2_tcn);
                ((TextView) view.findViewById(R.id.logas_guess3)).setText(R.string.logas_guess3_tcn);

                ((TextView) view.findViewById(R.id.btn_switch)).setText(R.string.sacc_tcn);
                ((TextView) view.findViewById(R.id.btn_bind)).setText(R.string.bacc_tcn);
            }
            else if ( xLanguageIso.equals(  CfgIsdk.getStringXML(R.string.language_russian_iso_code) )  ){

                ((TextView) view.findViewById(R.id.logas_guess)).setText(R.string.logas_guess_trus);
                ((TextView) view.findViewById(R.id.logas_guess2)).setText(R.string.logas_guess2_trus);
                ((TextView) view.findViewById(R.id.logas_guess3)).setText(R.string.logas_guess3_trus);

                ((TextView) view.findViewById(R.id.btn_switch)).setText(R.string.sacc_trus);
                ((TextView) view.findViewById(R.id.btn_bind)).setText(R.string.bacc_trus);
            }
            else if ( xLanguageIso.equals(  CfgIsdk.getStringXML(R.string.language_thailand_iso_code) )  ){

                ((TextView) view.findViewById(R.id.logas_guess)).setText(R.string.logas_guess_thailand);
                ((TextView) view.findViewById(R.id.logas_guess2)).setText(R.string.logas_guess2_thailand);
                ((TextView) view.findViewById(R.id.logas_guess3)).setText(R.string.logas_guess3_thailand);

                ((TextView) view.findViewById(R.id.btn_switch)).setText(R.string.sacc_thailand);
                ((TextView) view.findViewById(R.id.btn_bind)).setText(R.string.bacc_thailand);
            }
            else if ( xLanguageIso.equals(  CfgIsdk.getStringXML(R.string.language_turkish_iso_code) )  ){

                ((TextView) view.findViewById(R.id.logas_guess)).setText(R.string.logas_guess_tur);
                ((TextView) view.findViewById(R.id.logas_guess2)).setText(R.string.logas_guess2_tur);
                ((TextView) view.findViewById(R.id.logas_guess3)).setText(R.string.logas_guess3_tur);
                ((TextView) view.findViewById(R.id.btn_switch)).setText(R.string.sacc_tur);
                ((TextView) view.findViewById(R.id.btn_bind)).setText(R.string.bacc_tur);
            }
            else if ( xLanguageIso.equals(  CfgIsdk.getStringXML(R.string.language_spanish_iso_code) )  ){

                ((TextView) view.findViewById(R.id.logas_guess)).setText(R.string.logas_guess_spa);
                ((TextView) view.findViewById(R.id.logas_guess2)).setText(R.string.logas_guess2_spa);
                ((TextView) view.findViewById(R.id.logas_guess3)).setText(R.string.logas_guess3_spa);

                ((TextView) view.findViewById(R.id.btn_switch)).setText(R.string.sacc_spa);
                ((TextView) view.findViewById(R.id.btn_bind)).setText(R.string.bacc_spa);
            }
            else if ( xLanguageIso.equals(  CfgIsdk.getStringXML(R.string.language_indonesian_iso_code) )  ){

                ((TextView) view.findViewById(R.id.logas_guess)).setText(R.string.logas_guess_ind);
                ((TextView) view.findViewById(R.id.logas_guess2)).setText(R.string.logas_guess2_ind);
                ((TextView) view.findViewById(R.id.logas_guess3)).setText(R.string.logas_guess3_ind);

                ((TextView) view.findViewById(R.id.btn_switch)).setText(R.string.sacc_ind);
                ((TextView) view.findViewById(R.id.btn_bind)).setText(R.string.bacc_ind);
            }

        }catch (Exception aEx){
            // Logs the exception's string form through the SDK logger.
            CfgIsdk.LogCfgIsdk(""+aEx);
        }

        // Logo override. Exceptions here are swallowed without logging, so a layout without
        // imageview_logo just keeps its own image.
        try {
            //-------------------------- UI Garvitia/ActivityUser
            boolean UI_Garvitia_HeroRush = Garvitia.getUI(this.getContext()).equals(  CfgIsdk.getStringXML(R.string.ui_activityuser_herorush) )  ;
            boolean UI_Garvitia_IFUN = Garvitia.getUI(this.getContext()).equals(  CfgIsdk.getStringXML(R.string.ui_activityuser_ifun) )  ;

            // HeroRush is checked first, so it wins if both values happen to match.
            if ( UI_Garvitia_HeroRush ) {
                ((ImageView) view.findViewById(R.id.imageview_logo)).setImageResource(R.drawable.herorushlogo);
            }else if ( UI_Garvitia_IFUN ){
                ((ImageView) view.findViewById(R.id.imageview_logo)).setImageResource(R.drawable.ifun_16oct19h);
            }
        }catch (Exception aEx){
        }

        // These three listeners sit outside any try block. A layout, including one supplied by
        // getView_FragmentAccountChoose, must contain btn_switch, btn_bind and btn_back, because
        // findViewById returns null for a missing id and the call would throw out of onCreateView.
        view.findViewById(R.id.btn_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new message object is built for every click. Only flag is set, so the receiver
                // tells the three buttons apart by this string.
                BoilerplateMain aBoilerplateMain =  new BoilerplateMain();
                aBoilerplateMain.flag = "toFragmentSwitchAccount";
                InterfaceCallbackSdk_root.onCallbackSdk(aBoilerplateMain);
            }
        });


        view.findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoilerplateMain aBoilerplateMain =  new BoilerplateMain();
                // Same pattern as the switch button, but with the bind flag.
                aBoilerplateMain.flag = "toFragmentBindAccount";

                InterfaceCallbackSdk_root.onCallbackSdk(aBoilerplateMain);
            }
        });


        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoilerplateMain aBoilerplateMain =  new BoilerplateMain();
                // Back is reported through the callback like the other buttons; the fragment does
                // no navigation itself.
                aBoilerplateMain.flag = "toFragmentLoginContinue";
                InterfaceCallbackSdk_root.onCallbackSdk(aBoilerplateMain);
            }
        });

        return view;
    }
    //endregion
    //----------------------------------------------------------------------------------------------



}
