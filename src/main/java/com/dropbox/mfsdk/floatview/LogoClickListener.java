/*
 * Logo click: slides the logo fully back onto its edge, toggles the menu beside it and re-enables
 * timed hiding.
 */
package com.dropbox.mfsdk.floatview;

import android.view.View;

class LogoClickListener implements View.OnClickListener {

  final DraggableFrameLayout layout;

  LogoClickListener(DraggableFrameLayout layout) {

    this.layout = layout;
  }

  @Override
  public void onClick(View v) {
    // An unplaced logo counts as left-edge and slides to x 0; the menu is placed from posX, not
    // from the logo's animated position.
    if (layout.posX == -1) layout.posX = 0;
    if (layout.posX < DraggableFrameLayout.getScreenWidth(layout.getContext()) / 2) {
      layout.dragHelper.smoothSlideViewTo(layout.logoView, 0, layout.posY);
    } else {
      layout.dragHelper.smoothSlideViewTo(layout.logoView,
          DraggableFrameLayout.getScreenWidth(layout.getContext()) - layout.iconSize, layout.posY);
    }
    if (layout.menuView.getVisibility() == View.VISIBLE) {
      layout.menuView.hide();
    } else {
      layout.menuView.showAt(layout.posX, layout.posY,
          DraggableFrameLayout.getScreenWidth(layout.getContext()));
    }
    layout.invalidate();

    layout.hideEnabled = true;
  }
}
