package com.dropbox.mfsdk.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dropbox.mfsdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** A web page's file chooser: started for result 9001, the pick or the cancel reaches the page. */
public class FileChooserTest extends SdkTestBase {

    @Test
    public void fileChooserHandsPickedUriOrNullToPage() {
        initSdk();
        MFActivity page = Robolectric.buildActivity(MFActivity.class, new Intent(game, MFActivity.class)
                .putExtra("V", 102).putExtra("R", server.url() + "/page/user_center")).setup().get();
        ViewGroup panel = (ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        WebView web = (WebView) panel.getChildAt(0);
        List<Object> got = new ArrayList<>();
        Uri uri = Uri.parse("content://media/picked.jpg");
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got.add(v), null));
            ShadowActivity.IntentForResult req = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(9001, req.requestCode);
            assertEquals(Intent.ACTION_CHOOSER, req.intent.getAction());
            shadowOf(page).receiveResult(req.intent, result, new Intent().setData(uri));
        }
        assertArrayEquals(new Uri[]{uri}, (Uri[]) got.get(0));
        assertNull(got.get(1));
        assertEquals(2, got.size());
    }
}
