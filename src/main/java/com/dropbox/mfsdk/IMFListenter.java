package com.dropbox.mfsdk;

/**
 * The game's listener. resultCode: 1 init, 2 login, 3 pay, 4 logout.
 */
public interface IMFListenter {

    void onSuccess(int resultCode, String msg);

    /**
     * errorCode is -1 when there is no server or store code, as with "pay closed".
     */
    void onFaild(int resultCode, int errorCode, String msg);
}
