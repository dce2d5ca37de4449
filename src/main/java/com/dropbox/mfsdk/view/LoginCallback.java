package com.dropbox.mfsdk.view;

import android.widget.Toast;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.callback.RequestCallback;
import com.dropbox.mfsdk.model.LoginResult;
import com.dropbox.mfsdk.utils.AccountStore;
import com.dropbox.mfsdk.utils.LocalStore;
import com.dropbox.mfsdk.utils.ResUtil;

// 邮箱帐号 登录请求回调

class LoginCallback extends RequestCallback<LoginResult> {
    final LoginView owner;

    LoginCallback(LoginView liv) {
        this.owner = liv;
    }

    @Override
    public void onSuccess(LoginResult result) {

        LocalStore.getInstance(owner.getContext()).put("token", "" + result.token);
        owner.activity.finish();
        AccountStore.save(owner.context, owner.account, owner.password);
        MFSdk.getInstance().AutoLogin(owner.getContext(), null);
    }

    @Override
    public void onFailure(int Failcode, String msg) {
        MFSdk.getInstance().LoginFail(Failcode, msg);
        if (msg == null) {
            String errorText = ResUtil.getString(owner.context, "mf_net_exception");
            Toast.makeText(owner.getContext(), errorText, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(owner.getContext(), "" + msg, Toast.LENGTH_LONG).show();
        }
    }
}
