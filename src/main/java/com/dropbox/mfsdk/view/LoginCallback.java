/*
 * Handles the email login reply for LoginView. On success it stores the token, finishes the
 * activity, saves the account and password that onClick copied into LoginView's fields, and starts
 * SDK auto-login. On failure it reports to the SDK and shows the server message. If the message is
 * null, it shows the localized "mf_net_exception" text instead.
 */
package com.dropbox.mfsdk.view;

import android.widget.Toast;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.model.LoginResult;
import com.dropbox.mfsdk.utils.AccountStore;
import com.dropbox.mfsdk.utils.PrefStore;
import com.dropbox.mfsdk.floatwindow.ResourceUtils;

// 邮箱帐号 登录请求回调

class LoginCallback extends HttpCallback<LoginResult> {
    final LoginView owner;

    LoginCallback(LoginView loginView) {
        this.owner = loginView;
    }

    @Override
    public void onResponse(LoginResult result) {

        PrefStore.getInstance(owner.getContext()).put("token", "" + result.token);
        owner.activity.finish();
        AccountStore.saveAccount(owner.context, owner.account, owner.password);
        MFSdk.getInstance().AutoLogin(owner.getContext(), null);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        MFSdk.getInstance().LoginFail(errorCode, msg);
        if (msg == null) {
            String errorText = ResourceUtils.getString(owner.context, "mf_net_exception");
            Toast.makeText(owner.getContext(), errorText, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(owner.getContext(), "" + msg, Toast.LENGTH_LONG).show();
        }
    }
}
