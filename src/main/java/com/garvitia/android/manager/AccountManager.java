/*
 * Signs the player in and keeps the SDK session for the account server. Each public call fills a
 * Bundle with its short keys, form adds the device keys and g/s through BoilerplateMain, and
 * ApiClient posts the result. Replies that should carry an account go through onAccountReply, or
 * an inline copy of its steps for guest login and the session check, where a code-1 reply without
 * a parsable account becomes -1. A parsed account is stored by saveSession in
 * SharedPreferencesManager and CfgIsdk preferences before the listener runs, so listeners can read
 * the new session at once. Answers given without a request are posted by answerLater, so those
 * listeners also run after the call has returned.
 */
package com.garvitia.android.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garvitia.android.common.ILog;
import com.garvitia.android.manager.listener.CheckLoginListener;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.manager.listener.RequestListener;
import com.garvitia.android.manager.net.ApiClient;
import com.garvitia.android.manager.net.RequestFactory;
import com.garvitia.android.manager.net.ResponseParser;
import com.garvitia.android.model.Account;

import custom.BoilerplateAPI;
import custom.BoilerplateAutor;
import custom.BoilerplateLoginFromQuery;
import custom.BoilerplateMain;
import custom.BoilerplateUserDetail;
import custom.CfgIsdk;

/**
 * The SDK account: sign in (username, play-now guest, Facebook/Google channel), register, check
 * the saved session, forgot password, logout, bind a guest account. Each call posts a form of
 * short keys (the device keys and g/s of BoilerplateMain) to the account server and answers on
 * the main thread: code 1 with the account on success, otherwise the server's code and message.
 * A signed-in account is kept as the session through SharedPreferencesManager.
 */
public class AccountManager {
    private static final String TAG = "Indo.AM";

    /** Login channels ("a" of the channel forms). */
    public static final int CHANNEL_FACEBOOK = 2;
    public static final int CHANNEL_GOOGLE = 3;

    private static AccountManager mSingletonInstance;

    /**
     * Lazily creates the one instance; synchronized so two threads calling first at the same time
     * get the same object.
     */
    public static synchronized AccountManager getInstance() {
        if (mSingletonInstance == null) {
            mSingletonInstance = new AccountManager();
        }
        return mSingletonInstance;
    }

    private AccountManager() {
    }

    /** Account reply: "d" is the account. */
    static class AccountReply {
        /**
         * Filled by ResponseParser.ToResponse from the reply body; parseAccount accepts it only
         * when d is present and has a non-empty id.
         */
        String s;
        Account d;
    }

    /** Guest reply: the account and the continue screen's countdown. */
    static class GuestReply {
        String s;
        GuestData d;

        static class GuestData {
            /**
             * Read as text and written as is to a CfgIsdk preference by doGuestLogin; a missing
             * reply, d or countdown is stored as "0".
             */
            String countdown;
        }
    }

    //----------------------------------------------------------------------------------------------
    // forms

    /** Builds the form: the given keys plus the device keys and g/s, as BoilerplateMain does. */
    static BoilerplateMain form(Activity aActivity, Bundle aBundle) {
        // Each put call returns the bundle used by the next one, so the final bundle holds the
        // caller's keys plus the device id, game id and SDK key; setRequestBody makes it the
        // RequestBody_ that callers pass to ApiClient.post.
        BoilerplateMain main = BoilerplateMain.init();
        main.Activity_ = aActivity;
        main.Context_ = aActivity;
        Bundle b = main.putLoginDeviceId(aBundle);
        b = main.putGameIdAndSdkKey(b);
        main.setRequestBody(b);
        return main;
    }

    /** The saved session's user id and token, the keys of every request made for it. */
    static Bundle session(Context aContext) {
        // The values follow the play-now flag of SharedPreferencesManager, so a guest session
        // sends the guest id and token; with nothing saved both are empty strings.
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(aContext);
        Bundle b = new Bundle();
        b.putString("i", spm.getCurrentUserId());
        b.putString("tk", spm.getCurrentToken());
        return b;
    }

    //----------------------------------------------------------------------------------------------
    // login

