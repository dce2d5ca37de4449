/*
 * Holds SDK-wide settings and session state, mostly as mutable static fields that other classes
 * read and write. For example, MainHandler sets loggedIn, username and uuid on login. gameId,
 * appId, secret and listener are per-instance fields.
 */
package com.dropbox.mfsdk;

import com.dropbox.mfsdk.utils.PrefStore;

public class GlobalConfig {

    public static String deviceType = "0";

    public static String channel = "";

    public static PrefStore prefStore;
    public String gameId;
    public String appId;
    public String secret;
    /**
     * Kept as a string, but PurchasePollCallback parses it with Double.valueOf when tracking a
     * purchase, so it must stay numeric text.
     */
    public static String amount = "0";   // 支付的钱数，用于统计

    public static boolean loggedIn = false;   // 用户状态
    public static boolean loginEnabled = true;
    public static boolean autoLoginEnabled = true;
    public static boolean debugMode = false;
    public static boolean logEnabled = true;

    public static String username = "";
    public static String uuid = "";

    public static boolean payEnabled = true;
    public IMFListenter listener; // 回调监听器

    public static String sdkVersion = "3.1.3";
    public static String osVersion = "unknown";
    public static String systemModel = "unknown";

    public static int retryCount = 0;
}
