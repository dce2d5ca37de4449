/*
 * Its fields are filled by name from a login reply's data object.
 */
package com.dropbox.mfsdk.model;

public class LoginResult {
    public String username;
    public String uuid;
    public String token;
    public int isNew;
    public String signature;
}
