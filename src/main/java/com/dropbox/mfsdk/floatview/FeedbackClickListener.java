/*
 * Click handler for the feedback entry: it opens customer service through the menu, then closes
 * it.
 */
package com.dropbox.mfsdk.floatview;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {

  final MenuView menuView;

  FeedbackClickListener(MenuView menuView) {
    this.menuView = menuView;
  }

  @Override
  public void onClick(View v) {
    menuView.openCustomerService();
    menuView.hide();
  }
}
