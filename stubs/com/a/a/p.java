// Stand-in for the request library the SDK was built with (not the real one): makes requests and
// sends them for real over HttpURLConnection on a background thread; results reach the listener
// on the main thread.
package com.a.a;

import android.os.Handler;
import android.os.Looper;

import com.a.a.f.f;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class p {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static f<String> a(String url, t method) {
        return new f<>(url, method);
    }

    public static void send(int what, f<String> request, ResponseListener<String> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            int code = -1;
            String text;
            try {
                String query = encode(request.params);
                boolean post = request.method == t.POST;
                String url = post || query.isEmpty() ? request.url : request.url + "?" + query;
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod(request.method.name());
                if (post) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(query.getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                text = in == null ? "" : read(in);
                connection.disconnect();
            } catch (Exception ex) {
                text = String.valueOf(ex);
            }
            final int status = code;
            final String body = text;
            main.post(() -> {
                if (status == 200) {
                    listener.onResponse(what, body);
                } else {
                    listener.onError(what, status, body);
                }
            });
        });
    }

    private static String encode(Map<String, Object> params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return query.toString();
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
