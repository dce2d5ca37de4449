package com.dropbox.mfsdk.http;

import com.a.a.j;

/**
 * Hands the reply body to the callback as it is.
 */
public class StringResponseListener implements j<String> {
    final HttpCallback<String> callback;

    public StringResponseListener(HttpCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void a(int what, String body) {
        callback.onResponse(body);
    }

    @Override
    public void a(int what, int code, String text) {
        callback.onFailure(code, text);
    }
}