    public void doLogin(final Activity aActivity, final String aUsername, final String aPassword,
                        final BoilerplateAPI aApi, final LoginListener aListener) {
        Bundle b = new Bundle();
        b.putString("u", CfgIsdk.StringToEmpty(aUsername));
        b.putString("p", CfgIsdk.StringToEmpty(aPassword));
        putReferral(b, aApi);
        BoilerplateMain main = form(aActivity, b);
        CfgIsdk.LogCfgIsdk("AccountManager doLogin " + aUsername);
        // The saver runs only for a code-1 reply with a parsed account: it stores the session with
        // the typed password and writes a "garvitia" login-from record holding the username,
        // password and referral.
        postAccount(aActivity, RequestFactory.LOGIN, main, aListener, new AccountSaver() {
            @Override
            public void save(Account aAccount) {
                saveSession(aActivity, aAccount, aPassword);
                saveLoginFrom(aActivity, "garvitia", aAccount, aUsername, aPassword, "", "", "", referral(aApi));
            }
        });
    }

    /** Play-now: the device's guest account (made on first use). */
    public void doGuestLogin(final Activity aActivity, final LoginListener aListener) {
        // The form carries only the keys form adds, none typed by the player.
        BoilerplateMain main = form(aActivity, new Bundle());
        CfgIsdk.LogCfgIsdk("AccountManager doGuestLogin");
        ApiClient.post(aActivity, RequestFactory.GUEST_LOGIN, main.RequestBody_, new ApiClient.ApiCallback() {
            @Override
            public void onApiComplete(int aCode, String aMessage, String aBody) {
                // Same rule as onAccountReply: a code-1 reply with no account id becomes -1 with
                // the connection-failed text, so the listener never sees code 1 with a null
                // account.
                Account account = aCode == 1 ? parseAccount(aBody) : null;
                if (aCode == 1 && account == null) {
                    aCode = -1;
                    aMessage = ApiClient.connectionFailed(aActivity);
                }
                if (account != null) {
                    // Set before saveSession so SharedPreferencesManager stores the account under
                    // the play-now keys and makes play-now current, and saveSession writes "1" to
                    // the play-now preference.
                    account.setIsPlayNow(1);
                    saveSession(aActivity, account, null);
                    GuestReply guest = ResponseParser.ToResponse(aBody.getBytes(), GuestReply.class);
                    String countdown = guest != null && guest.d != null && guest.d.countdown != null
                            ? guest.d.countdown : "0";
                    CfgIsdk.setget_preference_str(countdown, aActivity, CfgIsdk.set_id, "auto_register7389349countdown");
                    CfgIsdk.setget_preference_str(account.getToken(), aActivity, CfgIsdk.set_id, "token_6s8dfautor");
                    CfgIsdk.setget_preference_str(account.getId(), aActivity, CfgIsdk.set_id, "usesdfdsfrId_autor");
                    CfgIsdk.setget_preference_str(account.getUsername(), aActivity, CfgIsdk.set_id, "usernsd4434ame_autor");
                    saveLoginFrom(aActivity, "guest", account, "", "", "", "", "", "");
                }
                // the continue / bind-alert screens forward this result while BoilerplateAutor_ is set
                if (aCode == 1) {
                    // Only reached with an account, since a code-1 reply without one was turned
                    // into -1 above.
                    CfgIsdk.BoilerplateAutor_ = BoilerplateAutor.init();
                    CfgIsdk.BoilerplateAutor_.data(aCode, aMessage, account);
                }
                if (aListener != null) {
                    aListener.onLoginComplete(aCode, aMessage, account);
                }
            }
        });
    }

    public void doRegister(final Activity aActivity, final String aUsername, final String aPassword,
                           final String aEmail, final BoilerplateAPI aApi, final LoginListener aListener) {
        // Same as doLogin plus the email key "e"; on success the login-from record is of kind
        // "register" and keeps the email.
        Bundle b = new Bundle();
        b.putString("u", CfgIsdk.StringToEmpty(aUsername));
        b.putString("p", CfgIsdk.StringToEmpty(aPassword));
        b.putString("e", CfgIsdk.StringToEmpty(aEmail));
        putReferral(b, aApi);
        BoilerplateMain main = form(aActivity, b);
        CfgIsdk.LogCfgIsdk("AccountManager doRegister " + aUsername);
        postAccount(aActivity, RequestFactory.REGISTER, main, aListener, new AccountSaver() {
            @Override
            public void save(Account aAccount) {
                saveSession(aActivity, aAccount, aPassword);
                saveLoginFrom(aActivity, "register", aAccount, aUsername, aPassword, "", aEmail, "", referral(aApi));
            }
        });
    }

