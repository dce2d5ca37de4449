/*
 * Click handler for the fs entry: it opens the Facebook page through the menu, then closes it.
 */
package com.dropbox.mfsdk.floatview;

import android.view.View;

class FsClickListener implements View.OnClickListener {

  final MenuView menuView;

  FsClickListener(MenuView menuView) {
    this.menuView = menuView;
  }

  @Override
  public void onClick(View v) {
    menuView.openFacebook();
    menuView.hide();
  }
}
