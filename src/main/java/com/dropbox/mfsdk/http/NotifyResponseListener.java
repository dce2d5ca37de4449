package com.dropbox.mfsdk.http;

/**
 * A payment notification succeeds only when the body is exactly "ok"; any other body is a failure.
 */
public class NotifyResponseListener extends StringResponseListener {

    public NotifyResponseListener(HttpCallback<String> callback) {
        super(callback);
    }

    @Override
    public void onResponse(int what, String body) {
        // The comparison is exact, so "OK" or "ok\n" fails with the body as the message.
        if ("ok".equals(body)) {
            callback.onResponse(body);
        } else {
            callback.onFailure(-1, body);
        }
    }
}
