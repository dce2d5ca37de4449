/*
 * Back button of the payment page. It closes the activity, dismisses the shared progress dialog if
 * it is showing, and reports failure to the SDK listener with codes 3 and 208.
 */
package com.dropbox.mfsdk.view;

import android.view.View;

import com.dropbox.mfsdk.MFSdk;

class WebBackClickListener implements View.OnClickListener {
    final WebPayView owner;
    WebBackClickListener(WebPayView owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.activity.finish();
        if (MFSdk.mProgressDialog.isShowing()) {
            MFSdk.mProgressDialog.dismiss() ;
        }
        MFSdk.mfContext.listener.onFaild(3, 208, "fail");
    }
}
