/*
 * Every field has a setter and is filled one at a time, with no check, default or conversion. So
 * values pass through exactly as the game sent them, and an absent count or level cannot be told
 * from a real 0.
 */
package com.welraro.sdk;

/**
 * One order as the game sends it with "pay" (UnityAndroidSever.parsePayParams fills it, PlugnSdk
 * reads it). Fields the JSON did not reach stay null or 0.
 */
public class PayParams {

    private String productId;
    private String orderID;
    private String roleId;
    private String roleName;
    private String serverId;
    private String productName;
    private String productDesc;
    /**
     * Price is kept as the text given, not parsed, so its format and any currency marks reach the
     * reader unchanged.
     */
    private String price;
    /**
     * The int fields (buyNum, coinNum, roleLevel, rechargetype) read 0 until their setters run.
     */
    private int buyNum;
    private int coinNum;
    private String serverName;
    /**
     * Here roleLevel is an int, while UserExtraData keeps its roleLevel as text.
     */
    private int roleLevel;
    private String vip;
    private String payNotifyUrl;
    /**
     * The extension is held as an opaque string and returned exactly as set.
     */
    private String extension;
    private int rechargetype;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setRechargetype(int rechargetype) {
        this.rechargetype = rechargetype;
    }

}
