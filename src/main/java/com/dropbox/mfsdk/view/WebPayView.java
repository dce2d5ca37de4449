/*
 * Hosts a web payment page in an MFWebView and gives its JavaScript a bridge named Morefun. The
 * page ends the flow through the bridge: onClose reports success and closes the activity,
 * onCallGooglePay starts GPBridgeActivity with the stored sku and the page's data, and
 * onActivateBrowser opens the given address in another app. onCallAmazonPay starts an Amazon
 * in-app purchase. The back button instead reports failure through WebBackClickListener.
 */
package com.dropbox.mfsdk.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.amazon.device.iap.PurchasingService;
import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.amazon.AmazonOrderHolder;
import com.dropbox.mfsdk.amazon.AmazonPayConfig;
import com.dropbox.mfsdk.google.GPBridgeActivity;

public class WebPayView extends FrameLayout {
    private MFWebView webView;
    MFActivity activity;
    private Context context;
    private FrameLayout container;
    private Resources resources;
    private String packageName;
    private String url;
    private String sku;

    public WebPayView(Context context, MFActivity activity , String url , String sku) {
        super(context);
        this.context = context;
        this.activity = activity ;
        this.url = url ;
        this.sku = sku;
        initView();
    }

    public void initView() {

        resources = getContext().getResources();
        packageName = getContext().getPackageName();
        container = (FrameLayout) LayoutInflater.from(this.getContext()).inflate(this.resources.getIdentifier("mf_view_web", "layout", this.packageName), this);
        webView = new MFWebView(getContext());
        container.addView(webView,0);
        View backButton = container.findViewById(resources.getIdentifier("back","id", packageName));
        backButton.setOnClickListener(new WebBackClickListener(this));

        // Registered before loadUrl so the interface is present when the page's scripts first run.
        webView.addJavascriptInterface(new PayJsBridge(), "Morefun");
        webView.loadUrl(url);
    }
    /**
     * When JavaScript calls these methods, they run on a WebView background thread, not the UI
     * thread.
     */
    private class PayJsBridge {

        //关闭对应H5页面
        @JavascriptInterface
        public void onClose(String data) {
            MFSdk.mfContext.listener.onSuccess(3, "success");
            activity.finish();
        }

        @JavascriptInterface
        public void onCallGooglePay(String data) {
            Intent intent = new Intent(context, GPBridgeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // sku comes from the constructor; data is the page's payload, passed through
            // unchanged.
            intent.putExtra("sku", sku);
            intent.putExtra("extraData", data);
            context.startActivity(intent);
            activity.finish();
        }

        //用系统浏览器打开网页
        @JavascriptInterface
        public void onActivateBrowser(String data) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            // data is parsed as a URI and given to whatever app handles ACTION_VIEW for it.
            i.setData(Uri.parse(data));
            context.startActivity(i);
            activity.finish();
        }

        @JavascriptInterface
        public void onCallAmazonPay(String data) {
            // The page's data is stored in AmazonOrderHolder.orderId before the purchase starts.
            // Unlike the other bridge calls, this one leaves the activity open.
            AmazonOrderHolder.orderId = data;
            String requestId = PurchasingService.purchase(AmazonPayConfig.sku);
            Log.d("Amazon", "onBuyOrangeClick: requestId (" + requestId + ")");
        }
    }
}
