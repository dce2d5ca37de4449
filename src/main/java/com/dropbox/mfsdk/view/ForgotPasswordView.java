/*
 * Shows the forgot-password form inside MFActivity, resolving its layout and view ids by name from
 * the host app's resources at run time. The back button swaps a new login form into the activity.
 * The submit button sends the email, exactly as typed, to the forgot-password API with a
 * ForgotPasswordCallback. That callback reads this view's activity, resources and packageName
 * fields.
 */
package com.dropbox.mfsdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dropbox.mfsdk.MfApi;

public class ForgotPasswordView extends LinearLayout implements View.OnClickListener {
    private EditText emailInput;
    private int submitButtonId;
    private int backButtonId;
    private Context context;
    MFActivity activity;
    Resources resources;
    String packageName;
    private View view;

    /**
     * The context must be an MFActivity, because it is cast for showView; any other context throws
     * ClassCastException here.
     */
    public ForgotPasswordView(Context context) {
        super(context);
        this.context = context;
        this.activity = (MFActivity) context;
        init();
    }

    /**
     * Sets the fields that onClick and ForgotPasswordCallback depend on, so it has to run before
     * the view can receive clicks.
     */
    public void init(){
        this.resources = context.getResources();
        packageName = context.getPackageName();

        // getIdentifier returns 0 for a missing name, and the lookups below use their results
        // without null checks, so these ids must exist in the inflated layout.
        this.submitButtonId = resources.getIdentifier("find_psw", "id", packageName);
        this.backButtonId = resources.getIdentifier("back", "id", packageName);

        int layoutId = resources.getIdentifier("mf_forgot_password_layout", "layout", packageName);
        this.view = LayoutInflater.from(context).inflate(layoutId, this);

        int emailId = resources.getIdentifier("email", "id", packageName);
        emailInput = (EditText)this.view.findViewById(emailId);

        this.view.findViewById(backButtonId).setOnClickListener(this);
        this.view.findViewById(submitButtonId).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == backButtonId) {
            activity.showView(new LoginView(activity, 0, 0));
        } else if (view.getId() == submitButtonId) {
            String email = emailInput.getText().toString();
            MfApi.forgotPassword(email, new ForgotPasswordCallback(this));
        }
    }


}
