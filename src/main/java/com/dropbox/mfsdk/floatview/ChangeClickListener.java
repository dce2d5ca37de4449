/*
 * Click handler for the change entry: it logs out through the menu, then closes the menu.
 */
package com.dropbox.mfsdk.floatview;

import android.view.View;

class ChangeClickListener implements View.OnClickListener {

  final MenuView menuView;

  ChangeClickListener(MenuView menuView) {
    this.menuView = menuView;
  }

  @Override
  public void onClick(View v) {
    menuView.logout();
    menuView.hide();
  }
}
