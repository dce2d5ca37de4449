package com.dropbox.mfsdk.floatview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.floatwindow.ResourceUtils;

/**
 * Lazy, unsynchronized singleton; call it from the main thread.
 */
public class FloatViewManager {
  private static FloatViewManager instance;

  private DraggableFrameLayout floatView;

  private FloatViewManager() {

  }

  public static FloatViewManager getInstance() {
    if (instance == null) {
      instance = new FloatViewManager();
    }
    return instance;
  }

  /**
   * The first call inflates the overlay into the content frame of MFSdk.mContext, which must be an
   * Activity. Later calls for the same Activity only make the existing overlay visible again.
   */
  public void show() {
    if (floatView == null || floatView.getContext() != MFSdk.mContext) {
      floatView = (DraggableFrameLayout) LayoutInflater.from(MFSdk.mContext)
          .inflate(ResourceUtils.getLayoutId(MFSdk.mContext, "mf_widget_float_view2"), null);
      FrameLayout content = ((FrameLayout) ((Activity) MFSdk.mContext).getWindow()
          .getDecorView().getRootView().findViewById(android.R.id.content));
      content.addView(floatView);
    } else {
      floatView.show();
    }
  }

  public void hide() {
    if (floatView != null) {
      floatView.hide();
    }
  }

  public void openCustomerService() {
    // Needs a prior show(); floatView stays null until then.
    floatView.menuView.openCustomerService();
  }

  public void openUserCenter() {
    floatView.menuView.openUserCenter();
  }

  public void openFacebook() {
    floatView.menuView.openFacebook();
  }
}
