/*
 * Calls MFSdk.hideNav with the stored activity on every system UI visibility change, whatever the
 * new flags are.
 */
package com.dropbox.mfsdk.view;

import android.view.View;

import com.dropbox.mfsdk.MFSdk;

class HideNavVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final MFActivity activity;
    HideNavVisibilityListener(MFActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        MFSdk.getInstance().hideNav(activity);
    }
}
