package com.dropbox.mfsdk.utils;

import android.content.Context;
import android.util.Base64;

import com.dropbox.mfsdk.log.LogUtil;

import java.nio.charset.StandardCharsets;

/**
 * Saves the last account and password, encrypted, where the login screen reads them back:
 * "sharep" and "sharep1" in the "info" preferences.
 */
public class AccountStore {

    public static void saveAccount(Context context, String account, String password) {
        try {
            // Any failure, encryption included, is only logged; nothing is saved and the caller is
            // not told.
            context.getSharedPreferences("info", Context.MODE_PRIVATE).edit()
                    .putString("sharep", encode(account))
                    .putString("sharep1", encode(password))
                    .apply();
        } catch (Exception e) {
            LogUtil.log("save account failed " + e);
        }
    }

    private static String encode(String text) throws Exception {
        // String.valueOf turns a null account or password into the text "null" before it is
        // encrypted.
        return Base64.encodeToString(Crypto.encrypt(String.valueOf(text).getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }
}
