/*
 * Tracks the bound FloatViewService for MFSdk. On connect, it unwraps the service from the binder
 * and stores it in sdk.floatViewService. On disconnect, it sets that field back to null, so
 * callers have to check it for null before each use.
 */
package com.dropbox.mfsdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dropbox.mfsdk.floatwindow.FloatViewService;
import com.dropbox.mfsdk.log.LogUtil;

/**
 * 与FloatViewService绑定
 */
class FloatServiceConnection implements ServiceConnection {

    final MFSdk sdk;

    FloatServiceConnection(MFSdk sdk) {
        this.sdk = sdk;
    }

    /**
     * 连接成功之后获取绑定的服务实例
     *
     * @param name    ComponectName
     * @param service IBinder
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast works only for a binder created by FloatViewService. Binding this connection to
        // any other service would throw ClassCastException here.
        FloatViewService.FloatBinder binder = (FloatViewService.FloatBinder) service;
        sdk.floatViewService = binder.getService();
    }

    /**
     * 连接断开时的回调
     *
     * @param name ComponectName
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        sdk.floatViewService = null;
        LogUtil.log("--------------disconnect");
    }
}
