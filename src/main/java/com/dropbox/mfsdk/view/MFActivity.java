/*
 * Hosts the SDK's screens in one full-screen activity. onCreate removes the title and status bar
 * and installs a new loading dialog as MFSdk.mProgressDialog, keeping the previous one. It sets an
 * empty FrameLayout as content, attaches LayoutAdjuster, and picks the first screen from the "V"
 * intent extra. Later screens replace each other through showView. finish restores the previous
 * dialog. onActivityResult routes Google sign-in results (1009) and web file-chooser results
 * (9001) to their handlers.
 */
package com.dropbox.mfsdk.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.MfApi;
import com.dropbox.mfsdk.fcm.FcmPush;
import com.dropbox.mfsdk.floatwindow.FloatWebView;
import com.dropbox.mfsdk.log.LogUtil;
import com.dropbox.mfsdk.utils.PermissionHelper;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class MFActivity extends FragmentActivity {
    private FrameLayout contentLayout;
    /**
     * The dialog that was current before this activity; finish puts it back into
     * MFSdk.mProgressDialog.
     */
    private LoadingDialog previousDialog;
    /**
     * Assigned only when the activity starts with action 101, and null otherwise.
     */
    public GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏并去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View decorView = window.getDecorView();

        decorView.setOnSystemUiVisibilityChangeListener(new HideNavVisibilityListener(this));
        // 创建一个dialog作为以后的页面的mProgressDialog
        // 防止存在多个mProgressDialog
        previousDialog = MFSdk.mProgressDialog;
        // If the saved dialog is the one LoadingDialog tracks, this call dismisses it, but finish
        // still restores it as mProgressDialog.
        MFSdk.mProgressDialog = LoadingDialog.createLoadingDialog(this);

        contentLayout = new FrameLayout(this);

        contentLayout.setBackground(null);
        contentLayout.setOnTouchListener(new ConsumeTouchListener(this));

        setContentView(contentLayout);

        // 软键盘会弹出导航栏，因此创建一个处理导航栏隐藏的类
        LayoutAdjuster.attach(this);
        MFSdk.getInstance().hideNav(this);

        Intent intent = getIntent();
        // A missing "V" extra gives -1, which reaches the default branch and finishes at once.
        final int which = intent.getIntExtra("V", -1);
        routeAction(which);
    }

    private void routeAction(final int which) {
        // 101 shows the login form with a Google client. 103 and 104 both show WebPayView with the
        // "R" and "P" extras. 102 and 1021 show FloatWebView with "R", and 1021 also locks
        // portrait.
        switch (which) {
            case 101:
                GoogleSignInOptions gso =
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail().requestIdToken(FcmPush.OAUTH_ID).build();
                // enableAutoManage ties the client's connection to this activity's lifecycle and
                // reports failures to ConnectionFailedListener.
                googleApiClient =
                        new GoogleApiClient.Builder(this)
                                .enableAutoManage(this, new ConnectionFailedListener(this))
                                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                                .build();
                showView(new LoginView(this, 0, 0));
                break;

            case 103:
                showView(new WebPayView(this, this, getIntent().getStringExtra("R"), getIntent().getStringExtra("P")));
                break;

            case 1021:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                showView(new FloatWebView(MFSdk.mContext, this, getIntent().getStringExtra("R")));
                break;

            case 104:
                showView(new WebPayView(this, this, getIntent().getStringExtra("R"), getIntent().getStringExtra("P")));
                break;

            case 102:
                showView(new FloatWebView(MFSdk.mContext, this, getIntent().getStringExtra("R")));
                break;

            default:
                finish();
        }
    }

    public void showView(View v) {
        // Screens replace one another with no back stack, so only the newest view stays in the
        // layout.
        contentLayout.removeAllViews();
        contentLayout.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including back presses. Dismissing must happen first, because
        // mProgressDialog still points at this activity's dialog until the next line.
        MFSdk.mProgressDialog.dismiss();
        MFSdk.mProgressDialog = previousDialog;
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity rather than returning to an earlier screen. Pressing
        // back on the password reset form, for example, does not reopen the login form.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1009) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
            return;
        }

        if (requestCode == 9001) {
            handleFileChooserResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only success is handled, so a cancelled or failed sign-in just returns to the current
     * screen. The activity is finished before the login request is sent.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            try {
                finish();
                LogUtil.log(acct.getId());
                MfApi.googleLogin(acct.getId(), acct.getEmail(), acct.getDisplayName(), new LoginResultCallback(this));
            } catch (Exception e) {
                LogUtil.log(e.getMessage());
            }
        }
    }

    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Lollipop and later deliver an array through filePathCallback, while older versions
        // deliver one Uri through uploadCallback. A cancel still delivers null, because the
        // WebView file chooser expects a reply. Each callback is cleared after one delivery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri[] results = null;
            if (MFWebView.filePathCallback == null) {
                return;
            }
            //Check if response is positive
            if (resultCode == RESULT_OK) {
                // With no data Uri, the stored MFWebView.photoPath is used if it is set. Otherwise
                // the returned data string becomes the single result.
                if (data == null || data.getData() == null) {
                    if (MFWebView.photoPath != null) {
                        results = new Uri[]{Uri.parse(MFWebView.photoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            MFWebView.filePathCallback.onReceiveValue(results);
            MFWebView.filePathCallback = null;
        }
        else
        {
            if (MFWebView.uploadCallback == null) {
                return;
            }
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            MFWebView.uploadCallback.onReceiveValue(result);
            MFWebView.uploadCallback = null;
        }
    }

}