    /**
     * Sign in with a Facebook or Google result (FBUtils / GGUtils): the server links the channel
     * account id to an SDK account.
     */
    public void doChannelLogin(final Activity aActivity, final int aChannel, final String aChannelToken,
                               final String aChannelAccountId, final String aEmail, final String aName,
                               final LoginListener aListener) {
        Bundle b = new Bundle();
        // The channel number goes as text, e.g. CHANNEL_GOOGLE sends a=3; a null id, token, email
        // or name is sent as an empty string.
        b.putString("a", String.valueOf(aChannel));
        b.putString("ai", CfgIsdk.StringToEmpty(aChannelAccountId));
        b.putString("t", CfgIsdk.StringToEmpty(aChannelToken));
        b.putString("e", CfgIsdk.StringToEmpty(aEmail));
        b.putString("n", CfgIsdk.StringToEmpty(aName));
        BoilerplateMain main = form(aActivity, b);
        CfgIsdk.LogCfgIsdk("AccountManager doChannelLogin " + aChannel);
        postAccount(aActivity, RequestFactory.CHANNEL_LOGIN, main, aListener, new AccountSaver() {
            @Override
            public void save(Account aAccount) {
                // No password is passed, so SharedPreferencesManager keeps whatever password it
                // stored before.
                saveSession(aActivity, aAccount, null);
                // Example: channel 2 is recorded as "facebook", 3 as "google", and any other
                // number such as 5 as "5".
                String from = aChannel == CHANNEL_FACEBOOK ? "facebook" : aChannel == CHANNEL_GOOGLE ? "google" : String.valueOf(aChannel);
                saveLoginFrom(aActivity, from, aAccount, "", "", aChannelToken, aEmail, aName, "");
            }
        });
    }

    public void doLoginFacebook(Activity aActivity, String aFbToken, String aFbId, String aEmail, String aName,
                                LoginListener aListener) {
        doChannelLogin(aActivity, CHANNEL_FACEBOOK, aFbToken, aFbId, aEmail, aName, aListener);
    }

    public void doLoginGoogle(Activity aActivity, String aGgToken, String aGgId, String aEmail, String aName,
                              LoginListener aListener) {
        doChannelLogin(aActivity, CHANNEL_GOOGLE, aGgToken, aGgId, aEmail, aName, aListener);
    }

    public boolean hasSavedSession(Context aContext) {
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(aContext);
        // True only when both the current id and token are non-empty; after clearSessionToken the
        // token is empty, so this turns false while the id stays stored.
        return !TextUtils.isEmpty(spm.getCurrentUserId()) && !TextUtils.isEmpty(spm.getCurrentToken());
    }

