/*
 * Handles the forgot-password reply. Success shows the host app's "mf_send_email_success" string,
 * found by name, and replaces the form with a new login view. Failure only shows the server
 * message, so the form stays open for another try.
 */
package com.dropbox.mfsdk.view;

import android.widget.Toast;

import com.dropbox.mfsdk.http.HttpCallback;

class ForgotPasswordCallback extends HttpCallback<String> {
    final ForgotPasswordView owner;

    ForgotPasswordCallback(ForgotPasswordView forgotPasswordView) {
        owner = forgotPasswordView;
    }

    @Override
    public void onResponse(String s) {

        Toast.makeText(owner.getContext(), owner.resources.getIdentifier("mf_send_email_success","string", owner.packageName), Toast.LENGTH_LONG).show();
        owner.activity.showView(new LoginView(owner.activity, 0, 0));
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        Toast.makeText(owner.getContext(), "" + msg, Toast.LENGTH_LONG).show();
    }
}
