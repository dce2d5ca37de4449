package com.dropbox.mfsdk.model;

/**
 * The server's init reply: login entries, page addresses and the notice.
 */
public class InitConfig {
    /**
     * The fields start as "", so a reply that lacks one leaves it empty rather than null.
     */
    public String login_portal = "";
    public String user_center = "";
    public String fb_page = "";
    public String customer = "";
    public String customer_mode = "";
    public String notice_content = "";
    public String notice_link = "";
    public String notice_state = "";
}
