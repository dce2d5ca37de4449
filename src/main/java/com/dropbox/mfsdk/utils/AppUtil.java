/*
 * Returns the app's label as it is resolved from the package's resources.
 */
package com.dropbox.mfsdk.utils;

import android.content.Context;

public class AppUtil {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
