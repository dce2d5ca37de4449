/*
 * Drag rules for the floating logo, handed to the ViewDragHelper of DraggableFrameLayout.
 * Capturing a child closes the menu and pauses the timed hide, and drags are not clamped. When the
 * logo is released, its stored position is clamped into the layout and snapped to the nearer
 * screen edge, the logo settles there, and timed hiding resumes.
 */
package com.dropbox.mfsdk.floatview;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragCallback extends ViewDragHelper.Callback {

  final DraggableFrameLayout layout;

  DragCallback(DraggableFrameLayout layout) {

    this.layout = layout;
  }

  @Override
  public boolean tryCaptureView(View child, int pointerId) {
    layout.menuView.hide();
    // Stops HideHandler from sliding the logo away mid-drag; only a logo release turns it back on.
    layout.hideEnabled = false;
    return true;
  }

  @Override
  public void onViewCaptured(View capturedChild, int activePointerId) {
    super.onViewCaptured(capturedChild, activePointerId);
  }

  @Override
  public int getViewHorizontalDragRange(View child) {
    // A nonzero range on each axis lets the helper treat the child as draggable both ways when
    // checking touch slop.
    return layout.getMeasuredWidth() - child.getMeasuredWidth();
  }

  @Override
  public int getViewVerticalDragRange(View child) {
    return layout.getMeasuredHeight() - child.getMeasuredHeight();
  }

  @Override
  public int clampViewPositionHorizontal(View child, int left, int dx) {
    return left;
  }

  @Override
  public int clampViewPositionVertical(View child, int top, int dy) {
    return top;
  }

  @Override
  public void onViewReleased(View releasedChild, float xvel, float yvel) {
    super.onViewReleased(releasedChild, xvel, yvel);

    // Only the logo updates posX and posY; other released children stay where dropped.
    if (releasedChild.getId() == layout.logoView.getId()) {

      layout.velocity[0] = (int) xvel;
      layout.velocity[1] = (int) yvel;
      int width = layout.iconSize;
      int height = layout.iconSize;
      int left = releasedChild.getLeft();
      int top = releasedChild.getTop();
      if (top < 0) layout.posY = 0;
      else layout.posY = top;
      if (left < 0) layout.posX = 0;
      else layout.posX = left;
      // Keeps the icon inside the layout, e.g. a 144 px icon dropped at top 1900 in a 1920 px
      // layout gets posY 1776.
      if (layout.posY + height > layout.getHeight()) layout.posY = layout.getHeight() - height;
      if (layout.posX + width > layout.getWidth()) layout.posX = layout.getWidth() - width;

      // snap to the nearest screen edge
      if (left < DraggableFrameLayout.getScreenWidth(layout.getContext()) / 2) layout.posX = 0;
      else
        layout.posX = DraggableFrameLayout.getScreenWidth(layout.getContext()) - layout.iconSize;

      // This only starts the settle animation; computeScroll in the layout advances it, so the
      // invalidate is needed to begin the frame loop.
      layout.dragHelper.settleCapturedViewAt(layout.posX, layout.posY);
      layout.invalidate();

      layout.hideEnabled = true;
    }
  }
}
