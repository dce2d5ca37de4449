package com.dropbox.mfsdk.floatwindow;

import android.os.Message;

import java.util.TimerTask;

 /**
  * Runs on the timer thread. It posts MSG_FADE instead of touching the view directly, since
  * views must be changed from the handler's thread.
  */
 class AutoFadeTask extends TimerTask {
   final FloatView owner;
   AutoFadeTask(FloatView owner) {
      super();
      this.owner = owner;
   }
   
   @Override
   public void run() {
      Message message = this.owner.handler.obtainMessage();
      message.what = FloatView.MSG_FADE;
      this.owner.handler.sendMessage(message);
   }
}
