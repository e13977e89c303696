package com.garvitia.android.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

/**
 * An in-app item of one vendor. The image is fetched from imgUrl by TopupManager.loadInApp before
 * the list is handed on, so getImgBitmap is ready when the list arrives (null if it failed).
 */
public class InApp {

    @SerializedName("id")
    private String id = "";

    @SerializedName("name")
    private String name = "";

    @SerializedName("price")
    private String price = "";

    @SerializedName("img_url")
    private String imgUrl = "";

    private transient Bitmap imgBitmap;

    public InApp() {
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getImgUrl() { return imgUrl; }

    public Bitmap getImgBitmap() { return imgBitmap; }
    public void setImgBitmap(Bitmap imgBitmap) { this.imgBitmap = imgBitmap; }

    @Override
    public String toString() {
        return "InApp{id=" + id + ", name=" + name + ", price=" + price + "}";
    }
}
