// Stand-in for the request library the SDK was built with (not the real one): one request.
package com.a.a.f;

import com.a.a.t;

import java.util.LinkedHashMap;
import java.util.Map;

public class f<T> {
    public final String url;
    public final t method;
    public final Map<String, Object> params = new LinkedHashMap<>();

    public f(String url, t method) {
        this.url = url;
        this.method = method;
    }

    /** Adds form parameters. */
    public void a(Map<String, Object> values) {
        params.putAll(values);
    }
}
