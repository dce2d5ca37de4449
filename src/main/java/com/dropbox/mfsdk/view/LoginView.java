/*
 * Builds the main login screen inside MFActivity and routes each button to a login path. init
 * inflates the layout by name and prefills the account and password saved in the "info"
 * preferences after Base64-decoding and decrypting them. It shows the Google button only when the
 * stored init config lists it, sets the logo and version label, then makes this view the click
 * listener. onClick opens registration, password reset, web login, Google sign-in or visitor
 * login. Otherwise it sends the typed credentials to the login API with LoginCallback, which reads
 * the account and password fields set here.
 */
package com.dropbox.mfsdk.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.MfApi;
import com.dropbox.mfsdk.GlobalConfig;
import com.dropbox.mfsdk.model.InitConfig;
import com.dropbox.mfsdk.request.RemoteRequestUrl;
import com.dropbox.mfsdk.analytics.EventTracker;
import com.dropbox.mfsdk.utils.Crypto;
import com.dropbox.mfsdk.utils.PermissionHelper;
import com.google.android.gms.auth.api.Auth;

// 邮箱帐号登录

public class LoginView extends LinearLayout implements View.OnClickListener {
    private View view;
    Context context;
    private EditText accountInput;
    private EditText passwordInput;
    private int signUpButtonId = 0;
    private int forgotButtonId = 0;
    private int loginButtonId;
    private int visitorButtonId;
    private int facebookButtonId;
    private int googleButtonId;
    private int logoId;
    String account = "";
    String password = "";
    SharedPreferences preferences;
    MFActivity activity;
    private Resources resources;
    private String packageName;

    /**
     * Both id arguments are discarded, because init overwrites those fields from resources;
     * callers pass 0, 0. The context must be an MFActivity.
     */
    public LoginView(Context context, int signUpButtonId, int forgotButtonId) {
        super(context);
        this.context = context;
        activity = (MFActivity) context;
        init();
    }

