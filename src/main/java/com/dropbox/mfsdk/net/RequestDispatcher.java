package com.dropbox.mfsdk.net;

import com.a.a.ResponseListener;
import com.a.a.f.f;
import com.a.a.p;

/**
 * Hands each request to the request library; what tags the request and comes back with its result.
 */
public class RequestDispatcher {
    private static RequestDispatcher instance;

    public static RequestDispatcher getInstance() {
        if (instance == null) {
            instance = new RequestDispatcher();
        }
        return instance;
    }

    /**
     * what passes through untouched and comes back to the listener, so callers can tell replies
     * apart.
     */
    public void add(int what, f<String> request, ResponseListener<String> listener) {
        p.send(what, request, listener);
    }
}
