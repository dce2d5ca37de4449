package com.dropbox.mfsdk.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dropbox.mfsdk.MFSdk;

/**
 * Hosts the floating window; the SDK binds to it and shows or hides the window through its
 * handler (11111 show, 11110 hide).
 */
public class FloatViewService extends Service {
    FloatView floatView;
    final ServiceHandler handler = new ServiceHandler(this);

    public class FloatBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This uses the context that MFSdk.init stored, so init must run before the service is
        // created.
        floatView = new FloatView(MFSdk.mContext);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new FloatBinder();
    }

    public void showFloat() {
        // Sending through the handler runs the show on the handler's thread, whatever thread asks.
        handler.sendEmptyMessage(11111);
    }

    public void hideFloat() {
        handler.sendEmptyMessage(11110);
    }

    @Override
    public void onDestroy() {
        // floatView is set in onCreate, which runs before onDestroy.
        floatView.destroy();
        super.onDestroy();
    }
}
