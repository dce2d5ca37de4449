package com.dropbox.mfsdk.fcm;

/**
 * Push settings. token is the push token once the game's push service has given one.
 */
public class FcmPush {
    /** The OAuth client id that Google sign-in asks an id token for. */
    public static String OAUTH_ID = "";

    /**
     * The token is null until it is set; getToken returns it as it is.
     */
    public static String token;

    public static String getToken() {
        return token;
    }
}
