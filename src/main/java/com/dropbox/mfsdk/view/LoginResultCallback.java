/*
 * Handles a login reply. It stores the token, saves the account and reports a registration when
 * isNew is 1, then passes control to AutoLogin. Failures go to LoginFail.
 */
package com.dropbox.mfsdk.view;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.analytics.EventTracker;
import com.dropbox.mfsdk.model.LoginResult;
import com.dropbox.mfsdk.utils.AccountStore;
import com.dropbox.mfsdk.utils.PrefStore;

class LoginResultCallback extends HttpCallback<LoginResult> {
    final MFActivity activity;
    LoginResultCallback(MFActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(LoginResult result) {
        // Concatenating with an empty string turns a null token into the text "null" instead of
        // throwing.
        PrefStore.getInstance(activity).put("token", "" + result.token);
        AccountStore.saveAccount(activity, result.username, "GG_LOGIN_PASSWORD");
        if (result.isNew == 1) {
            EventTracker.getInstance().trackRegistration(activity);
        }
        MFSdk.getInstance().AutoLogin(activity, null);
    }

    @Override
    public void onFailure(int code, String msg) {
        MFSdk.getInstance().LoginFail(code, msg);
    }
}
