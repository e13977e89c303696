/*
 * Stores the SDK session in one private SharedPreferences file, through a singleton bound to the
 * application context. Username logins and play-now logins have separate id, token and username
 * keys, and a boolean flag picks which set the getCurrent methods return. saveAccount writes one
 * set and sets the flag, and clearSessionToken empties only the current set's token. Missing and
 * null strings read and write as empty strings, so callers test for emptiness rather than null.
 */
package com.garvitia.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvitia.android.model.Account;

/**
 * Keeps the SDK session between runs: the last account signed in with a username (its username,
 * password, token and id) and the last play-now (guest) account (its token and id), and which of
 * the two is current.
 */
public class SharedPreferencesManager {
    /**
     * The file and key names are the stored format; a renamed key reads as empty for sessions
     * already saved on a device.
     */
    private static final String PREF_NAME = "garvitia_sdk_session";

    private static final String KEY_LAST_USERNAME = "last_username";
    private static final String KEY_LAST_PASSWORD = "last_password";
    private static final String KEY_LAST_TOKEN = "last_token";
    private static final String KEY_LAST_USER_ID = "last_user_id";
    private static final String KEY_LAST_IS_SECURED = "last_is_secured";
    private static final String KEY_LAST_USER_PLAY_NOW = "last_user_play_now";
    private static final String KEY_LAST_PLAY_NOW_TOKEN = "last_play_now_token";
    private static final String KEY_LAST_PLAY_NOW_USER_ID = "last_play_now_user_id";
    private static final String KEY_LAST_PLAY_NOW_USERNAME = "last_play_now_username";

    private static SharedPreferencesManager mSingletonInstance;

    private final SharedPreferences mPreferences;

    public static synchronized SharedPreferencesManager getInstance(Context aContext) {
        // A context whose getApplicationContext is null is used as it is; a different context than
        // the cached one, compared by identity, builds a new instance.
        Context app = aContext.getApplicationContext() != null ? aContext.getApplicationContext() : aContext;
        if (mSingletonInstance == null || mSingletonInstance.mContext != app) {
            mSingletonInstance = new SharedPreferencesManager(app);
        }
        return mSingletonInstance;
    }

    private final Context mContext;

    private SharedPreferencesManager(Context aContext) {
        mContext = aContext;
        mPreferences = aContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // An absent key reads as "", never null, which is what hasSavedSession and session rely
        // on.
        return mPreferences.getString(key, "");
    }

    private void put(String key, String value) {
        // apply writes to disk in the background, but the in-memory values change at once, so a
        // get right after a put sees the new value.
        mPreferences.edit().putString(key, value == null ? "" : value).apply();
    }

    public String getLastUsername() { return get(KEY_LAST_USERNAME); }
    public void setLastUsername(String aUsername) { put(KEY_LAST_USERNAME, aUsername); }

    public String getLastPassword() { return get(KEY_LAST_PASSWORD); }
    public void setLastPassword(String aPassword) { put(KEY_LAST_PASSWORD, aPassword); }

    public String getLastToken() { return get(KEY_LAST_TOKEN); }
    public void setLastToken(String aToken) { put(KEY_LAST_TOKEN, aToken); }

    public String getLastUserId() { return get(KEY_LAST_USER_ID); }
    public void setLastUserId(String aUserId) { put(KEY_LAST_USER_ID, aUserId); }

    public boolean isLastUserSecured() { return mPreferences.getBoolean(KEY_LAST_IS_SECURED, false); }
    public void setLastUserSecured(boolean aSecured) { mPreferences.edit().putBoolean(KEY_LAST_IS_SECURED, aSecured).apply(); }

    public boolean isLastUserPlayNow() { return mPreferences.getBoolean(KEY_LAST_USER_PLAY_NOW, false); }
    public void setLastUserPlayNow(boolean aPlayNow) { mPreferences.edit().putBoolean(KEY_LAST_USER_PLAY_NOW, aPlayNow).apply(); }

    public String getLastPlayNowToken() { return get(KEY_LAST_PLAY_NOW_TOKEN); }
    public void setLastPlayNowToken(String aToken) { put(KEY_LAST_PLAY_NOW_TOKEN, aToken); }

    public String getLastPlayNowUserId() { return get(KEY_LAST_PLAY_NOW_USER_ID); }
    public void setLastPlayNowUserId(String aUserId) { put(KEY_LAST_PLAY_NOW_USER_ID, aUserId); }

    public String getLastPlayNowUsername() { return get(KEY_LAST_PLAY_NOW_USERNAME); }
    public void setLastPlayNowUsername(String aUsername) { put(KEY_LAST_PLAY_NOW_USERNAME, aUsername); }

    /** Id of the current session's account: the play-now one when that is current. */
    public String getCurrentUserId() {
        // Example: after a guest save the flag is true, so this returns the play-now id even
        // though the username login's id is still stored.
        return isLastUserPlayNow() ? getLastPlayNowUserId() : getLastUserId();
    }

    public String getCurrentToken() {
        return isLastUserPlayNow() ? getLastPlayNowToken() : getLastToken();
    }

    public String getCurrentUsername() {
        return isLastUserPlayNow() ? getLastPlayNowUsername() : getLastUsername();
    }

    /** Stores a signed-in account as the current session. The password is kept only when given. */
    public void saveAccount(Account aAccount, String aPassword) {
        // A null account is ignored and the current session stays as it was.
        if (aAccount == null) {
            return;
        }
        // A play-now save leaves the username login's keys, password included, untouched, so they
        // are still there when that login becomes current again; the secured flag is written only
        // for non-play-now accounts.
        if (aAccount.getIsPlayNow() == 1) {
            setLastPlayNowUserId(aAccount.getId());
            setLastPlayNowToken(aAccount.getToken());
            setLastPlayNowUsername(aAccount.getUsername());
            setLastUserPlayNow(true);
        } else {
            setLastUserId(aAccount.getId());
            setLastToken(aAccount.getToken());
            setLastUsername(aAccount.getUsername());
            setLastUserSecured(aAccount.getIsSecured() == 1);
            // Null keeps the previous password, while an empty string would replace it.
            if (aPassword != null) {
                setLastPassword(aPassword);
            }
            setLastUserPlayNow(false);
        }
    }

    /** Ends the current session; the username and password stay for the login form. */
    public void clearSessionToken() {
        // Only the current kind's token is cleared, so hasSavedSession turns false while ids and
        // usernames stay; the other kind's token is left as it was.
        if (isLastUserPlayNow()) {
            setLastPlayNowToken("");
        } else {
            setLastToken("");
        }
    }
}
