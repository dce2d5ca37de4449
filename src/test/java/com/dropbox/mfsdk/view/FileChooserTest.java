/*
 * Opens MFActivity on the test server's user centre page, finds the WebView under the content
 * view, and calls its WebChromeClient callbacks directly through Robolectric's shadow to check
 * popups and the file chooser.
 */
package com.dropbox.mfsdk.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dropbox.mfsdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A web page's file chooser: started for result 9001, the pick or the cancel reaches the page. A
 * popup the page opens is removed when its script closes it.
 */
public class FileChooserTest extends SdkTestBase {
    MFActivity page;

    WebView openPage() {
        initSdk();
        // R points at the test server's /page/user_center; V is 102, as for the user centre in the
        // floating window test.
        page = Robolectric.buildActivity(MFActivity.class, new Intent(game, MFActivity.class)
                .putExtra("V", 102).putExtra("R", server.url() + "/page/user_center")).setup().get();
        // Content view, then root, then panel: the page's WebView is the panel's first child.
        ViewGroup panel = (ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        return (WebView) panel.getChildAt(0);
    }

    @Test
    public void popupClosedByItsScriptIsRemovedFromPage() {
        WebView web = openPage();
        // onCreateWindow receives a Message whose obj is a WebViewTransport, as WebView expects;
        // returning true accepts the popup.
        Message open = Message.obtain(new Handler(Looper.getMainLooper()), 0, web.new WebViewTransport());
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, open));
        // The popup is read as the last child of web, so the chrome client must add it to that
        // WebView.
        WebView popup = (WebView) web.getChildAt(web.getChildCount() - 1);
        shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
        assertNull(popup.getParent());
    }

    @Test
    public void fileChooserHandsPickedUriOrNullToPage() {
        WebView web = openPage();
        List<Object> got = new ArrayList<>();
        Uri uri = Uri.parse("content://media/picked.jpg");
        // The chooser runs twice, answered first with RESULT_OK and then with RESULT_CANCELED.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got.add(v), null));
            ShadowActivity.IntentForResult req = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(9001, req.requestCode);
            assertEquals(Intent.ACTION_CHOOSER, req.intent.getAction());
            // The data Intent holding uri is the same both times, so only the result code decides
            // whether the page gets the uri or null.
            shadowOf(page).receiveResult(req.intent, result, new Intent().setData(uri));
        }
        // got[0] is the picked uri wrapped in an array, got[1] is null for the cancel, and nothing
        // else was delivered.
        assertArrayEquals(new Uri[]{uri}, (Uri[]) got.get(0));
        assertNull(got.get(1));
        assertEquals(2, got.size());
    }
}
