/*
 * Adapts the request library's string result to an HttpCallback. Network errors, bodies that fail
 * to parse and replies without data all end in onFailure. The type that data is read as comes from
 * the callback's class, found by reflection.
 */
package com.dropbox.mfsdk.http;

import com.a.a.ResponseListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads a {messageCode, message, data} reply: data present goes to onResponse as the callback's
 * type argument, otherwise messageCode and message go to onFailure.
 */
public class JsonResponseListener implements ResponseListener<String> {
    final HttpCallback callback;

    public JsonResponseListener(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(int what, String body) {
        JSONObject reply;
        try {
            reply = JSON.parseObject(body);
        } catch (Exception ex) {
            callback.onFailure(-1, body);
            return;
        }
        // A data value that is JSON null counts as absent and goes to onFailure.
        if (reply.get("data") != null) {
            callback.onResponse(reply.getObject("data", dataType()));
        } else {
            callback.onFailure(reply.getIntValue("messageCode"), reply.getString("message"));
        }
    }

    @Override
    public void onError(int what, int code, String text) {
        callback.onFailure(code, text);
    }

    private Type dataType() {
        // Works only when the callback's direct superclass is a parameterized HttpCallback, for
        // example one declared as extending HttpCallback<InitConfig>. Any other callback gets
        // Object.class, and data is passed on untyped.
        Type type = callback.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
