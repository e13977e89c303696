package com.garvitia.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A finished top-up as the order server reports it ("d" of the order reply), handed to
 * TopupListener.onTopupComplete.
 */
public class Payment {

    @SerializedName("order_id")
    private String orderId = "";

    @SerializedName("sku")
    private String sku = "";

    @SerializedName("user_id")
    private String userId = "";

    @SerializedName("vendor_id")
    private String vendorId = "";

    @SerializedName("price")
    private String price = "";

    @SerializedName("status")
    private int status = 0;

    @SerializedName("pay_url")
    private String payUrl = "";

    public Payment() {
    }

    public Payment(String orderId, String sku, String userId, String vendorId, String price, int status) {
        this.orderId = orderId;
        this.sku = sku;
        this.userId = userId;
        this.vendorId = vendorId;
        this.price = price;
        this.status = status;
    }

    public String getOrderId() { return orderId; }

    public String getSku() { return sku; }

    public String getUserId() { return userId; }


    /** Payment page of a web vendor's order ("" for others). */
    public String getPayUrl() { return payUrl; }

    @Override
    public String toString() {
        return "Payment{orderId=" + orderId + ", sku=" + sku + ", userId=" + userId + ", status=" + status + "}";
    }
}
