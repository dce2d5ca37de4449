/*
 * Pending callbacks are kept in a static map keyed by request code, so a second request with the
 * same code replaces the first callback. Permissions that are already granted are filtered out,
 * and if none remain, onGranted runs at once and the system is not asked.
 */
package com.dropbox.mfsdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and tells the callback the outcome. The activity forwards its
 * onRequestPermissionsResult here.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied(String[] permissions, boolean doNotAskAgain);
    }

    /**
     * Static, so a callback stays stored until a non-empty result for its code arrives, even if
     * the activity is recreated.
     */
    private static final SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        callbacks.put(requestCode, callback);
        // Only the missing permissions are requested, so the result lists a subset of what the
        // caller passed in.
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null || grantResults.length == 0) {
            // An empty answer is a cancelled request: the pending one still answers later.
            return;
        }
        callbacks.remove(requestCode);
        List<String> denied = new ArrayList<>();
        // Set if any denied permission no longer shows a rationale. Right after a denial, that
        // means the user chose not to be asked again.
        boolean doNotAskAgain = false;
        // Example: asking for CAMERA and LOCATION with the result [granted, denied] gives
        // onDenied([LOCATION], …).
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                doNotAskAgain |= !activity.shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied.toArray(new String[0]), doNotAskAgain);
        }
    }
}
