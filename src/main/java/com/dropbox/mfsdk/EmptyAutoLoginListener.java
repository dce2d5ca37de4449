/*
 * An auto-login listener whose onError does nothing. It is used where an auto-login error needs no
 * extra handling.
 */
package com.dropbox.mfsdk;

class EmptyAutoLoginListener implements IAutoLoginListener {
    final LoginResultCallback callback;

    EmptyAutoLoginListener(LoginResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onError() {

    }
}
