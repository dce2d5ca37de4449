package com.dropbox.mfsdk.model;

/**
 * The notice from the init reply; state "on" keeps payment open, "off" closes it.
 */
public class NoticeInfo {
    /**
     * These are static, filled by InitCallback, and empty until the init reply arrives.
     */
    public static String content = "";
    public static String link = "";
    public static String state = "";
}
