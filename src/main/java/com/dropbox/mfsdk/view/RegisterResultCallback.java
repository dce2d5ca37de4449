/*
 * Completes a registration started in RegisterView. On success it closes the activity, stores the
 * token, records the registration, saves the credentials taken from the form and starts AutoLogin.
 * On failure it reports to LoginFail and shows the message in a toast.
 */
package com.dropbox.mfsdk.view;

import android.widget.Toast;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.analytics.EventTracker;
import com.dropbox.mfsdk.model.LoginResult;
import com.dropbox.mfsdk.utils.AccountStore;
import com.dropbox.mfsdk.utils.PrefStore;

class RegisterResultCallback extends HttpCallback<LoginResult> {
    final RegisterView owner;
    RegisterResultCallback(RegisterView owner) {
        this.owner = owner;
    }
    @Override
    public void onResponse(LoginResult result) {
        owner.activity.finish();
        // An empty-string prefix makes a null token be stored as the text "null".
        PrefStore.getInstance(owner.getContext()).put("token", "" + result.token);
        EventTracker.getInstance().trackRegistration(owner.context);
        // account and password were copied from the form when sign-up was pressed, before the
        // request was sent.
        AccountStore.saveAccount(owner.context, owner.account, owner.password);
        MFSdk.getInstance().AutoLogin(owner.getContext(), null);
    }

    @Override
    public void onFailure(int code, String msg) {
        MFSdk.getInstance().LoginFail(code, msg);
        // The prefix keeps a null message from failing; it is shown as "null" instead.
        Toast.makeText(owner.getContext(), "" + msg, Toast.LENGTH_LONG).show();
    }
}
