package com.dropbox.mfsdk.view;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.callback.RequestCallback;
import com.dropbox.mfsdk.model.LoginResult;
import com.dropbox.mfsdk.stats.StatsReporter;
import com.dropbox.mfsdk.utils.AccountStore;
import com.dropbox.mfsdk.utils.LocalStore;

class FbLoginCallback extends RequestCallback<LoginResult> {
    final WebLoginView.FbJsInterface bridge;
    final String account;

    FbLoginCallback(WebLoginView.FbJsInterface fb, String accountName) {
        bridge = fb;
        account = accountName;
    }

    @Override
    public void onSuccess(LoginResult result) {
        bridge.webLoginView.activity.finish();
        LocalStore.getInstance(bridge.webLoginView.getContext()).put("token", "" + result.token);
        AccountStore.save(bridge.webLoginView.context, account, "FB_LOGIN_PASSWORD");

        if (result.isNew == 1) {
            StatsReporter.getInstance().onNewUser(bridge.webLoginView.context);
        }
        MFSdk.getInstance().AutoLogin(bridge.webLoginView.getContext(), null);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        bridge.webLoginView.activity.finish();
        MFSdk.getInstance().LoginFail(errorCode, msg);
    }
}
