package com.welraro.configuration;

/**
 * The channel this build is made for. PlugnSdk picks its Adjust event tokens by it: "google" or
 * "oppo"; any other value sends no token.
 */
public class Sdk_Channel_Config {

    public static String Sdk_Track_Channel = "google";
}
