/*
 * Click handler for the account entry: it closes the menu, then opens the user center through it.
 */
package com.dropbox.mfsdk.floatview;

import android.view.View;

class AccountClickListener implements View.OnClickListener {

  final MenuView menuView;

  AccountClickListener(MenuView menuView) {
    this.menuView = menuView;
  }

  @Override public void onClick(View v) {
    menuView.hide();
    menuView.openUserCenter();
  }
}
