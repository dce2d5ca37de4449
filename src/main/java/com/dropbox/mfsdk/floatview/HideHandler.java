/*
 * Timed hide for the floating logo. Each message 11001 closes the menu and slides the logo half
 * off the nearer screen edge, unless hideEnabled is false on the layout.
 */
package com.dropbox.mfsdk.floatview;

import android.os.Handler;
import android.os.Message;

class HideHandler extends Handler {

  final DraggableFrameLayout layout;

  HideHandler(DraggableFrameLayout layout) {

    this.layout = layout;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 11001) {
      if (layout.hideEnabled) {
        layout.menuView.hide();
        // A logo on the left half goes to x = -iconSize/2, e.g. -72 px for a 144 px icon; one on
        // the right half goes to screenWidth - iconSize/2.
        if (layout.posX < DraggableFrameLayout.getScreenWidth(layout.getContext()) / 2) {
          layout.dragHelper.smoothSlideViewTo(layout.logoView, -layout.iconSize / 2,
              layout.posY);
        } else {
          layout.dragHelper.smoothSlideViewTo(layout.logoView,
              DraggableFrameLayout.getScreenWidth(layout.getContext()) - layout.iconSize / 2,
              layout.posY);
        }
        layout.invalidate();
      }
      // Re-posts whether or not the hide ran, so the 20 s cycle runs until the layout is detached.
      layout.hideHandler.sendEmptyMessageDelayed(11001, 20 * 1000);
    }
    super.handleMessage(msg);
  }
}
