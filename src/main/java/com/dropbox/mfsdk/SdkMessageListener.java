/*
 * Turns listener callbacks into Messages sent to sdk.handler, so the results are processed on that
 * handler's thread. Success is marked by arg2 = 0, and a failure carries its error code in arg2.
 */
package com.dropbox.mfsdk;

import android.os.Message;

class SdkMessageListener implements IMFListenter {
    final MFSdk sdk;

    SdkMessageListener(MFSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(int resultCode, String msg) {
        Message m = new Message();
        m.arg1 = resultCode;
        m.arg2 = 0;
        m.obj = msg;
        sdk.handler.sendMessage(m);
    }

    @Override
    public void onFaild(int resultCode, int errorCode, String msg) {
        Message m = new Message();
        m.arg1 = resultCode;
        m.arg2 = errorCode;
        m.obj = msg;
        sdk.handler.sendMessage(m);
    }
}
