// Stand-in for the request library the SDK was built with (not the real one): a request's listener,
// called on the main thread.
package com.a.a;

public interface ResponseListener<T> {

    /** The server answered with HTTP 200 and this body. */
    void onResponse(int what, T body);

    /** The request failed: the HTTP status (or -1 when no answer came) and a text. */
    void onError(int what, int code, String text);
}
