/*
 * Toggles the menu between visible and gone on a click, except after a drag; onTouch resets
 * isDragging on each touch-down and sets it once movement passes its threshold.
 */
package com.dropbox.mfsdk.floatwindow;

import android.view.View;

 class MenuToggleListener implements View.OnClickListener {
   
   final FloatView owner;
   
   MenuToggleListener(FloatView owner) {
      super();
      this.owner = owner;
   }
   
   @Override
   public void onClick(View view) {
      if (!this.owner.isDragging) {
            if (this.owner.menuLayout.getVisibility() == View.VISIBLE) {
                this.owner.menuLayout.setVisibility(View.GONE);
            } else {
               this.owner.menuLayout.setVisibility(View.VISIBLE);
            }
      }
   }
}
