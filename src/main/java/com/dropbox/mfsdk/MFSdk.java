/*
 * Singleton entry point. init must run first: it stores the game's context and listener in
 * statics, creates the GlobalConfig that holds the app id, the secret and the SdkMessageListener,
 * binds the floating-window service, starts PollingService and sends the init request. Login
 * chooses between auto login with a saved token and the MFActivity login screen, and Pay routes by
 * GlobalConfig.channel. Results go out through mfContext.listener with a code: 1 init, 2 login, 3
 * pay, 4 logout.
 */
package com.dropbox.mfsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.amazon.device.iap.PurchasingService;
import com.dropbox.mfsdk.amazon.AmazonPayConfig;
import com.dropbox.mfsdk.amazon.AmazonPurchaser;
import com.dropbox.mfsdk.floatwindow.FloatViewService;
import com.dropbox.mfsdk.utils.DeviceUtil;
import com.dropbox.mfsdk.utils.PrefStore;
import com.dropbox.mfsdk.view.LoadingDialog;
import com.dropbox.mfsdk.view.MFActivity;

/**
 * The SDK's start: the game calls init, then Login, Pay and Logout; results reach the game's
 * IMFListenter through SdkMessageListener and MainHandler.
 */
public class MFSdk {
    private static MFSdk instance;

    public static Context mContext;
    public static GlobalConfig mfContext;
    public static LoadingDialog mProgressDialog;
    /**
     * The game's listener as passed to init. It is kept apart from mfContext.listener, which is
     * the listener the SDK code calls.
     */
    static IMFListenter gameListener;

    final Handler handler = new MainHandler(this);
    /**
     * Stays null until something assigns it, and while it is null showFloat and hideFloat do
     * nothing.
     */
    FloatViewService floatViewService;

    public static MFSdk getInstance() {
        if (instance == null) {
            instance = new MFSdk();
        }
        return instance;
    }

    /**
     * Calling init again replaces the context, the listener and the GlobalConfig, then binds and
     * starts the services again.
     */
    public void init(Activity activity, String appId, String secret, IMFListenter listener) {
        mContext = activity;
        gameListener = listener;
        mfContext = new GlobalConfig();
        mfContext.appId = appId;
        mfContext.secret = secret;
        mfContext.listener = new SdkMessageListener(this);
        // The preference store and the listener are set before any request goes out, because their
        // callbacks read these statics.
        GlobalConfig.prefStore = PrefStore.getInstance(activity);
        mProgressDialog = LoadingDialog.createLoadingDialog(activity);
        PurchasingService.registerListener(activity, new AmazonPurchaser());

        activity.bindService(new Intent(activity, FloatViewService.class), new FloatServiceConnection(this), Context.BIND_AUTO_CREATE);
        MfApi.xtjInit();
        activity.startService(new Intent(activity, PollingService.class));
        // Sent last, so the listener, the preference store and the loading dialog are in place
        // when InitCallback runs.
        MfApi.init(new InitCallback(this));
    }

    public void Login(Context context) {
        String token = PrefStore.getInstance(context).get("token");
        // Auto login runs only when it is enabled and a non-empty token is saved. A null or empty
        // token opens the login screen instead.
        if (GlobalConfig.autoLoginEnabled && token != null && !token.equals("")) {
            AutoLogin(context, new AutoLoginErrorListener(this, context));
        } else {
            openLogin(context);
        }
    }

    /**
     * Opens the login screen in place of a failed auto login.
     */
    void onAutoLoginError(Context context) {
        openLogin(context);
    }

    private void openLogin(Context context) {
        Intent intent = new Intent(context, MFActivity.class);
        // Needed because context may not be an Activity, and Android requires this flag to start
        // an activity from any other context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("V", 101);
        context.startActivity(intent);
    }

    /** Guest login: the device id is the account. */
    public void Login3(Context context) {
        MfApi.tryLogin(DeviceUtil.getDeviceId(context), new LoginResultCallback(this, context));
    }

    public void AutoLogin(Context context, IAutoLoginListener listener) {
        String token = PrefStore.getInstance(context).get("token");
        // The same token goes to SignedLoginCallback, along with the listener that is told about a
        // failure.
        MfApi.autoLogin(token, new SignedLoginCallback(this, token, listener));
    }

    public void LoginFail(int code, String msg) {
        mfContext.listener.onFaild(2, code, msg);
    }

    public void Logout(Context context) {
        // Clearing the token makes the next Login open the login screen instead of trying auto
        // login.
        PrefStore.getInstance(context).put("token", null);
        mfContext.listener.onSuccess(4, "logout");
    }

    public void showFloat() {
        if (floatViewService != null) {
            floatViewService.showFloat();
        }
    }

    public void hideFloat() {
        if (floatViewService != null) {
            floatViewService.hideFloat();
        }
    }

    /**
     * Does nothing for a context that is not an Activity. IMMERSIVE_STICKY lets the navigation bar
     * reappear briefly after a swipe, then hide again.
     */
    public void hideNav(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    /**
     * Buys productId: "google" and "amazon" channels ask the server for an order and buy in the
     * store; any other channel opens the web pay center. Refused while the notice closed payment.
     */
    public void Pay(Context context, String productId, String amount, String extInfo) {
        if (!GlobalConfig.payEnabled) {
            mfContext.listener.onFaild(3, -1, "pay closed");
            return;
        }
        // AmazonPurchaser.purchase reads the sku from this static. A later Pay call overwrites
        // both values, even while an earlier purchase is still open.
        GlobalConfig.amount = amount;
        AmazonPayConfig.sku = productId;
        String token = PrefStore.getInstance(context).get("token");
        // Putting the constant first means a null channel falls through to the pay-center branch
        // without throwing.
        if ("google".equals(GlobalConfig.channel)) {
            MfApi.getGpOrder(GlobalConfig.uuid, productId, token, extInfo, new GpBridgeCallback(this, context, productId));
        } else if ("amazon".equals(GlobalConfig.channel)) {
            // The Amazon channel asks the server for its order through the same gp_order request
            // as Google, but hands the reply to a different callback.
            MfApi.getGpOrder(GlobalConfig.uuid, productId, token, extInfo, new AmazonOrderCallback(this));
        } else {
            MfApi.getOrder(new PayCenterCallback(this, context, productId, extInfo));
        }
    }
}
