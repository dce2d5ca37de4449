/*
 * Each endpoint method builds its address on every call by appending a fixed path to Server. A
 * change to Server therefore takes effect on the next request, and while Server is empty the
 * methods return bare paths.
 */
package com.dropbox.mfsdk.request;

/**
 * The server's addresses. Server is the one setting: the game sets it before MFSdk.init, or it is
 * taken from the system property "mfsdk.server". The page addresses stay empty until init fills
 * them.
 */
public class RemoteRequestUrl {

    /**
     * Read once, when the class loads. Setting the property afterwards changes nothing; only
     * assigning Server does.
     */
    public static String Server = System.getProperty("mfsdk.server", "");

    public static boolean IsChessClass = false;

    /**
     * InitCallback assigns these whole from the init reply; they are not built from Server.
     */
    public static String User_Center = "";
    public static String FB_Page = "";
    public static String Customer = "";

    /**
     * Example: a Server of "S" gives "S/sdk/init". A Server ending in '/' would give '//' before
     * the path.
     */
    public static String Init() {
        return Server + "/sdk/init";
    }

    public static String Register() {
        return Server + "/user/register";
    }

    public static String Login() {
        return Server + "/user/login";
    }

    public static String AutoLogin() {
        return Server + "/user/auto_login";
    }

    public static String TryLogin() {
        return Server + "/user/try_login";
    }

    public static String ForgotPassword() {
        return Server + "/user/forgot_password";
    }

    public static String FBLogin() {
        return Server + "/user/fb_login";
    }

    public static String GoogleLogin() {
        return Server + "/user/google_login";
    }

    public static String GetOrder() {
        return Server + "/pay/order";
    }

    /**
     * Pay uses this order request for both the Google and the Amazon channel, while GetOrder
     * serves the pay-center branch.
     */
    public static String GetGPOrder() {
        return Server + "/pay/gp_order";
    }

    /**
     * The address that PollingService sends owned Google Play purchases to.
     */
    public static String GPGPNotify() {
        return Server + "/pay/gp_notify";
    }

    public static String AmazonNotify() {
        return Server + "/pay/amazon_notify";
    }

    public static String Log() {
        return Server + "/pay/log";
    }

    public static String PayCenter() {
        return Server + "/pay/center";
    }

    public static String EventLog() {
        return Server + "/event/log";
    }

    public static String XTJ_Init() {
        return Server + "/xtj/init";
    }

    public static String XTJ_Event() {
        return Server + "/xtj/event";
    }

    public static String Agreement() {
        return Server + "/page/agreement";
    }

    public static String JSFB() {
        return Server + "/page/fb_login";
    }
}
