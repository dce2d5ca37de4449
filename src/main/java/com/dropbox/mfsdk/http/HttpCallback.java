package com.dropbox.mfsdk.http;

/**
 * Receives the result of one server call on the main thread. T is the type the reply is read as.
 */
public abstract class HttpCallback<T> {

    public abstract void onResponse(T response);

    /**
     * This is empty by default, so a callback that does not override it ignores failures.
     */
    public void onFailure(int resultCode, String msg) {

    }
}
