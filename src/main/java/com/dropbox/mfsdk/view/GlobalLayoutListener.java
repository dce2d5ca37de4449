/*
 * Forwards every global layout pass of the observed view tree to LayoutAdjuster, which then
 * re-checks the visible window height.
 */
package com.dropbox.mfsdk.view;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LayoutAdjuster owner;

    GlobalLayoutListener(LayoutAdjuster layoutAdjuster) {
        owner = layoutAdjuster;
    }

    @Override
    public void onGlobalLayout() {
        owner.adjustLayout();
    }
}
