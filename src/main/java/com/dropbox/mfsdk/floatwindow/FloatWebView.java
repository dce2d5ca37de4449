/*
 * Builds a web page panel: the mf_floaview_web layout is inflated into this frame, an MFWebView
 * loads the given URL, and a 25 dp close button sits over it near the top-start corner, 5 dp in
 * and 10 dp down. The close button's listener finishes the hosting MFActivity.
 */
package com.dropbox.mfsdk.floatwindow;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dropbox.mfsdk.utils.DensityUtil;
import com.dropbox.mfsdk.view.MFActivity;
import com.dropbox.mfsdk.view.MFWebView;

public class FloatWebView extends FrameLayout{

    private MFWebView webView;
    private String url;
    private Button closeButton;
    
    MFActivity activity;
    private FrameLayout container;
    private String packageName;
    private Context context;
    private Resources resources;

    public FloatWebView(Context context,MFActivity activity,  String url) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.url = url;
        initViews();
    }

    public void initViews() {
        resources = context.getResources();
        packageName = context.getPackageName();
        webView = new MFWebView(activity);
        closeButton = new Button(context);
        
        // Inflating with this as the root attaches the layout and returns the root, so container
        // is this frame itself.
        container = (FrameLayout) LayoutInflater.from(context).inflate(
                resources.getIdentifier("mf_floaview_web", "layout", packageName), this);
        container.addView(webView, new WindowManager.LayoutParams());
        
        // getIdentifier returns 0 when no web_close drawable exists in the app package.
        int background = resources.getIdentifier("web_close", "drawable", packageName);
        closeButton.setBackgroundResource(background);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 25.0F),
                DensityUtil.dpToPx(context, 25.0F));
        params.gravity = Gravity.START | Gravity.TOP;
        params.setMargins(DensityUtil.dpToPx(context, 5.0F), DensityUtil.dpToPx(context, 10.0F), 0, 0);
        // Added after the web view, so the frame draws the button on top of the page.
        container.addView(closeButton,  params);

        webView.loadUrl(url);
        closeButton.setOnClickListener(new CloseClickListener(this));
        
    }

}