    /** Checks the saved session with the server; code 0 when there is none. */
    public void doCheckLogin(final Activity aActivity, final CheckLoginListener aListener) {
        // Without a saved session no request is made; the code-0 answer is posted to the main
        // looper so the listener still runs after this call returns.
        if (!hasSavedSession(aActivity)) {
            answerLater(new Runnable() {
                @Override
                public void run() {
                    if (aListener != null) {
                        aListener.onCheckLoginComplete(0, "No saved login", null);
                    }
                }
            });
            return;
        }
        final SharedPreferencesManager spm = SharedPreferencesManager.getInstance(aActivity);
        BoilerplateMain main = form(aActivity, session(aActivity));
        ApiClient.post(aActivity, RequestFactory.CHECK_LOGIN, main.RequestBody_, new ApiClient.ApiCallback() {
            @Override
            public void onApiComplete(int aCode, String aMessage, String aBody) {
                Account account = aCode == 1 ? parseAccount(aBody) : null;
                if (aCode == 1 && account == null) {
                    aCode = -1;
                    aMessage = ApiClient.connectionFailed(aActivity);
                }
                // A valid account refreshes the stored session. Code -1, which also covers a
                // code-1 reply that could not be parsed, keeps the saved token, while any other
                // code clears it.
                if (account != null) {
                    saveSession(aActivity, account, null);
                } else if (aCode != -1) {
                    // the server no longer knows this session
                    spm.clearSessionToken();
                }
                if (aListener != null) {
                    aListener.onCheckLoginComplete(aCode, aMessage, account);
                }
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // requests

    public void doForgotPassword(final Activity aActivity, String aEmail, final RequestListener aListener) {
        Bundle b = new Bundle();
        b.putString("e", CfgIsdk.StringToEmpty(aEmail));
        // Only the email and the form keys go out; the reply body is not read, the listener gets
        // just the code and message.
        BoilerplateMain main = form(aActivity, b);
        CfgIsdk.LogCfgIsdk("AccountManager doForgotPassword");
        ApiClient.post(aActivity, RequestFactory.FORGOT_PASSWORD, main.RequestBody_, new ApiClient.ApiCallback() {
            @Override
            public void onApiComplete(int aCode, String aMessage, String aBody) {
                if (aListener != null) {
                    aListener.onRequestComplete(aCode, aMessage);
                }
            }
        });
    }

    /**
     * Ends the session on the server and here. The local token is dropped even when the server
     * can't be reached, so the next login starts fresh.
     */
    public void doLogout(final Activity aActivity, final RequestListener aListener) {
        final SharedPreferencesManager spm = SharedPreferencesManager.getInstance(aActivity);
        BoilerplateMain main = form(aActivity, session(aActivity));
        // The id is read here only for the log line; the request itself sends the current id and
        // token through session.
        CfgIsdk.LogCfgIsdk("AccountManager doLogout " + spm.getCurrentUserId());
        ApiClient.post(aActivity, RequestFactory.LOGOUT, main.RequestBody_, new ApiClient.ApiCallback() {
            @Override
            public void onApiComplete(int aCode, String aMessage, String aBody) {
                spm.clearSessionToken();
                // Runs for every reply code and empties the same CfgIsdk preference that
                // saveSession sets to the account id.
                CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.set_id, "game_idCheck6675s2");
                if (aListener != null) {
                    aListener.onRequestComplete(aCode, aMessage);
                }
            }
        });
    }

    /**
     * Binds a (guest) account to a username, password and email, making it a secured account.
     * When CfgIsdk.str_bindingTest is set (DevActivity's binding test) that text is taken as the
     * server's reply.
     */
    public void doBindAccount(Activity aActivity, String aUserId, String aToken, String aUsername,
                              String aPassword, String aEmail, LoginListener aListener) {
        Bundle b = new Bundle();
        // The id and token come from the caller rather than from session, so the caller picks the
        // account to bind; on success the saver stores the given password.
        b.putString("i", CfgIsdk.StringToEmpty(aUserId));
        b.putString("tk", CfgIsdk.StringToEmpty(aToken));
        b.putString("u", CfgIsdk.StringToEmpty(aUsername));
        b.putString("p", CfgIsdk.StringToEmpty(aPassword));
        b.putString("e", CfgIsdk.StringToEmpty(aEmail));
        bind(aActivity, b, aPassword, "bind", aListener);
    }

    /** Binds a (guest) account to a Facebook or Google account. */
    public void doBindChannel(final Activity aActivity, String aUserId, String aToken, int aChannel,
                              String aChannelToken, String aChannelAccountId, String aEmail, String aName,
                              final LoginListener aListener) {
        Bundle b = new Bundle();
        // Same keys as doChannelLogin plus the account id and token; the null password passed to
        // bind leaves the stored password unchanged.
        b.putString("i", CfgIsdk.StringToEmpty(aUserId));
        b.putString("tk", CfgIsdk.StringToEmpty(aToken));
        b.putString("a", String.valueOf(aChannel));
        b.putString("ai", CfgIsdk.StringToEmpty(aChannelAccountId));
        b.putString("t", CfgIsdk.StringToEmpty(aChannelToken));
        b.putString("e", CfgIsdk.StringToEmpty(aEmail));
        b.putString("n", CfgIsdk.StringToEmpty(aName));
        bind(aActivity, b, null, "bind_channel", aListener);
    }

    public void doBindFacebook(Activity aActivity, String aUserId, String aToken, String aFbToken, String aFbId,
                               String aEmail, String aName, LoginListener aListener) {
        doBindChannel(aActivity, aUserId, aToken, CHANNEL_FACEBOOK, aFbToken, aFbId, aEmail, aName, aListener);
    }

    public void doBindGoogle(Activity aActivity, String aUserId, String aToken, String aGgToken, String aGgId,
                             String aEmail, String aName, LoginListener aListener) {
        doBindChannel(aActivity, aUserId, aToken, CHANNEL_GOOGLE, aGgToken, aGgId, aEmail, aName, aListener);
    }

    private void bind(final Activity aActivity, Bundle b, final String aPassword, String aFrom, final LoginListener aListener) {
        // This saver only stores the session; unlike the login calls no login-from record is
        // written.
        final AccountSaver saver = new AccountSaver() {
            @Override
            public void save(Account aAccount) {
                saveSession(aActivity, aAccount, aPassword);
            }
        };
        // Read once into a final local so the posted runnable uses the value seen when bind was
        // called.
        final String test = CfgIsdk.str_bindingTest;
        if (!TextUtils.isEmpty(test)) {
            CfgIsdk.LogCfgIsdk("AccountManager bind uses str_bindingTest");
            answerLater(new Runnable() {
                @Override
                public void run() {
                    // The test text is handled as a reply body: its status gives the code, a
                    // failure message is read from it only when the code is not 1, and
                    // onAccountReply then parses the account from it as for a server reply.
                    int code = ApiClient.statusCode(test);
                    String message = code == 1 ? "" : ApiClient.failureMessage(test);
                    onAccountReply(aActivity, code, message, test, aListener, saver);
                }
            });
            return;
        }
        BoilerplateMain main = form(aActivity, b);
        CfgIsdk.LogCfgIsdk("AccountManager " + aFrom);
        // aFrom only names the request in the log above; both bind kinds post to
        // RequestFactory.BIND.
        postAccount(aActivity, RequestFactory.BIND, main, aListener, saver);
    }

    /** Sends the game's character detail (BoilerplateUserDetail.user_detail builds the form). */
    public void doUserDetail(final Activity aActivity, BoilerplateUserDetail aDetail, final RequestListener aListener) {
        // A null detail or a detail without a form is answered with code 0 on the main looper,
        // without a request.
        if (aDetail == null || aDetail.RequestBody_ == null) {
            answerLater(new Runnable() {
                @Override
                public void run() {
                    if (aListener != null) {
                        aListener.onRequestComplete(0, "No user detail");
                    }
                }
            });
            return;
        }
        CfgIsdk.LogCfgIsdk("AccountManager doUserDetail " + aDetail.query);
        // The body is sent as BoilerplateUserDetail built it; form is not applied here, so this
        // method adds no device keys.
        ApiClient.post(aActivity, RequestFactory.USER_DETAIL, aDetail.RequestBody_, new ApiClient.ApiCallback() {
            @Override
            public void onApiComplete(int aCode, String aMessage, String aBody) {
                if (aListener != null) {
                    aListener.onRequestComplete(aCode, aMessage);
                }
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // helpers

    interface AccountSaver {
        /**
         * Called by onAccountReply only with a parsed, non-null account and before the listener,
         * so each caller decides what is stored on success.
         */
        void save(Account aAccount);
    }

    private void postAccount(final Activity aActivity, String aPath, BoilerplateMain aMain,
                             final LoginListener aListener, final AccountSaver aSaver) {
        // Shared path for login, register, channel login and bind: every reply, success or
        // failure, goes to onAccountReply.
        ApiClient.post(aActivity, aPath, aMain.RequestBody_, new ApiClient.ApiCallback() {
            @Override
            public void onApiComplete(int aCode, String aMessage, String aBody) {
                onAccountReply(aActivity, aCode, aMessage, aBody, aListener, aSaver);
            }
        });
    }

    private void onAccountReply(Activity aActivity, int aCode, String aMessage, String aBody,
                                LoginListener aListener, AccountSaver aSaver) {
        // Example: code 1 with a body whose d has no id gives a null account, so the listener sees
        // -1 and the connection-failed text; code 1 with a full account is saved and passed on
        // with code 1.
        Account account = aCode == 1 ? parseAccount(aBody) : null;
        if (aCode == 1 && account == null) {
            aCode = -1;
            aMessage = ApiClient.connectionFailed(aActivity);
        }
        if (account != null && aSaver != null) {
            aSaver.save(account);
        }
        ILog.d(TAG, "account reply " + aCode + " " + aMessage);
        if (aListener != null) {
            aListener.onLoginComplete(aCode, aMessage, account);
        }
    }

    static Account parseAccount(String aBody) {
        // A null body is passed on as null bytes; a reply that fails to parse, lacks d or has an
        // empty id yields null, which callers treat as a failed reply.
        AccountReply reply = ResponseParser.ToResponse(aBody == null ? null : aBody.getBytes(), AccountReply.class);
        if (reply == null || reply.d == null || TextUtils.isEmpty(reply.d.getId())) {
            return null;
        }
        return reply.d;
    }

    /** The referral code of aApi, when it has one, goes in the form as "rc". */
    private static void putReferral(Bundle b, BoilerplateAPI aApi) {
        // Example: a referral code "ABC" adds rc=ABC; a null API or an empty code adds no "rc"
        // key.
        String referral = referral(aApi);
        if (!TextUtils.isEmpty(referral)) {
            b.putString("rc", referral);
        }
    }

    private static String referral(BoilerplateAPI aApi) {
        // Any exception while reading the field gives an empty string, so building the form and
        // the login-from record goes on without a referral.
        try {
            return aApi == null ? "" : CfgIsdk.StringToEmpty(aApi.referral_code);
        } catch (Exception e) {
            return "";
        }
    }

    /** Keeps a signed-in account as the session and in the preference keys the SDK reads. */
    static void saveSession(Context aContext, Account aAccount, String aPassword) {
        // The password is null for guest, channel, channel-bind and session-check saves, so only
        // username login, register and account bind replace the stored password.
        SharedPreferencesManager.getInstance(aContext).saveAccount(aAccount, aPassword);
        CfgIsdk.setget_preference_str(aAccount.getId(), aContext, CfgIsdk.set_id, "game_idCheck6675s2");
        // "1" sends the next login through play-now (auto register); a logout sets it again
        CfgIsdk.setget_preference_str(aAccount.getIsPlayNow() == 1 ? "1" : "0", aContext, CfgIsdk.set_id,
                "is_playnow7867autor");
    }

    private static void saveLoginFrom(Context aContext, String aFrom, Account aAccount, String aUsername,
                                      String aPassword, String aAccessToken, String aEmail, String aName,
                                      String aReferral) {
        // An empty username or email falls back to the account's own values; a guest login passes
        // "" for both, so its record gets the account's username and email.
        BoilerplateLoginFromQuery q = BoilerplateLoginFromQuery.init();
        q.s_loginFrom = aFrom;
        q.s_userId = aAccount.getId();
        q.s_token = aAccount.getToken();
        q.s_username = TextUtils.isEmpty(aUsername) ? aAccount.getUsername() : aUsername;
        q.s_password = CfgIsdk.StringToEmpty(aPassword);
        q.s_accessToken = CfgIsdk.StringToEmpty(aAccessToken);
        q.s_email = TextUtils.isEmpty(aEmail) ? CfgIsdk.StringToEmpty(aAccount.getEmail()) : aEmail;
        q.s_name = CfgIsdk.StringToEmpty(aName);
        q.sbapi_referral_code = CfgIsdk.StringToEmpty(aReferral);
        q.toJSONStrAndSave(aContext);
    }

    private static void answerLater(Runnable r) {
        // Posting even when already on the main thread defers the runnable until the current work
        // ends, so these answers always arrive after the calling method has returned.
        new Handler(Looper.getMainLooper()).post(r);
    }
}
