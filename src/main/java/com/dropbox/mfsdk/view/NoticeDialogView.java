/*
 * Fills a notice dialog with text from NoticeInfo and, on the button click, decides what happens
 * next. init configures the given dialog's window as a centered application window that lets
 * outside touches through, inflates the notice layout by name and shows NoticeInfo.content when it
 * is non-empty. onClick picks a branch from whether NoticeInfo.link is empty and what
 * NoticeInfo.state holds. Each branch sets GlobalConfig.payEnabled to true exactly when state is
 * "on".
 */
package com.dropbox.mfsdk.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.GlobalConfig;
import com.dropbox.mfsdk.model.NoticeInfo;

public class NoticeDialogView extends RelativeLayout implements View.OnClickListener {
    private TextView noticeText;
    private CustomStyleDialog dialog;
    private int noticeButtonId;
    private Context context;
    private View view;
    private Resources resources;
    private String packageName;

    public NoticeDialogView(Context context, CustomStyleDialog dialog) {
        super(context);
        this.context = context;
        this.dialog = dialog;
        init();
    }

    private void init() {
        resources = context.getResources();
        packageName = context.getPackageName();

        assert dialog.getWindow() != null;
        // The window is configured before the content is inflated, so the dialog must already have
        // a window.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        // touches outside this window go to the windows behind it
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);

        noticeButtonId = resources.getIdentifier("notice_suer", "id", packageName);

        int layoutId = resources.getIdentifier("floawind_notice", "layout", packageName);

        this.view = LayoutInflater.from(context).inflate(layoutId, this);

        int noticeId = resources.getIdentifier("modle_notice", "id", packageName);
        noticeText = (TextView) this.view.findViewById(noticeId);

        // NoticeInfo.content must not be null. An empty value keeps the layout's own text.
        if (!NoticeInfo.content.equals("")) {
            noticeText.setText(NoticeInfo.content);
        }

        this.view.findViewById(noticeButtonId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cases: no link and "on" closes both dialogs and enables pay. No link and "off" closes
        // both, disables pay and restarts login. A link with "on" opens it and leaves the dialog
        // up. Any other combination opens the link, closes both dialogs and disables pay.
        if (NoticeInfo.link.equals("") && NoticeInfo.state.equals("on")) {
            if (MFSdk.mProgressDialog.isShowing()) {
                MFSdk.mProgressDialog.dismiss();
            }
            dialog.dismiss();

            GlobalConfig.payEnabled = true;

        } else if (NoticeInfo.link.equals("") && NoticeInfo.state.equals("off")) {
            if (MFSdk.mProgressDialog.isShowing()) {
                MFSdk.mProgressDialog.dismiss();
            }
            dialog.dismiss();

            GlobalConfig.payEnabled = false;
            MFSdk.getInstance().Login(context);
        } else if (!NoticeInfo.link.equals("") && NoticeInfo.state.equals("on")) {
            // 打开指定链接
            Intent actIntent = new Intent();
            actIntent.setAction(Intent.ACTION_VIEW);    // 打开网址
            actIntent.setData(Uri.parse(NoticeInfo.link));
            MFSdk.mContext.startActivity(actIntent);

            // The dialog stays open in this branch, so the user can come back and press the button
            // again.
            GlobalConfig.payEnabled = true;
        } else {
            // 打开指定链接
            Intent actIntent = new Intent();
            actIntent.setAction(Intent.ACTION_VIEW);    // 打开网址
            actIntent.setData(Uri.parse(NoticeInfo.link));
            MFSdk.mContext.startActivity(actIntent);

            if (MFSdk.mProgressDialog.isShowing()) {
                MFSdk.mProgressDialog.dismiss();
            }
            dialog.dismiss();

            GlobalConfig.payEnabled = false;
        }
    }
}
