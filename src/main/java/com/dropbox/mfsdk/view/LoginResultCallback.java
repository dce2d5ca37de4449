package com.dropbox.mfsdk.view;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.callback.RequestCallback;
import com.dropbox.mfsdk.event.EventReporter;
import com.dropbox.mfsdk.model.LoginResult;
import com.dropbox.mfsdk.utils.AccountStore;
import com.dropbox.mfsdk.utils.PreferenceStore;

class LoginResultCallback extends RequestCallback<LoginResult> {
    final MFActivity activity;
    LoginResultCallback(MFActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(LoginResult result) {
        PreferenceStore.getInstance(activity).put("token", "" + result.token);
        AccountStore.saveAccount(activity, result.username, "GG_LOGIN_PASSWORD");
        if (result.isNew == 1) {
            EventReporter.getInstance().trackRegistration(activity);
        }
        MFSdk.getInstance().AutoLogin(activity, null);
    }

    @Override
    public void onFailure(int code, String msg) {
        MFSdk.getInstance().LoginFail(code, msg);
    }
}
