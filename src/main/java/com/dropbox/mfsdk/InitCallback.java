/*
 * Handles the reply to the init request that MFSdk.init sends. The reply is saved under "init" in
 * the preference store. Its page addresses and customer mode go into RemoteRequestUrl and
 * SdkSettings, and its notice goes into NoticeInfo. A failed request reports onFaild for result 1
 * with the server's code and message.
 */
package com.dropbox.mfsdk;

import com.dropbox.mfsdk.config.SdkSettings;
import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.model.InitConfig;
import com.dropbox.mfsdk.model.NoticeInfo;
import com.dropbox.mfsdk.request.RemoteRequestUrl;
import com.dropbox.mfsdk.view.CustomStyleDialog;
import com.dropbox.mfsdk.view.NoticeDialogView;

/**
 * Takes the server's init reply: stores it, fills the page addresses and the notice, shows a
 * notice that has content, then reports result 1.
 */
class InitCallback extends HttpCallback<InitConfig> {
    final MFSdk sdk;

    InitCallback(MFSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResponse(InitConfig response) {
        GlobalConfig.prefStore.put("init", response);

        // These assignments replace the empty page addresses, so pages opened before this reply
        // arrives see empty strings.
        RemoteRequestUrl.User_Center = response.user_center;
        RemoteRequestUrl.FB_Page = response.fb_page;
        RemoteRequestUrl.Customer = response.customer;
        SdkSettings.customerMode = response.customer_mode;

        NoticeInfo.content = response.notice_content;
        NoticeInfo.link = response.notice_link;
        NoticeInfo.state = response.notice_state;

        // Any non-empty notice text opens the shared dialog on the game's context before success
        // is reported.
        if (!NoticeInfo.content.equals("")) {
            CustomStyleDialog dialog = CustomStyleDialog.getInstance(MFSdk.mContext);
            dialog.showInDialog(new NoticeDialogView(MFSdk.mContext, dialog));
        }

        MFSdk.mfContext.listener.onSuccess(1, "success");
    }

    @Override
    public void onFailure(int resultCode, String msg) {
        MFSdk.mfContext.listener.onFaild(1, resultCode, msg);
    }
}
