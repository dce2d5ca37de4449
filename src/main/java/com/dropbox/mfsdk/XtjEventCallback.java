/*
 * Handles replies to the "entered" event request sent by MfApi.xtjEvent, only writing the body to
 * the log.
 */
package com.dropbox.mfsdk;

import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.log.LogUtil;

final class XtjEventCallback extends HttpCallback<String> {
    @Override
    public void onResponse(String response) {
        LogUtil.log(response);
    }
}
