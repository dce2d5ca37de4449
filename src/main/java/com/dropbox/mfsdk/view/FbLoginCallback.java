/*
 * Receives the server reply for an FB login that the web page starts through the JavaScript
 * bridge. On success it finishes the activity, stores the token and saves the FB id as the account
 * with FB_LOGIN_PASSWORD as its password. That is the same value LoginView treats as a request to
 * reopen web login. It then records a registration event for new users and starts SDK auto-login.
 * On failure it finishes the activity and passes the error on to the SDK.
 */
package com.dropbox.mfsdk.view;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.model.LoginResult;
import com.dropbox.mfsdk.analytics.EventTracker;
import com.dropbox.mfsdk.utils.AccountStore;
import com.dropbox.mfsdk.utils.PrefStore;

class FbLoginCallback extends HttpCallback<LoginResult> {
    final WebLoginView.FbJsInterface bridge;
    final String account;

    FbLoginCallback(WebLoginView.FbJsInterface fb, String accountName) {
        bridge = fb;
        account = accountName;
    }

    @Override
    public void onResponse(LoginResult result) {
        bridge.webLoginView.activity.finish();
        // The empty-string prefix turns a null token into the text "null" instead of throwing.
        PrefStore.getInstance(bridge.webLoginView.getContext()).put("token", "" + result.token);
        AccountStore.saveAccount(bridge.webLoginView.context, account, "FB_LOGIN_PASSWORD");

        if (result.isNew == 1) {
            EventTracker.getInstance().trackRegistration(bridge.webLoginView.context);
        }
        MFSdk.getInstance().AutoLogin(bridge.webLoginView.getContext(), null);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        bridge.webLoginView.activity.finish();
        MFSdk.getInstance().LoginFail(errorCode, msg);
    }
}
