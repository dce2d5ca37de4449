/*
 * Opens the FB_Page URL through FloatView.openFacebook, then hides the floating menu when its item
 * is clicked.
 */
package com.dropbox.mfsdk.floatwindow;

import android.view.View;

class FacebookClickListener implements View.OnClickListener {

   final FloatView owner;
   
   FacebookClickListener(FloatView owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.openFacebook();
      this.owner.menuLayout.setVisibility(View.GONE);
   }
   
}
