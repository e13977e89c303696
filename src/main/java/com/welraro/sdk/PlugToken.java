package com.welraro.sdk;

/**
 * The signed-in user as the channel layer knows it. FkSdk makes one from the login result's
 * "userId" and drops it on logout, so a null token means nobody is signed in.
 */
public class PlugToken {

    private final String userID_;

    public PlugToken(String userID) {
        this.userID_ = userID;
    }

    public String getUserID() {
        return userID_;
    }
}
