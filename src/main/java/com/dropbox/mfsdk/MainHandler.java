/*
 * Applies SDK results that arrive as Messages and forwards them to the game's listener. An arg2 of
 * 0 means success, with the result code in arg1 and the payload in obj; any other arg2 is an error
 * code. Each message first closes an open progress dialog. Result 2 (login) and result 4 (logout)
 * also update the login state and the float view. MFSdk.gameListener is then called, followed by
 * hideNav.
 */
package com.dropbox.mfsdk;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.dropbox.mfsdk.analytics.EventTracker;

class MainHandler extends Handler {
    final MFSdk sdk;

    MainHandler(MFSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void handleMessage(Message msg) {

        // SdkMessageListener puts the error code in arg2, so a failure reported with error code 0
        // would take this success branch.
        if (msg.arg2 == 0) {

            int resultCode = msg.arg1;
            String result = (String) msg.obj;

            if (MFSdk.mProgressDialog != null && MFSdk.mProgressDialog.isShowing()) {
                MFSdk.mProgressDialog.dismiss();
            }
            //登陆成功
            if (resultCode == 2) {
                GlobalConfig.loggedIn = true;

                sdk.showFloat();

                // The login payload must be a JSON object with "username" and "uuid". The uuid is
                // then set as the AppsFlyer customer user id before the login event is tracked.
                JSONObject map = JSONObject.parseObject(result);
                GlobalConfig.username = map.getString("username");
                GlobalConfig.uuid = map.getString("uuid");

                AppsFlyerLib.getInstance().setCustomerUserId(GlobalConfig.uuid);

                EventTracker.getInstance().trackLogin();
            }

            // 登出成功
            if (resultCode == 4) {
                GlobalConfig.loggedIn = false;
                sdk.hideFloat();
            }

            MFSdk.gameListener.onSuccess(resultCode, result);
            sdk.hideNav(MFSdk.mContext);

        } else {

            int resultCode = msg.arg1;
            int errorCode = msg.arg2;
            String result = (String) msg.obj;

            if (MFSdk.mProgressDialog != null && MFSdk.mProgressDialog.isShowing()) {
                MFSdk.mProgressDialog.dismiss();
            }

            // The failure path leaves loggedIn and the float view unchanged and only forwards the
            // codes and text.
            MFSdk.gameListener.onFaild(resultCode, errorCode, result);
            sdk.hideNav(MFSdk.mContext);

        }
    }
}
