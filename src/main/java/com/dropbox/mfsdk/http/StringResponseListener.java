/*
 * Passes the raw body to onResponse, and a network error to onFailure with its code and text. The
 * callback field is visible to NotifyResponseListener, which overrides onResponse to check the
 * body first.
 */
package com.dropbox.mfsdk.http;

import com.a.a.ResponseListener;

/**
 * Hands the reply body to the callback as it is.
 */
public class StringResponseListener implements ResponseListener<String> {
    final HttpCallback<String> callback;

    public StringResponseListener(HttpCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(int what, String body) {
        callback.onResponse(body);
    }

    @Override
    public void onError(int what, int code, String text) {
        callback.onFailure(code, text);
    }
}
