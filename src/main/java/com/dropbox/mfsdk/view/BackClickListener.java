/*
 * Handles the back button of the web login screen. It finishes the hosting activity, writes a
 * "fail" status into the "info" preferences and reports the cancellation to the SDK listener as a
 * failure with a small JSON body.
 */
package com.dropbox.mfsdk.view;

import android.content.Context;
import android.view.View;

import com.dropbox.mfsdk.MFSdk;

import org.json.JSONException;
import org.json.JSONObject;

class BackClickListener implements View.OnClickListener {
    final WebLoginView owner;

    BackClickListener(WebLoginView webLoginView) {
        owner = webLoginView;
    }

    @Override
    public void onClick(View v) {
        owner.activity.finish();
        try {
            // commit() writes synchronously, so the "fail" status is already stored by the time
            // the listener runs.
            MFSdk.mContext.getSharedPreferences("info", Context.MODE_PRIVATE)
                    .edit()
                    .putString("status", "fail")
                    .commit();
            JSONObject jsonInfo = new JSONObject();
            jsonInfo.put("status", "fail");
            String json = jsonInfo.toString();
            // The listener receives codes 2 and 106 and the body {"status":"fail"}.
            MFSdk.mfContext.listener.onFaild(2, 106, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
