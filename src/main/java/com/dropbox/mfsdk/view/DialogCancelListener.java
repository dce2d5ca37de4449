/*
 * Negative-button handler for the storage permission prompt. It does nothing, so no permission
 * request follows.
 */
package com.dropbox.mfsdk.view;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final StoragePermissionCallback owner;

    DialogCancelListener(StoragePermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        /**
         * do nothing
         */
    }
}
