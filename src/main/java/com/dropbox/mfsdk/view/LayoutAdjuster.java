/*
 * Resizes an activity's content view when the soft keyboard covers part of the window. attach
 * registers a layout listener on the first child of the content frame. On each layout pass,
 * adjustLayout compares the visible frame height with the previous value. Only when it has changed
 * does it shrink the content to the visible part, or restore full height and hide the navigation
 * bar.
 */
package com.dropbox.mfsdk.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.dropbox.mfsdk.MFSdk;

public class LayoutAdjuster {
    private Activity activity;

    private FrameLayout.LayoutParams contentParams;
    private View contentView;

    private int previousHeight;

    /**
     * Must run after setContentView, because the constructor reads child 0 of the content frame.
     */
    public static void attach(Activity activity) {
        new LayoutAdjuster(activity);
    }

    private LayoutAdjuster(Activity activity) {
        this.activity = activity;
        FrameLayout content = (FrameLayout) (activity.findViewById(android.R.id.content));
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    final void adjustLayout() {
        int currentHeight = getVisibleHeight();
        if (currentHeight != previousHeight) {
            int heightNoStatus = contentView.getRootView().getHeight();
            int hiddenHeight = heightNoStatus - currentHeight;
            // Example: with a root height of 2000 and a visible height of 1100, the hidden 900
            // exceeds 500, so the height becomes 1100. With a visible height of 1900, the hidden
            // 100 does not, so the height returns to 2000 and the navigation bar is hidden.
            if (hiddenHeight > heightNoStatus / 4) {
                contentParams.height = heightNoStatus - hiddenHeight;
            } else {
                contentParams.height = heightNoStatus;
                MFSdk.getInstance().hideNav(activity);
            }
            contentView.requestLayout();
            previousHeight = currentHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
