/*
 * Handles the back button on the agreement page by swapping the activity's current view for a new
 * registration form.
 */
package com.dropbox.mfsdk.view;

import android.view.View;

class AgreementBackListener implements View.OnClickListener {
    final AgreementView owner;
    AgreementBackListener(AgreementView owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.activity.showView(new RegisterView(owner.activity));
    }
}
