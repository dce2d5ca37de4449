/*
 * Opens the customer-service page through FloatView.openCustomer, then hides the floating menu
 * when its item is clicked.
 */
package com.dropbox.mfsdk.floatwindow;

import android.view.View;

class CustomerClickListener implements View.OnClickListener {
   final FloatView owner;
   
   CustomerClickListener(FloatView owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.openCustomer();
      this.owner.menuLayout.setVisibility(View.GONE);
   }
   
}
