package com.dropbox.mfsdk.floatwindow;

import java.util.TimerTask;

 /**
  * Timer thread work, so it only posts MSG_HIDE_HINT and leaves view changes to the handler.
  */
 class HideHintTask extends TimerTask {
   final FloatView owner;
   
   HideHintTask(FloatView owner) {
      super();
      this.owner = owner;
   }
   
   @Override
   public void run() {
      this.owner.handler.sendEmptyMessage(FloatView.MSG_HIDE_HINT);
   }
}
