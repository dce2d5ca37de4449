/*
 * Shows a draggable floating logo in its own window over the app, with a menu of user center,
 * FB_Page, customer service and logout entries. A touch drags the window and, on release, snaps it
 * to the nearer side edge; a Timer then posts MSG_FADE through the handler, which swaps in an edge
 * image at lower opacity. layoutParams, isOnRight, fadePending, isDragging and menuLayout are
 * package-visible so the click listeners and FloatViewHandler can read and change them. The
 * constructor adds the window at once but hidden; show makes it visible, and destroy removes it
 * and stops the timer.
 */
package com.dropbox.mfsdk.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.mfsdk.GlobalConfig;
import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.config.SdkSettings;
import com.dropbox.mfsdk.request.RemoteRequestUrl;
import com.dropbox.mfsdk.utils.AppUtil;
import com.dropbox.mfsdk.utils.PrefStore;
import com.dropbox.mfsdk.view.MFActivity;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends FrameLayout implements View.OnTouchListener {
   /**
    * Gravity is TOP|LEFT, so x and y are the window's top-left offset; every change here takes
    * effect only after updateViewLayout.
    */
   WindowManager.LayoutParams layoutParams;
   WindowManager windowManager;
   Context context;
   LinearLayout menuLayout; // menu dropdown
   ImageView logoView; // floating logo icon
   private TextView changeView; // Switch Account
   private FrameLayout floatView; // float_view container
   private TextView feedbackView; // Customer Service
   private TextView accountView; // User Center
   private TextView fsView;    // Facebook page
   private int screenWidth;    // Device Screen width
   private int screenHeight;   // Device Screen height
   /**
    * Assigned only when a gesture ends; layoutForSide, onConfigurationChanged and FloatViewHandler
    * read it to pick the docked edge and edge image.
    */
   boolean isOnRight;          // float ball arrange to right
   /**
    * Raised by scheduleFade and cleared by the first MSG_FADE that acts on it, so the repeating
    * fade task changes the view once per schedule.
    */
   boolean fadePending;        // a fade to the edge icon is pending
   private float touchStartX; // drag start x coordinate
   private float touchStartY; // drag start y coordinate
   /**
    * Reset on each touch-down and set once a move passes the drag threshold; MenuToggleListener
    * skips its toggle while it is true.
    */
   boolean isDragging; // dragging or not
   /**
    * A single Timer thread runs both the fade task and the first-show hint task; it is null after
    * destroy.
    */
   private Timer timer; // task scheduler
   private TimerTask fadeTask; // fading task
   static final int MSG_FADE = 100; // message code that fades the icon
   static final int MSG_HIDE_HINT = 101; // message code that clears the first-show flag
   boolean isFirstShow; // first show the logo
   private String hintText = "";

   /**
    * Timer tasks post to this handler instead of touching views, so all view changes happen on the
    * handler's thread.
    */
   final Handler handler;

   public FloatView(Context context) {
      super(context);
      this.isFirstShow = true;
      // Must exist before initWindow runs, because initWindow ends with hide, which sends a
      // message through this handler.
      this.handler = new FloatViewHandler(this);
      this.initWindow(context);
      // Toast text shown when the user-center, FB_Page or customer URL is empty.
      this.hintText = ResourceUtils.getString(context, "warn_notice");
   }


   private void initWindow(Context ctx) {
      this.context = ctx;
      this.windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics displayMetrics = new DisplayMetrics();
      this.windowManager.getDefaultDisplay().getMetrics(displayMetrics);
      this.screenWidth = displayMetrics.widthPixels;
      this.screenHeight = displayMetrics.heightPixels;
      this.layoutParams = new WindowManager.LayoutParams();
      // TYPE_APPLICATION with FLAG_NOT_FOCUSABLE keeps key input going to the app window
      // underneath, while touches outside the logo still reach windows behind it.
      this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
      this.layoutParams.format = PixelFormat.RGBA_8888;
      if (GlobalConfig.autoLoginEnabled) {
         this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
               | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
      } else {
         this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      }
      this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
      // screenHeight is read again from the display, and y starts at half of it with x at 0, so
      // the logo starts mid-screen on the left; a height of 1920 gives y = 960.
      this.screenHeight = this.windowManager.getDefaultDisplay().getHeight();
      this.layoutParams.x = 0;
      this.layoutParams.y = this.screenHeight / 2;
      this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
      this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      // The content is inflated and measured before the window is added, so the WRAP_CONTENT
      // window has a known size.
      this.addView(this.createView(ctx));
      // The window is attached here in the constructor; destroy, through removeFromWindow, is the
      // only path that removes it.
      this.windowManager.addView(this, this.layoutParams);
      this.timer = new Timer();
      // The view starts hidden; show makes it visible.
      this.hide();
   }

   /**
    * Re-reads the screen size after a rotation and keeps a right-docked logo on the right by
    * moving x to the new width, e.g. from 1080 to 1920; a left-docked x and every y keep their
    * values.
    */
   @Override
   protected void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      DisplayMetrics displayMetrics = new DisplayMetrics();
      this.windowManager.getDefaultDisplay().getMetrics(displayMetrics);
      this.screenWidth = displayMetrics.widthPixels;
      this.screenHeight = displayMetrics.heightPixels;
      int layout_x = this.layoutParams.x;
      int layout_y = this.layoutParams.y;
      switch (configuration.orientation) {
         case Configuration.ORIENTATION_PORTRAIT:
            if (this.isOnRight) {
               this.layoutParams.x = this.screenWidth;
               this.layoutParams.y = layout_y;
            } else {
               this.layoutParams.x = layout_x;
               this.layoutParams.y = layout_y;
            }
            break;
         case Configuration.ORIENTATION_LANDSCAPE:
            if (this.isOnRight) {
               this.layoutParams.x = this.screenWidth;
               this.layoutParams.y = layout_y;
            } else {
               this.layoutParams.x = layout_x;
               this.layoutParams.y = layout_y;
            }
            break;
      }
      this.windowManager.updateViewLayout(this, this.layoutParams);
   }

   private View createView(Context context) {
      View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "mf_widget_float_view"), null);

      this.floatView = (FrameLayout) view.findViewById(ResourceUtils.getViewId(context, "mf_float_view"));
      this.logoView = (ImageView) view.findViewById(ResourceUtils.getViewId(context, "mf_float_view_icon_imageView"));
      // The alternate logo is set here only when IsChessClass is true; otherwise the layout's own
      // image stays until a touch or the first show.
      if (RemoteRequestUrl.IsChessClass) {
         this.logoView.setImageResource(ResourceUtils.getDrawableId(context, "bz_logo"));
      }
      this.menuLayout = (LinearLayout) view.findViewById(ResourceUtils.getViewId(context, "ll_menu"));

      // User Center
      this.accountView = (TextView) view.findViewById(ResourceUtils.getViewId(context, "tv_account"));
      this.accountView.setOnClickListener(new AccountClickListener(this));

      // Facebook
      this.fsView = (TextView) view.findViewById(ResourceUtils.getViewId(context, "tv_fs"));
      this.fsView.setOnClickListener(new FacebookClickListener(this));

      // Customer Service
      this.feedbackView = (TextView) view.findViewById(ResourceUtils.getViewId(context, "tv_feedback"));
      this.feedbackView.setOnClickListener(new CustomerClickListener(this));

      // Change Account button
      this.changeView = (TextView) view.findViewById(ResourceUtils.getViewId(context, "tv_change"));
      this.changeView.setOnClickListener(new LogoutClickListener(this));

      // The root gets both listeners; onTouch always returns false, so the view's own handling
      // still delivers the click that MenuToggleListener uses.
      view.setOnTouchListener(this);
      view.setOnClickListener(new MenuToggleListener(this));
      // UNSPECIFIED specs let the view take its natural size before the window is created around
      // it.
      view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      return view;
   }

   /**
    * Any touch cancels the pending fade task; a new fade is scheduled only when the gesture ends.
    */
   @Override
   public boolean onTouch(View view, MotionEvent motionEvent) {
      this.cancelHideTask();
      int rawX = (int) motionEvent.getRawX();
      int rawY = (int) motionEvent.getRawY();
      switch (motionEvent.getAction()) {
         case MotionEvent.ACTION_DOWN:
            // Remembers where inside the view the finger landed; ACTION_MOVE subtracts this offset
            // to place the window.
            this.touchStartX = motionEvent.getX();
            this.touchStartY = motionEvent.getY();
            if (!RemoteRequestUrl.IsChessClass) {
               this.logoView.setImageResource(ResourceUtils.getDrawableId(this.context, "mf_logo"));
            } else {
               this.logoView.setImageResource(ResourceUtils.getDrawableId(this.context, "bz_logo"));
            }
            // Full opacity undoes the 0.7 alpha a fade applies, shown as soon as the finger goes
            // down.
            this.layoutParams.alpha = 1.0f;
            this.windowManager.updateViewLayout(this, this.layoutParams);
            this.isDragging = false;
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            // Snaps by the window's left x against half the width: with a width of 1080, x = 540
            // docks right at x = 1080 and x = 539 docks left at x = 0.
            if (this.layoutParams.x >= this.screenWidth / 2) {
               this.layoutParams.x = this.screenWidth;
               this.isOnRight = true;
            } else if (this.layoutParams.x < this.screenWidth / 2) {
               this.isOnRight = false;
               this.layoutParams.x = 0;
            }
            if (!RemoteRequestUrl.IsChessClass) {
               this.logoView.setImageResource(ResourceUtils.getDrawableId(this.context, "mf_logo"));
            } else {
               this.logoView.setImageResource(ResourceUtils.getDrawableId(this.context, "bz_logo"));
            }
            // The logo and menu are aligned to the docked side before the fade is scheduled and
            // the new position is applied.
            layoutForSide(this.isOnRight);
            this.scheduleFade();
            this.windowManager.updateViewLayout(this, this.layoutParams);
            this.touchStartY = 0.0f;
            this.touchStartX = 0.0f;
            break;
         case MotionEvent.ACTION_MOVE:
            float moveX = motionEvent.getX();
            float moveY = motionEvent.getY();
            // A move counts as a drag only when the finger is more than 3 px from the touch-down
            // point on both axes.
            if (Math.abs(this.touchStartX - moveX) > 3.0f && Math.abs(this.touchStartY - moveY) > 3.0f) {
               this.isDragging = true;
               // Subtracting the in-view offset keeps the finger over the same spot of the logo:
               // touching 20 px from the view's left at raw x 300 puts the window at x 280.
               this.layoutParams.x = (int) (rawX - this.touchStartX);
               this.layoutParams.y = (int) (rawY - this.touchStartY);
               this.windowManager.updateViewLayout(this, this.layoutParams);
               // Dragging closes the menu.
               this.menuLayout.setVisibility(View.GONE);
               return false;
            }
            break;
      }
      return false;
   }

   /**
    * Does nothing when no fade task is scheduled.
    */
   private void cancelHideTask() {
      if (this.fadeTask != null) {
            this.fadeTask.cancel();
            this.fadeTask = null;
      }
   }

   private void removeFromWindow() {
      // removeView throws when the view is not attached, so a repeated removal is caught and
      // logged instead of propagating.
      try {
         this.windowManager.removeView(this);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Hides the content, then sends MSG_FADE so a pending fade is applied at once rather than by
    * the timer, and drops the task. At construction fadePending is still false, so that message
    * changes nothing.
    */
   public void hide() {
      this.setVisibility(View.GONE);
      Message message = this.handler.obtainMessage();
      message.what = MSG_FADE;
      this.handler.sendMessage(message);
      this.cancelHideTask();
   }

   /**
    * Acts only when the view is not already visible. Only the first call restores full opacity and
    * starts a fade; later calls show the logo as the last fade left it.
    */
   public void show() {
      if (this.getVisibility() != View.VISIBLE) {
         this.setVisibility(View.VISIBLE);
         if (this.isFirstShow) {
            if (!RemoteRequestUrl.IsChessClass) {
               this.logoView.setImageResource(ResourceUtils.getDrawableId(this.context, "mf_logo"));
            } else {
               this.logoView.setImageResource(ResourceUtils.getDrawableId(this.context, "bz_logo"));
            }
            this.layoutParams.alpha = 1.0f;
            this.windowManager.updateViewLayout(this, this.layoutParams);
            this.scheduleFade();
            this.isFirstShow = false;
            TimerTask hintTask = new HideHintTask(this);
            // Sends MSG_HIDE_HINT after 3s, which clears isFirstShow again.
            this.timer.schedule(hintTask, 3000L);
         }
      }
   }

   /**
    * Aligns the logo and its container to the docked side and moves the 52 dp margin between the
    * menu items: on the right it is changeView's right margin, on the left accountView's left
    * margin, and other margins are 4 dp. At density 2.0 these are 8 px and 104 px.
    */
   void layoutForSide(boolean isOnRight) {
      if (isOnRight) {
         FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) this.logoView.getLayoutParams();
         frameParams.gravity = Gravity.RIGHT;
         this.logoView.setLayoutParams(frameParams);
         frameParams = (FrameLayout.LayoutParams) this.floatView.getLayoutParams();
         frameParams.gravity = Gravity.RIGHT;
         this.floatView.setLayoutParams(frameParams);
         int textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, this.context.getResources().getDisplayMetrics());
         int menuPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52.0f, this.context.getResources().getDisplayMetrics());
         LinearLayout.LayoutParams menuParams = (LinearLayout.LayoutParams) this.accountView.getLayoutParams();
         menuParams.rightMargin = textPadding;
         menuParams.leftMargin = textPadding;
         this.accountView.setLayoutParams(menuParams);
         menuParams = (LinearLayout.LayoutParams) this.changeView.getLayoutParams();
         menuParams.rightMargin = menuPadding;
         menuParams.leftMargin = textPadding;
         this.changeView.setLayoutParams(menuParams);
      } else {
         FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) this.logoView.getLayoutParams();
         // Only the left branch clears the logo's own margins.
         frameParams.setMargins(0, 0, 0, 0);
         frameParams.gravity = Gravity.LEFT;
         this.logoView.setLayoutParams(frameParams);
         frameParams = (FrameLayout.LayoutParams) this.floatView.getLayoutParams();
         frameParams.gravity = Gravity.LEFT;
         this.floatView.setLayoutParams(frameParams);
         int textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, this.context.getResources().getDisplayMetrics());
         int menuPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52.0f, this.context.getResources().getDisplayMetrics());
         LinearLayout.LayoutParams menuParams = (LinearLayout.LayoutParams) this.accountView.getLayoutParams();
         menuParams.rightMargin = textPadding;
         menuParams.leftMargin = menuPadding;
         this.accountView.setLayoutParams(menuParams);
         menuParams = (LinearLayout.LayoutParams) this.changeView.getLayoutParams();
         menuParams.rightMargin = textPadding;
         menuParams.leftMargin = textPadding;
         this.changeView.setLayoutParams(menuParams);
      }
   }

   /**
    * Raises fadePending and replaces any earlier task with a new one that first runs after 6 s and
    * then every 3 s; the handler acts only on the first run, since it clears fadePending.
    */
   private void scheduleFade() {
      this.fadePending = true;
      if (this.fadeTask != null) {
         try {
            this.fadeTask.cancel();
            this.fadeTask = null;
         } catch (Exception ignore) {
         }
      }
      this.fadeTask = new AutoFadeTask(this);
      if (this.fadePending) {
         this.timer.schedule(this.fadeTask, 6000L, 3000L);
      }
   }

   /**
    * Opens the User_Center URL in MFActivity with the stored token, device_type=0 and the app id
    * appended as query parameters, then hides the float view; an empty URL shows the hint toast
    * instead.
    */
   protected void openUserCenter() {
      if (!RemoteRequestUrl.User_Center.equals("")) {
         String token = PrefStore.getInstance(MFSdk.mContext).get("token");
         Intent intent = new Intent(this.getContext(), MFActivity.class);
         intent.putExtra("V",102);
         intent.putExtra("R", RemoteRequestUrl.User_Center + "?token=" + token + "&device_type=0&app_id=" + MFSdk.mfContext.appId);
         // FLAG_ACTIVITY_NEW_TASK lets the activity start from this view's context even when that
         // context is not an activity.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         this.getContext().startActivity(intent);
         this.hide();
      } else {
         Toast.makeText(MFSdk.mContext, this.hintText, Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Same flow as openUserCenter, but the FB_Page URL is passed on without parameters.
    */
   protected void openFacebook() {
      if (!RemoteRequestUrl.FB_Page.equals("")) {
         Intent intent = new Intent(this.getContext(), MFActivity.class);
         intent.putExtra("V",102);
         intent.putExtra("R", RemoteRequestUrl.FB_Page);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         this.getContext().startActivity(intent);
         this.hide();
      } else {
         Toast.makeText(MFSdk.mContext, this.hintText, Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Delegates to the SDK's Logout with the context captured at construction.
    */
   final void logout() {
      MFSdk.getInstance().Logout(this.context);
   }

   protected void openCustomer() {
      // show Customer Service view
      if (!RemoteRequestUrl.Customer.equals("")) {
         String token = PrefStore.getInstance(this.context).get("token");
         Intent intent = new Intent(this.getContext(), MFActivity.class);
         // customerMode "0" sends the token-based URL with extra V 102; any other mode sends V
         // 1021 with app and device fields instead of the token, URI-encoding only the app name
         // and system model.
         if ("0".equals(SdkSettings.customerMode)) {
            intent.putExtra("V", 102);
            intent.putExtra("R", RemoteRequestUrl.Customer + "?app_id=" + MFSdk.mfContext.appId + "&token=" + token + "&device_type=0");
         }else{
            intent.putExtra("V",1021);
            intent.putExtra("R", RemoteRequestUrl.Customer + "?app_id=" + MFSdk.mfContext.appId + "&app_name=" + Uri.encode(AppUtil.getAppName(this.getContext())) + "&sname=" + GlobalConfig.osVersion + "&role=" + Uri.encode(GlobalConfig.systemModel) + "&uid=" + GlobalConfig.uuid);
         }

         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         this.getContext().startActivity(intent);
         this.hide();
      } else {
         Toast.makeText(MFSdk.mContext, this.hintText, Toast.LENGTH_SHORT).show();
      }

   }

   /**
    * Removes the window and stops the timer; once the timer is cancelled, later scheduleFade or
    * show calls can no longer schedule tasks.
    */
   public void destroy() {
      this.hide();
      this.removeFromWindow();
      this.cancelHideTask();
      if (this.timer != null) {
         this.timer.cancel();
         this.timer = null;
      }
      try {
         this.handler.removeMessages(1);
      } catch (Exception ignored) {
      }
   }
}
