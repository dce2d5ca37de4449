/*
 * Shows or hides the service's floatView on the handler's thread: what 11111 calls show, 11110
 * calls hide, and other codes or a null floatView do nothing. Any exception from show or hide is
 * swallowed.
 */
package com.dropbox.mfsdk.floatwindow;

import android.os.Handler;
import android.os.Message;

 class ServiceHandler extends Handler {
    
 final FloatViewService service;
 
   ServiceHandler(FloatViewService service) {
      super();
      this.service = service;
   }
   
   @Override
   public void handleMessage(Message message) {
      try {
         if (message.what == 11111) {
            if (this.service.floatView != null) {
               this.service.floatView.show();
            }
         } else if (message.what == 11110 && this.service.floatView != null) {
            this.service.floatView.hide();
         }
      } catch (Exception ignored) {
      }
    }
}
