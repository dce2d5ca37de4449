/*
 * Writes debug lines under the tag MFSDK, but only while GlobalConfig.logEnabled is true. A null
 * msg is logged as "null".
 */
package com.dropbox.mfsdk.log;

import android.util.Log;

import com.dropbox.mfsdk.GlobalConfig;

public class LogUtil {

    public static void log(String msg) {
        if (GlobalConfig.logEnabled) {
            Log.d("MFSDK", "" + msg);
        }
    }
}
