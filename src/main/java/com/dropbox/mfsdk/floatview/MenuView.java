/*
 * Pop-up menu beside the floating logo, with four text entries whose click listeners call back
 * into this view. showAt places the menu at the logo's position and moves the entries to match the
 * logo's screen side. The open methods each launch MFActivity with a view code under "V" and a
 * page address under "R", built from RemoteRequestUrl and stored values. When that address is
 * empty, they show a warning toast instead. The menu starts invisible, and hide() sets it to GONE.
 */
package com.dropbox.mfsdk.floatview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.mfsdk.GlobalConfig;
import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.config.SdkSettings;
import com.dropbox.mfsdk.request.RemoteRequestUrl;
import com.dropbox.mfsdk.utils.AppUtil;
import com.dropbox.mfsdk.utils.DensityUtil;
import com.dropbox.mfsdk.utils.PrefStore;
import com.dropbox.mfsdk.floatwindow.ResourceUtils;
import com.dropbox.mfsdk.view.MFActivity;

public class MenuView extends LinearLayout {

  private TextView accountView;
  private TextView feedbackView;
  private TextView fsView;
  private TextView changeView;
  private boolean onRightSide = false;
  private Context context;
  private String warnNotice = "";

  public MenuView(Context context) {
    super(context);
    init(context);
  }

  public MenuView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    // Starts hidden so the menu only appears through showAt; LogoClickListener treats anything but
    // VISIBLE as closed.
    setVisibility(View.INVISIBLE);
    this.context = context;
    warnNotice = ResourceUtils.getString(context, "warn_notice");
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Entries are bound after inflation because their ids belong to the inflated children; the
    // context saved in init is used for the lookups.
    bindViews(context);
  }

  private void bindViews(final Context context) {
    accountView = (TextView) findViewById(ResourceUtils.getViewId(context, "tv_account"));
    accountView.setOnClickListener(new AccountClickListener(this));

    fsView = (TextView) findViewById(ResourceUtils.getViewId(context, "tv_fs"));
    fsView.setOnClickListener(new FsClickListener(this));

    feedbackView = (TextView) findViewById(ResourceUtils.getViewId(context, "tv_feedback"));
    feedbackView.setOnClickListener(new FeedbackClickListener(this));

    changeView = (TextView) findViewById(ResourceUtils.getViewId(context, "tv_change"));
    changeView.setOnClickListener(new ChangeClickListener(this));
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Measures with no constraints to get the natural width, then sets the width to that plus 52
    // dp; the cast requires the menu to sit directly in a FrameLayout.
    measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
    params.width = getMeasuredWidth() + DensityUtil.dpToPx(getContext(), 52f);
    setLayoutParams(params);
  }

  public void hide() {
    setVisibility(View.GONE);
  }

  public void showAt(int posX, int posY, int screenWidth) {
    setVisibility(View.VISIBLE);

    int layoutX = posX;

    int half = screenWidth / 2;
    // On the right half the menu's right edge lines up with the logo's right edge, e.g. a 600 px
    // menu and a 144 px icon at posX 936 on a 1080 px screen gives layoutX 480.
    if (posX > half) layoutX -= getWidth() - DensityUtil.dpToPx(getContext(), 48f);

    // Placed with layout() rather than layout params; DraggableFrameLayout skips super.onLayout
    // once posX is not -1, which keeps this placement.
    layout(layoutX, posY, layoutX + getWidth(), posY + getHeight());
    // posX exactly at half matches neither branch, so the previous side is kept.
    if (posX > half) onRightSide = true;
    else if (posX < half) onRightSide = false;

    shiftButtons(onRightSide);
    invalidate();
  }

  /**
   * Starts true, so on the first showAt a left-side call (toLeft false) moves the entries right by
   * 42 dp, while a right-side call changes nothing.
   */
  boolean shifted = true;

  // moves the menu entries so they sit beside the logo on the current screen side
  private void shiftButtons(boolean toLeft) {
    // The last applied direction is remembered so repeated calls on one side do not stack offsets;
    // each switch moves all four entries by 42 dp.
    if (shifted == toLeft) return;
    shifted = toLeft;
    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42f,
        context.getResources().getDisplayMetrics());
    if (toLeft) {
      accountView.setX(accountView.getX() - px);
      feedbackView.setX(feedbackView.getX() - px);
      fsView.setX(fsView.getX() - px);
      changeView.setX(changeView.getX() - px);
    } else {
      accountView.setX(accountView.getX() + px);
      feedbackView.setX(feedbackView.getX() + px);
      fsView.setX(fsView.getX() + px);
      changeView.setX(changeView.getX() + px);
    }
  }

  protected void openUserCenter() {
    if (!RemoteRequestUrl.User_Center.equals("")) {
      // The stored token is sent as a query parameter together with device_type 0 and the app id.
      String token = PrefStore.getInstance(context).get("token");
      Intent mIntent = new Intent(getContext(), MFActivity.class);
      mIntent.putExtra("V", 102);
      mIntent.putExtra("R",
          RemoteRequestUrl.User_Center + "?token=" + token + "&device_type=" + "0" + "&app_id="+ MFSdk.mfContext.appId);

      mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getContext().startActivity(mIntent);
      hide();
    } else {
      // The toast uses MFSdk.mContext, not this view's context; warnNotice was loaded once in
      // init.
      Toast.makeText(MFSdk.mContext, warnNotice, Toast.LENGTH_SHORT).show();
    }
  }

  protected void openFacebook() {
    if (!RemoteRequestUrl.FB_Page.equals("")) {
      Intent mIntent = new Intent(getContext(), MFActivity.class);
      mIntent.putExtra("V", 102);
      mIntent.putExtra("R", RemoteRequestUrl.FB_Page);
      mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getContext().startActivity(mIntent);
      hide();
    } else {
      Toast.makeText(MFSdk.mContext, warnNotice, Toast.LENGTH_SHORT).show();
    }
  }

  protected void logout() {
    // Only delegates to MFSdk; ChangeClickListener closes the menu afterwards.
    MFSdk.getInstance().Logout(context);
  }

  protected void openCustomerService() {
    if (!RemoteRequestUrl.Customer.equals("")) {
      String token = PrefStore.getInstance(context).get("token");
      Intent mIntent = new Intent(getContext(), MFActivity.class);
      // Mode "0" sends the token with view code 102. Any other mode uses code 1021 and sends the
      // app name, OS version, device model and uuid instead of the token, with the name and model
      // URL-encoded.
      if ("0".equals(SdkSettings.customerMode)) {
        mIntent.putExtra("V", 102);
        mIntent.putExtra("R", RemoteRequestUrl.Customer + "?app_id=" + MFSdk.mfContext.appId
            + "&token=" + token + "&device_type=" + "0");
      } else {
        mIntent.putExtra("V", 1021);
        mIntent.putExtra("R", RemoteRequestUrl.Customer + "?app_id=" + MFSdk.mfContext.appId + "&app_name="
            + Uri.encode(AppUtil.getAppName(getContext())) + "&sname=" + GlobalConfig.osVersion + "&role=" + Uri.encode(GlobalConfig.systemModel) + "&uid="
            + GlobalConfig.uuid);
      }
      mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getContext().startActivity(mIntent);
      hide();
    } else {
      Toast.makeText(MFSdk.mContext, warnNotice, Toast.LENGTH_SHORT).show();
    }
  }
}
