/*
 * Shows a web page for FB login inside MFActivity. init inflates the web layout by name, places an
 * MFWebView beneath its other children and hooks the back button to BackClickListener. It then
 * exposes FbJsInterface to the page before loading the URL from RemoteRequestUrl.JSFB. The page
 * calls FB_Login, which sends the id to the FB login API with an FbLoginCallback.
 */
package com.dropbox.mfsdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.dropbox.mfsdk.MfApi;
import com.dropbox.mfsdk.request.RemoteRequestUrl;

public class WebLoginView extends FrameLayout {

    private FrameLayout container;
    private MFWebView webView;
    MFActivity activity;
    Context context;
    private Resources resources;
    private String packageName;

    public WebLoginView(Context context, MFActivity activity) {
        super(context);
        this.activity = activity;
        this.context = context;
        init();
    }

    public void init() {

        resources = getContext().getResources();
        packageName = getContext().getPackageName();

        int layoutId = resources.getIdentifier("mf_view_web", "layout", packageName);
        container = (FrameLayout) LayoutInflater.from(getContext()).inflate(layoutId, this);

        webView = new MFWebView(getContext());
        // Index 0 puts the web view at the bottom of the frame, so the layout's back button is
        // drawn above it.
        container.addView(webView, 0);

        container.findViewById(resources.getIdentifier("back", "id", packageName)).setOnClickListener(new BackClickListener(this));

        // A JavaScript interface takes effect from the next page load, so it is added before
        // loadUrl.
        webView.addJavascriptInterface(new FbJsInterface(), "Morefun");

        String url = RemoteRequestUrl.JSFB();
        webView.loadUrl(url);
    }

    class FbJsInterface {
        final WebLoginView webLoginView = WebLoginView.this;

        private FbJsInterface() {
        }

        @JavascriptInterface
        public void FB_Login(String fbId, String fbName, String sex) {
            MfApi.fbLogin(fbId, new FbLoginCallback(this, fbId));
        }
    }
}
