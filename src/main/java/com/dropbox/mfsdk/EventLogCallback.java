/*
 * Handles replies to event-log uploads by writing the server's response text to the log.
 */
package com.dropbox.mfsdk;

import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.log.LogUtil;

final class EventLogCallback extends HttpCallback<String> {
    @Override
    public void onResponse(String response) {
        LogUtil.log(response);
    }
}
