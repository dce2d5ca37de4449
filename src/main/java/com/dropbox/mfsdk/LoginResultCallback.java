/*
 * Handles the try-login reply. It saves the returned username with a fixed password marker and
 * stores the token in PrefStore. It reports a registration when isNew is 1, then starts
 * auto-login. Failures are passed to MFSdk.LoginFail.
 */
package com.dropbox.mfsdk;

import android.content.Context;

import com.dropbox.mfsdk.analytics.EventTracker;
import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.model.TryLoginResult;
import com.dropbox.mfsdk.utils.AccountStore;
import com.dropbox.mfsdk.utils.PrefStore;

class LoginResultCallback extends HttpCallback<TryLoginResult> {
    final MFSdk sdk;
    final Context context;

    LoginResultCallback(MFSdk sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public void onResponse(TryLoginResult response) {

        AccountStore.saveAccount(context, response.username, "TRY_LOGIN_PASSWORD");

        // The "" + prefix turns the token into a string, so a null token is stored as the text
        // "null" rather than as null.
        PrefStore.getInstance(context).put("token", "" + response.token);

        if (response.isNew == 1) {
            EventTracker.getInstance().trackRegistration(context);
        }

        // The token is written to PrefStore before AutoLogin is called. The EmptyAutoLoginListener
        // passed here ignores any auto-login error.
        sdk.AutoLogin(context, new EmptyAutoLoginListener(this));
    }

    @Override
    public void onFailure(int resultCode, String msg) {
        sdk.LoginFail(resultCode, msg);
    }
}
