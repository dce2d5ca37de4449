/*
 * Hides the floating menu, then opens the user-center page through FloatView.openUserCenter when
 * the account item is clicked.
 */
package com.dropbox.mfsdk.floatwindow;

import android.view.View;

class AccountClickListener implements View.OnClickListener {

   final FloatView owner;
   
   AccountClickListener(FloatView owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.menuLayout.setVisibility(View.GONE);
      this.owner.openUserCenter();
   }
   
}
