/*
 * Told when an automatic login with the saved token fails.
 */
package com.dropbox.mfsdk;

public interface IAutoLoginListener {

    void onError();
}
