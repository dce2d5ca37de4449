/*
 * The fade acts only while fadePending is set and clears it at once, which makes the repeating
 * task's later runs do nothing until scheduleFade raises the flag again.
 */
package com.dropbox.mfsdk.floatwindow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dropbox.mfsdk.request.RemoteRequestUrl;

/**
 * Runs the timer results on the handler's thread: MSG_FADE dims the logo to the edge image at 70%
 * opacity and closes the menu, and MSG_HIDE_HINT clears isFirstShow.
 */
class FloatViewHandler extends Handler {
   final FloatView owner;
   
   FloatViewHandler(FloatView owner) {
      // The no-argument constructor binds the handler to the Looper of the thread that builds the
      // FloatView, so that thread must have one, as the main thread does.
      super();
      this.owner = owner;
   }

   @Override
   public void handleMessage(Message message) {
      if (message.what == FloatView.MSG_FADE) {
         if (this.owner.fadePending) {
            this.owner.fadePending = false;
            if (this.owner.isOnRight) {
               if (!RemoteRequestUrl.IsChessClass) {
                  this.owner.logoView.setImageResource(ResourceUtils.getDrawableId(this.owner.context, "mf_logo_right"));
               } else {
                  this.owner.logoView.setImageResource(ResourceUtils.getDrawableId(this.owner.context, "bz_logo_right"));
               }
            } else if (!RemoteRequestUrl.IsChessClass) {
               this.owner.logoView.setImageResource(ResourceUtils.getDrawableId(this.owner.context, "mf_logo_left"));
            } else {
               this.owner.logoView.setImageResource(ResourceUtils.getDrawableId(this.owner.context, "bz_logo_left"));
            }
            // Lowered opacity marks the idle state; the next touch-down or first show sets it back
            // to 1.0.
            this.owner.layoutParams.alpha = 0.7f;
            this.owner.windowManager.updateViewLayout(this.owner, this.owner.layoutParams);
            // layoutForSide is reapplied after the image swap so the logo stays aligned to the
            // docked side.
            this.owner.layoutForSide(this.owner.isOnRight);
            // A fade also closes any open menu.
            this.owner.menuLayout.setVisibility(View.GONE);
         }
      } else if (message.what == FloatView.MSG_HIDE_HINT) {
         this.owner.isFirstShow = false;
      }
      super.handleMessage(message);
   }
}
