package com.dropbox.mfsdk.config;

/**
 * Settings from the init reply. customerMode "0" opens customer service with the login token.
 */
public class SdkSettings {
    /**
     * init overwrites this with the server's customer_mode, which may be "".
     */
    public static String customerMode = "0";
}
