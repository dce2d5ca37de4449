/*
 * Receives Google API client connection failures and ignores them. The activity it is given is
 * only stored.
 */
package com.dropbox.mfsdk.view;

import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final MFActivity activity;
    ConnectionFailedListener(MFActivity activity) {
        this.activity = activity;
    }
    /**
     * No retry or resolution is started, so a failed connection has no effect here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        /**
         * do nothing
         */
    }
}
