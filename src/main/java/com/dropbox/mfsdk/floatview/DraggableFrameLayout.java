/*
 * Overlay holding a draggable logo and its pop-up menu, both looked up by resource name after
 * inflation. Touches feed a ViewDragHelper driven by DragCallback. LogoClickListener and
 * HideHandler move the logo with the same helper, and computeScroll advances each animation frame
 * by frame. Those classes read and write the package-private fields posX, posY, iconSize,
 * hideEnabled and menuView directly as shared state. A hide message posted in the constructor
 * repeats every 20 s until the layout detaches, and each one slides the logo half off screen while
 * hideEnabled is true.
 */
package com.dropbox.mfsdk.floatview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dropbox.mfsdk.floatwindow.ResourceUtils;
import com.dropbox.mfsdk.request.RemoteRequestUrl;
import com.dropbox.mfsdk.utils.DensityUtil;
import com.dropbox.mfsdk.floatwindow.ResourceUtils;

public class DraggableFrameLayout extends FrameLayout {

  ViewDragHelper dragHelper;
  /**
   * -1 means the logo has not been placed yet; onLayout and LogoClickListener test for it.
   */
  int posX = -1;
  int posY = -1;

  int[] velocity = new int[2];

  /**
   * Logo edge length in pixels, from 48 dp.
   */
  int iconSize = 0;

  ImageView logoView;
  protected MenuView menuView;
  /**
   * Gate for the timed slide in HideHandler; it is cleared while dragging or hidden, and set again
   * after a release, a logo click or show().
   */
  boolean hideEnabled = true;

  final Handler hideHandler = new HideHandler(this);

  public DraggableFrameLayout(@NonNull Context context) {
    this(context, null);
  }

  public DraggableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DraggableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    iconSize = DensityUtil.dpToPx(context, 48f);
    // Starts the logo vertically centred, e.g. a 1920 px screen height and a 144 px icon give posY
    // 888.
    posY = getScreenHeight(context) / 2 - iconSize / 2;
    initDragHelper();

    // hide widget after a delay by default.
    hideHandler.sendEmptyMessageDelayed(11001, 20000);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The inflated layout must contain ids ll_menu (a MenuView) and logo (an ImageView); the lines
    // below use both.
    menuView = (MenuView) findViewById(ResourceUtils.getViewId(getContext(), "ll_menu"));
    logoView = (ImageView) findViewById(ResourceUtils.getViewId(getContext(), "logo"));
    if (!RemoteRequestUrl.IsChessClass) {
      logoView.setImageResource(ResourceUtils.getDrawableId(getContext(), "mf_logo"));
    } else {
      logoView.setImageResource(ResourceUtils.getDrawableId(getContext(), "bz_logo"));
    }
    logoView.setOnClickListener(new LogoClickListener(this));
  }

  public void hide() {
    // Clearing the flag stops HideHandler from sliding the invisible logo; the handler keeps
    // re-posting, so show() resumes the cycle.
    hideEnabled = false;
    menuView.hide();

    logoView.setVisibility(View.INVISIBLE);
    invalidate();
  }

  public void show() {
    logoView.setVisibility(View.VISIBLE);
    hideEnabled = true;
    invalidate();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The overlay's Activity is gone: the auto-hide cycle stops so it no longer holds the layout.
    hideHandler.removeMessages(11001);
  }

  private void initDragHelper() {
    dragHelper = ViewDragHelper.create(this, new DragCallback(this));
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // once the logo has been positioned, keep it where the drag helper left it
    if (posX == -1) {
      super.onLayout(changed, left, top, right, bottom);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // The helper decides whether a gesture becomes a drag; once it intercepts, later events arrive
    // at onTouchEvent.
    return dragHelper.shouldInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    dragHelper.processTouchEvent(event);
    // Claims the event only when it lands on a visible child, so touches on empty overlay area are
    // not consumed here.
    return isTouchOnChild(event);
  }

  @Override
  public void computeScroll() {
    super.computeScroll();
    // continueSettling advances one step of a settle or smooth slide; invalidating again schedules
    // the next computeScroll until it returns false.
    if (dragHelper.continueSettling(true)) {
      invalidate();
    }
  }

  private boolean isTouchOnChild(MotionEvent event) {
    Rect childRect = new Rect();
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      childRect.set((int) child.getX(), (int) child.getY(), (int) child.getX() + child.getWidth(),
          (int) child.getY() + child.getHeight());
      // Hit test against each child's translated position, in index order; a child that is not
      // VISIBLE never counts.
      if (childRect.contains((int) event.getX(), (int) event.getY())
          && child.getVisibility() == View.VISIBLE) {
        return true;
      }
    }
    return false;
  }

  /**
   * Pixel width of the default display; the drag, hide, click and menu code compares positions
   * against half of it.
   */
  public static int getScreenWidth(Context ctx) {
    WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    return dm.widthPixels;
  }

  public static int getScreenHeight(Context ctx) {
    WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    return dm.heightPixels;
  }
}
