/*
 * Returns true for every touch, so the view it is set on consumes each event and nothing reaches
 * the view's default handling.
 */
package com.dropbox.mfsdk.view;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final MFActivity activity;
    ConsumeTouchListener(MFActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
