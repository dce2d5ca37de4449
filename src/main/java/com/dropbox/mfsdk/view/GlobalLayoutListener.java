package com.dropbox.mfsdk.view;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LayoutAdjuster owner;

    GlobalLayoutListener(LayoutAdjuster layoutadjuster) {
        owner = layoutadjuster;
    }

    @Override
    public void onGlobalLayout() {
        owner.adjustLayout();
    }
}
