/*
 * Shows the registration form and handles its three buttons. Back returns to a LoginView, the
 * rules link opens AgreementView, and sign-up reads the four fields and a device ID and sends them
 * through MfApi.register. Views are swapped through the activity's showView. The typed account and
 * password are kept in fields so RegisterResultCallback can save them after the reply arrives.
 */
package com.dropbox.mfsdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dropbox.mfsdk.MfApi;
import com.dropbox.mfsdk.utils.DeviceUtil;

public class RegisterView extends LinearLayout implements View.OnClickListener {

    private View rootView;
    private int backId;
    private int signUpId;
    private int ruleId;

    private Resources resources;
    private String packageName;

    private EditText mAccount;
    private EditText mPassword;
    private EditText mRePassword;
    private EditText mEmail;

    MFActivity activity;
    Context context;

    String account;
    String password;


    public RegisterView(Context context) {
        super(context);
        this.context = context ;
        // The context must be an MFActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (MFActivity) context ;
        initView();
    }

    public void initView() {
        resources = context.getResources();
        packageName = context.getPackageName();

        // Button IDs are looked up by name at runtime and kept, so onClick can tell which button
        // was pressed.
        this.backId = resources.getIdentifier("back", "id", packageName);
        this.signUpId = resources.getIdentifier("sign_up", "id", packageName);
        this.ruleId = resources.getIdentifier("rule", "id", packageName);

        // Inflated with this view as the root, so the form's children are added directly to this
        // LinearLayout.
        rootView = LayoutInflater.from(this.context).inflate(resources.getIdentifier("mf_register_layout", "layout", packageName), this);
        mAccount = rootView.findViewById(resources.getIdentifier("account", "id", packageName));
        mPassword = rootView.findViewById(resources.getIdentifier("password", "id", packageName));
        mRePassword = rootView.findViewById(resources.getIdentifier("re_password", "id", packageName));
        mEmail = rootView.findViewById(resources.getIdentifier("email", "id", packageName));

        rootView.findViewById(this.backId).setOnClickListener(this);
        rootView.findViewById(this.signUpId).setOnClickListener(this);
        rootView.findViewById(this.ruleId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == this.backId) {
            activity.showView(new LoginView(getContext(), 0, 0));
        } else if (v.getId() == this.signUpId) {
            // Stored in fields instead of locals because RegisterResultCallback reads them once
            // the request succeeds.
            account = mAccount.getText().toString();
            password = mPassword.getText().toString();
            String re_password = mRePassword.getText().toString();
            String email = mEmail.getText().toString();
            // Stays empty if the device ID lookup throws, and registration is still sent.
            String deviceId = "";
            try {
                deviceId = DeviceUtil.getDeviceId(v.getContext());
            } catch (Exception ex) {

            }
            // Nothing is checked locally; all four values go to the request exactly as typed.
            MfApi.register(account, password, re_password, email, deviceId, new RegisterResultCallback(this));
        } else if (v.getId() == this.ruleId) {
            activity.showView(new AgreementView(context , activity));
        }
    }
}
