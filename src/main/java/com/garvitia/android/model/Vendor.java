package com.garvitia.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A payment vendor of the game as the vendor list reply gives it. The type tells how the top-up
 * goes on: TYPE_INAPP lists the vendor's in-app items, TYPE_GOOGLE_PLAY buys through Google Play
 * billing, TYPE_WEB opens the vendor's payment page.
 */
public class Vendor {

    public static final int TYPE_INAPP = 1;
    public static final int TYPE_GOOGLE_PLAY = 2;
    public static final int TYPE_WEB = 3;

    @SerializedName("id")
    private String id = "";

    @SerializedName("name")
    private String name = "";

    @SerializedName("img_url")
    private String imgUrl = "";

    @SerializedName("type")
    private int type = 0;

    public Vendor() {
    }

    public String getId() { return id; }

    public String getName() { return name; }

    /** Full address of the vendor's image. */
    public String getImgUrl() { return imgUrl; }

    public boolean isInApp() { return type == TYPE_INAPP; }
    public boolean isGooglePlay() { return type == TYPE_GOOGLE_PLAY; }
    public boolean isWeb() { return type == TYPE_WEB; }

    @Override
    public String toString() {
        return "Vendor{id=" + id + ", name=" + name + ", type=" + type + "}";
    }
}
