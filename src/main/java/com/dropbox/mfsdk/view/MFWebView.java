/*
 * Sets up a WebView for the SDK's pages and handles what those pages ask of the app. Page starts
 * and progress updates show the shared MFSdk progress dialog, and completion hides it. sms links
 * and one payment host go to other apps. window.open creates a child MFWebView inside the opener,
 * which is removed again when it closes. File inputs open an image chooser with an optional camera
 * capture. The pending file callback and photoPath are static, so all instances share them.
 */
package com.dropbox.mfsdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MFWebView extends WebView {
    public static ValueCallback<Uri> uploadCallback;
    /**
     * Only one file request can be pending across all instances; onShowFileChooser answers any
     * older one before replacing it.
     */
    public static ValueCallback<Uri[]> filePathCallback;
    private MFActivity activity;

    public MFWebView(Context context) {
        super(context);
        // The context must be an MFActivity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (MFActivity) context;
        initSettings();
    }

    private void initSettings() {
        // 100 starts pages at 100 percent scale instead of the WebView's default fitting.
        setInitialScale(100);
        setWebChromeClient(new MFWebChromeClient());
        setWebViewClient(new MFWebViewClient());
        getSettings().setJavaScriptEnabled(true); //启用js
        getSettings().setBuiltInZoomControls(true); //启用内置缩放装置
        getSettings().setSupportZoom(true);
        getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        // Together with automatic window opening, this lets window.open reach onCreateWindow
        // below.
        getSettings().setSupportMultipleWindows(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setLightTouchEnabled(true); //设置用鼠标激活被选项
        getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes.
        getSettings().setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小，8M

        // The application cache is kept in the app's private cache directory.
        String appCacheDir = this.getContext().getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(appCacheDir);
        getSettings().setAllowFileAccess(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setLoadWithOverviewMode(true);
    }

    public static String photoPath;
    /**
     * Creates an empty JPEG in the public Pictures directory, named img_ plus the current time to
     * the second. createTempFile adds random digits so two calls in the same second do not
     * collide.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    public class MFWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The dialog is shared SDK state and is only shown when it is not already up.
            if (!MFSdk.mProgressDialog.isShowing())
                MFSdk.mProgressDialog.show();
        }

        public void onPageFinished(WebView view, String url) {
            //Load DOM Image
            MFWebView.this.getSettings().setBlockNetworkImage(false);
            super.onPageFinished(view, url);

            if (MFSdk.mProgressDialog.isShowing()) {
                MFSdk.mProgressDialog.dismiss();
            }

            if (url.contains("notice/detail")) {
                url.split("noticeID=");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL beginning with sms is sent to a messaging app instead of being loaded here.
            if (url.startsWith("sms")) {
                //发送短信
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                // setData clears the type that setType just set, so the intent carries only the
                // URI.
                intent.setData(Uri.parse(url));
                // NEW_TASK is set because the start goes through the view's context, not an
                // Activity call.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            }
            //跳转到其他应用
            if (url.startsWith("https://web-pay.line.me")) {
                // URLs on this payment host are opened by whatever app handles ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            }
            // false lets the WebView load every other URL itself.
            return false;
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    public class MFWebChromeClient extends WebChromeClient {

        public WebView popupView = null;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 means loading has finished; any lower value reopens the dialog if it was closed.
            if (newProgress == 100) {
                MFSdk.mProgressDialog.dismiss();
            } else {
                if (!MFSdk.mProgressDialog.isShowing())
                    MFSdk.mProgressDialog.show();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The popup is another MFWebView, so it gets the same settings and clients, including
            // this popup handling.
            popupView = new MFWebView(getContext());
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            view.addView(popupView, linearLayoutParams);
            // The new view has to be placed in the WebViewTransport and the message sent;
            // otherwise the opened window is never connected to the page.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onCloseWindow(WebView view) {
            // Called on the popup's own client: view is the popup, added to the page that opened it.
            if (view.getParent() instanceof WebView) {
                view.setVisibility(View.GONE);
                ((WebView) view.getParent()).removeView(view);
            }
            // The dialog is closed whether or not a popup was removed.
            if (MFSdk.mProgressDialog != null) {
                MFSdk.mProgressDialog.dismiss();
            }
        }

        //Activity调用WebView的文件上传
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            //Run this to ensure a save instance
            if (MFWebView.filePathCallback != null) {
                // An earlier pending callback is answered with null first, so it does not wait
                // forever once it is replaced.
                MFWebView.filePathCallback.onReceiveValue(null);
            }
            // Returning true below promises the WebView that this stored callback will be called
            // with the result.
            MFWebView.filePathCallback = filePathCallback;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there is a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                File photoFile = null;
                try {
                    // If creating the file fails, photoFile stays null and the camera option is
                    // dropped below.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    LogUtil.log("Image file creation failed" + ex);
                }
                if (photoFile != null) {
                    // The file: prefix turns the path into a URI string for the same file the
                    // camera is told to write to.
                    photoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra("PhotoPath", photoPath);
                    // EXTRA_OUTPUT tells the camera app to write the full-size image into this
                    // file.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }
            // The gallery side accepts any image type, limited to content that can be opened as a
            // stream.
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");
            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                // With an empty array the chooser offers only the gallery picker.
                intentArray = new Intent[0];
            }
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            // The camera intent is added to the chooser as an extra entry next to the gallery
            // target.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            //Run Activity or open camera
            activity.startActivityForResult(chooserIntent, 9001);
            return true;
        }
    }
}
