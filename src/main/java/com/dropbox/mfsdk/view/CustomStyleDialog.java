/*
 * Provides a non-cancelable dialog that is reused while the context stays the same. It shows any
 * view and keeps the SDK's hideFloat and showFloat calls paired around it.
 */
package com.dropbox.mfsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.dropbox.mfsdk.MFSdk;

public class CustomStyleDialog extends Dialog {
    /**
     * Shared by all callers and replaced whenever getInstance receives a different context.
     */
    private static CustomStyleDialog instance = null;
    public int mode = 0;

    public CustomStyleDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
    }

    public static CustomStyleDialog getInstance(Context context) {
        Resources resources = context.getResources();
        String packagename = context.getPackageName();
        // A dialog made for an earlier Activity is not reused: its window belongs to that Activity.
        if (instance == null || ((ContextWrapper) instance.getContext()).getBaseContext() != context) {
            // If no style has this name, getIdentifier returns 0 and the dialog falls back to the
            // default dialog theme.
            int customDialogId = resources.getIdentifier("CustomDialog", "style", packagename);
            instance = new CustomStyleDialog(context, customDialogId);
        }
        return instance;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showInDialog(View view) {
        MFSdk.getInstance().hideFloat();
        try {
            setContentView(view);
            show();
        } catch (Exception e) {
            MFSdk.getInstance().showFloat();
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        MFSdk.getInstance().showFloat();
    }
}
