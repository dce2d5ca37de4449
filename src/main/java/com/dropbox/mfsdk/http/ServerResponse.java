package com.dropbox.mfsdk.http;

/**
 * The server's JSON reply: data is present on success, messageCode and message tell a refusal.
 */
public class ServerResponse<T> {
    /**
     * These are the same names JsonResponseListener reads from the reply.
     */
    public int messageCode;
    public String message;
    public T data;
}
