/*
 * Calls FloatView.logout, then hides the floating menu when the account-switch item is clicked.
 */
package com.dropbox.mfsdk.floatwindow;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
   final FloatView owner;
   
   LogoutClickListener(FloatView owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.logout();
      this.owner.menuLayout.setVisibility(View.GONE);
   }
   
}
