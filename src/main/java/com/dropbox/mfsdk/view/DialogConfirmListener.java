/*
 * Confirm-button handler that reaches the StoragePermissionCallback's own owner and asks it to
 * request storage permission.
 */
package com.dropbox.mfsdk.view;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final StoragePermissionCallback owner;

    DialogConfirmListener(StoragePermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.requestStoragePermission();
    }
}