    public void init() {
        resources = context.getResources();
        packageName = context.getPackageName();
        // The same "info" file that BackClickListener writes its "fail" status into.
        preferences = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        signUpButtonId = resources.getIdentifier("sign_up", "id", packageName);
        forgotButtonId = resources.getIdentifier("forgot_psw", "id", packageName);
        loginButtonId = resources.getIdentifier("login", "id", packageName);

        int layoutId = resources.getIdentifier("mf_user_login_layout", "layout", packageName);

        this.view = LayoutInflater.from(context).inflate(layoutId, this);

        int accountId = resources.getIdentifier("account", "id", packageName);
        accountInput = (EditText) this.view.findViewById(accountId);

        int passwordId = resources.getIdentifier("password", "id", packageName);
        passwordInput = (EditText) this.view.findViewById(passwordId);


        String savedAccount = preferences.getString("sharep", "");
        String savedPassword = preferences.getString("sharep1", "");
        // Decoding happens only when a saved account exists. Both values are decoded before either
        // is shown, so any failure, such as bad Base64 or a decrypt error, leaves both inputs
        // empty and is ignored.
        if (savedAccount != null && !savedAccount.equals("")) {
            try {
                byte[] encryptedAccount = Base64.decode(savedAccount.getBytes("UTF-8"), Base64.DEFAULT);//先base64
                byte[] accountBytes = Crypto.decrypt(encryptedAccount);//再解密
                String accountText = new String(accountBytes, "UTF-8");

                byte[] encryptedPassword = Base64.decode(savedPassword.getBytes("UTF-8"), Base64.DEFAULT);//先base64
                byte[] passwordBytes = Crypto.decrypt(encryptedPassword);//再解密
                String passwordText = new String(passwordBytes, "UTF-8");

                accountInput.setText(accountText);
                passwordInput.setText(passwordText);

            } catch (Exception e) {
            }
        }

        visitorButtonId = resources.getIdentifier("account_login_visitor", "id", packageName);
        facebookButtonId = resources.getIdentifier("account_login_fb", "id", packageName);
        googleButtonId = resources.getIdentifier("account_login_google", "id", packageName);
        logoId = resources.getIdentifier("mf_logo", "id", packageName);

        // An "init" config must already be stored, because its login_portal field is read without
        // a null check.
        InitConfig initConfig = GlobalConfig.prefStore.get("init");

        // This is a substring test, so a value such as "fb,google" shows the button. Otherwise the
        // button keeps the layout's visibility but still gets a click listener below.
        if (initConfig.login_portal != null && initConfig.login_portal.contains("google")) {
            this.view.findViewById(googleButtonId).setVisibility(VISIBLE);
        }

        // The chess logo is applied only when retryCount is 0. A nonzero retryCount is then passed
        // directly as the logo's image resource and takes precedence.
        if (RemoteRequestUrl.IsChessClass && GlobalConfig.retryCount == 0) {
            int chessLogo = resources.getIdentifier("chess_logo", "drawable", packageName);
            ((ImageView) this.view.findViewById(logoId)).setImageResource(chessLogo);
        }

        if (GlobalConfig.retryCount != 0) {
            ((ImageView) this.view.findViewById(logoId)).setImageResource(GlobalConfig.retryCount);
        }

        int versionId = resources.getIdentifier("version","id",packageName);
        TextView versionView = (TextView) this.view.findViewById(versionId);
        versionView.setText(GlobalConfig.sdkVersion);
        Log.e("SDK","SDK VERSION:" + GlobalConfig.sdkVersion);

        // All six ids must exist in the inflated layout, because each lookup result is used
        // without a null check.
        this.view.findViewById(signUpButtonId).setOnClickListener(this);
        this.view.findViewById(forgotButtonId).setOnClickListener(this);
        this.view.findViewById(loginButtonId).setOnClickListener(this);
        this.view.findViewById(visitorButtonId).setOnClickListener(this);
        this.view.findViewById(facebookButtonId).setOnClickListener(this);
        this.view.findViewById(googleButtonId).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Registration, FB, Google and visitor clicks mark the login start for EventTracker.
        // Password reset and typed login do not.
        if (view.getId() == signUpButtonId) {
            EventTracker.getInstance().markLoginStart();
            activity.showView(new RegisterView(activity));
        } else if (view.getId() == forgotButtonId) {
            activity.showView(new ForgotPasswordView(activity));
        } else if (view.getId() == loginButtonId) {
            // These are stored in fields before the request because LoginCallback reads them on
            // success to save the account.
            account = accountInput.getText().toString();
            password = passwordInput.getText().toString();

            // FB_LOGIN_PASSWORD is the value FbLoginCallback saves with an FB account. Typing it
            // opens the web login page instead of posting it to the login API.
            if ("FB_LOGIN_PASSWORD".equals(password)) {
                activity.showView(new WebLoginView(this.context, this.activity));
                return;
            }
            // Starts visitor login directly, without the storage permission request that the
            // visitor button makes.
            if ("TRY_LOGIN_PASSWORD".equals(password)) {
                activity.finish();
                MFSdk.getInstance().Login3(this.activity);
                return ;
            }

            if ("GG_LOGIN_PASSWORD".equals(password)) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(activity.googleApiClient);
                // Request code 1009 is the one MFActivity.onActivityResult routes to its Google
                // result handler. googleApiClient is assigned only in the 101 branch of
                // MFActivity.routeAction.
                activity.startActivityForResult(signInIntent, 1009);
                return;
            }

            MfApi.login(account, password, new LoginCallback(this));
        } else if (view.getId() == facebookButtonId) {
            EventTracker.getInstance().markLoginStart();
            activity.showView(new WebLoginView(this.context, this.activity));
            //FbLogin
        } else if (view.getId() == googleButtonId) {
            EventTracker.getInstance().markLoginStart();
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(activity.googleApiClient);
            activity.startActivityForResult(signInIntent, 1009);
        } else if (view.getId() == visitorButtonId) {
            EventTracker.getInstance().markLoginStart();
            // Visitor login continues only through StoragePermissionCallback, which calls Login3
            // once the permission is granted.
            requestStoragePermission();
        }
    }

    public void requestStoragePermission() {
        // Code 1002 is also used when StoragePermissionCallback opens the app settings page.
        PermissionHelper.requestPermissions(activity, 1002,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new StoragePermissionCallback(this)
        );
    }

}
