/*
 * Receives the outcome of the storage permission request made for visitor login. If granted, it
 * finishes the activity and starts visitor login through Login3. If denied with "don't ask again",
 * it opens the app's system settings page. Otherwise it shows an alert explaining the request,
 * with buttons handled by DialogConfirmListener and DialogCancelListener, which both receive this
 * callback.
 */
package com.dropbox.mfsdk.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.utils.PermissionHelper;
import com.dropbox.mfsdk.floatwindow.ResourceUtils;

class StoragePermissionCallback implements PermissionHelper.PermissionCallback {
    final LoginView owner;

    StoragePermissionCallback(LoginView loginView) {
        owner = loginView;
    }

    @Override
    public void onGranted() {
            owner.activity.finish();
            MFSdk.getInstance().Login3(owner.activity);
    }

    @Override
    public void onDenied(String[] permissions, boolean doNotAskAgain) {

        if (doNotAskAgain) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Builds a URI such as package:com.example.game from the host package name, so the
            // settings page opens on this app.
            Uri uri = Uri.fromParts("package", owner.activity.getPackageName(), null);
            intent.setData(uri);
            // MFActivity.onActivityResult acts only on 1009 and 9001, so returning from settings
            // with 1002 triggers nothing there.
            owner.activity.startActivityForResult(intent, 1002);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
            builder.setTitle(ResourceUtils.getString(owner.activity, "auth_notice"));
            builder.setMessage(ResourceUtils.getString(owner.activity, "auth_notice_msg"));
            builder.setCancelable(true);
            builder.setPositiveButton(ResourceUtils.getString(owner.activity, "auth_ok"),
                    new DialogConfirmListener(this));
            builder.setNegativeButton(ResourceUtils.getString(owner.activity, "auth_cancel"),
                    new DialogCancelListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
