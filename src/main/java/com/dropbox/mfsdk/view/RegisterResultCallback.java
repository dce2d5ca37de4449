package com.dropbox.mfsdk.view;

import android.widget.Toast;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.callback.RequestCallback;
import com.dropbox.mfsdk.event.EventReporter;
import com.dropbox.mfsdk.model.LoginResult;
import com.dropbox.mfsdk.utils.AccountStore;
import com.dropbox.mfsdk.utils.PreferenceStore;

class RegisterResultCallback extends RequestCallback<LoginResult> {
    final RegisterView owner;
    RegisterResultCallback(RegisterView owner) {
        this.owner = owner;
    }
    @Override
    public void onSuccess(LoginResult result) {
        owner.activity.finish();
        PreferenceStore.getInstance(owner.getContext()).put("token", "" + result.token);
        EventReporter.getInstance().trackRegistration(owner.context);
        AccountStore.saveAccount(owner.context, owner.account, owner.password);
        MFSdk.getInstance().AutoLogin(owner.getContext(), null);
    }

    @Override
    public void onFailure(int code, String msg) {
        MFSdk.getInstance().LoginFail(code, msg);
        Toast.makeText(owner.getContext(), "" + msg, Toast.LENGTH_LONG).show();
    }
}
