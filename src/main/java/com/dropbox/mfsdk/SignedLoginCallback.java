/*
 * On a login reply, converts the result to a map, adds the caller's token, replaces "signature"
 * with one recomputed by Crypto.signResponse, and reports the JSON with result 2. An exception
 * during this becomes a failure with code -12. A failure calls LoginFail and then notifies the
 * IAutoLoginListener, if one was given.
 */
package com.dropbox.mfsdk;

import com.alibaba.fastjson.JSON;
import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.model.LoginResult;
import com.dropbox.mfsdk.utils.BeanUtil;
import com.dropbox.mfsdk.utils.Crypto;

import java.util.Map;

class SignedLoginCallback extends HttpCallback<LoginResult> {
    final MFSdk sdk;
    final String token;
    final IAutoLoginListener listener;

    SignedLoginCallback(MFSdk sdk, String token, IAutoLoginListener listener) {
        this.sdk = sdk;
        this.token = token;
        this.listener = listener;
    }

    @Override
    public void onResponse(LoginResult response) {
        try {
            Map<String, Object> data = BeanUtil.toMap(response);

            // The old signature is removed so the new one is not computed over it. The token is
            // added before signing so that the signature covers it.
            data.remove("signature");
            data.put("token", token);

            data.put("signature", Crypto.signResponse(data));

            MFSdk.mfContext.listener.onSuccess(2, JSON.toJSONString(data));

        } catch (Exception ex) {
            // For example, an exception from BeanUtil or the signer surfaces as LoginFail(-12,
            // "signature fail" followed by the exception text), then listener.onError.
            onFailure(-12, "signature fail" + ex);
        }
    }

    @Override
    public void onFailure(int resultCode, String msg) {

        sdk.LoginFail(resultCode, msg);

        if (listener != null) {
            listener.onError();
        }
    }
}
