package com.garvitia.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A signed-in SDK account as the account server returns it in "d" (login, guest, register,
 * check login, bind). isPlayNow is 1 for a guest (play-now) account, isSecured is 1 once the
 * account has an email or a bound channel.
 */
public class Account {

    @SerializedName("user_id")
    private String id = "";

    @SerializedName("username")
    private String username = "";

    @SerializedName("token")
    private String token = "";

    @SerializedName("email")
    private String email = "";

    @SerializedName("is_playnow")
    private int isPlayNow = 0;

    @SerializedName("is_secured")
    private int isSecured = 0;

    public Account() {
    }

    public String getId() { return id; }

    public String getUsername() { return username; }

    public String getToken() { return token; }

    public String getEmail() { return email; }

    public int getIsPlayNow() { return isPlayNow; }
    public void setIsPlayNow(int isPlayNow) { this.isPlayNow = isPlayNow; }

    public int getIsSecured() { return isSecured; }

    @Override
    public String toString() {
        return "Account{id=" + id + ", username=" + username + ", isPlayNow=" + isPlayNow
                + ", isSecured=" + isSecured + "}";
    }
}
