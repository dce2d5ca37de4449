/*
 * A fastjson TypeReference subclass that fixes the parse target to ServerResponse<String> for
 * LogUploadCallback.
 */
package com.dropbox.mfsdk;

import com.alibaba.fastjson.TypeReference;
import com.dropbox.mfsdk.http.ServerResponse;

class LogUploadTypeRef extends TypeReference<ServerResponse<String>> {

    final LogUploadCallback callback;

    LogUploadTypeRef(LogUploadCallback cb) {
        this.callback = cb;
    }
}
