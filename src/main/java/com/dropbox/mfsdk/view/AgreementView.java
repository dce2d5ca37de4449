/*
 * Builds the terms page that the registration form opens. It inflates a layout found by name at
 * runtime, puts an MFWebView under it, wires up the back button and loads the agreement address.
 */
package com.dropbox.mfsdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dropbox.mfsdk.request.RemoteRequestUrl;

public class AgreementView extends FrameLayout {
    private FrameLayout container;
    private MFWebView webView;
    private Resources resources;
    private String packageName;
    MFActivity activity;
    private Context context;

    public AgreementView(Context context, MFActivity activity) {
        super(context);
        this.activity = activity;
        this.context = context;
        initView();
    }

    public void initView() {

        resources = this.getContext().getResources();
        packageName = this.getContext().getPackageName();
        // Because this view is passed as the root, inflate returns this FrameLayout itself, and
        // the cast depends on that.
        container = (FrameLayout) LayoutInflater.from(this.getContext()).inflate(this.resources.getIdentifier("mf_view_web", "layout", this.packageName), this);
        webView = new MFWebView(getContext());
        // Index 0 puts the web view below the inflated children, so the back button is drawn on
        // top of the page.
        container.addView(webView,0);
        View backButton = container.findViewById(resources.getIdentifier("back","id", packageName));
        backButton.setOnClickListener(new AgreementBackListener(this));
        webView.loadUrl(RemoteRequestUrl.Agreement());
    }
}
