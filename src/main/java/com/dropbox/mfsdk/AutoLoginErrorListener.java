/*
 * Turns an auto-login error into a call to MFSdk.onAutoLoginError, using the Context captured when
 * the listener was built.
 */
package com.dropbox.mfsdk;

import android.content.Context;

class AutoLoginErrorListener implements IAutoLoginListener {
    final MFSdk sdk;
    final Context context;

    AutoLoginErrorListener(MFSdk sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public void onError() {
        sdk.onAutoLoginError(context);
    }
}
