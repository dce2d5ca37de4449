/*
 * Data of a guest login reply, filled by field name.
 */
package com.dropbox.mfsdk.model;

public class TryLoginResult {
    public String username;
    public String token;
    public int isNew;
}
