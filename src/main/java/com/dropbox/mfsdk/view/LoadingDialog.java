/*
 * Tracks at most one loading dialog in a static field. Creating a new one dismisses the tracked
 * one, builds the replacement from the host app's "LoadingDialog" style and progress layout,
 * centers it, stops outside touches from cancelling it and makes its window non-focusable. show
 * and dismiss swallow any exception, and dismiss clears the static field.
 */
package com.dropbox.mfsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.WindowManager;

// 局部dialog

public class LoadingDialog extends Dialog {

    private static LoadingDialog instance;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static LoadingDialog createLoadingDialog(Context context) {
        // Dismissing here also nulls instance, which is then replaced just below.
        if (instance != null) {
            instance.dismiss();
        }

        Resources res = context.getResources();
        String pkgName = context.getPackageName();

        int style = res.getIdentifier("LoadingDialog", "style", pkgName);
        instance = new LoadingDialog(context, style);
        int layout = res.getIdentifier("mf_view_progress_dialog", "layout", pkgName);
        instance.setContentView(layout);
        instance.setCanceledOnTouchOutside(false);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;

        // 窗口不获取焦点
        instance.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (instance == null) {
            return;
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
        // This clears the field even when the dialog being dismissed is not the tracked one, so a
        // later createLoadingDialog will not dismiss that tracked dialog.
        instance = null;
    }

}
