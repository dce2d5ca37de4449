/*
 * Runs MFSdk.init against the local GameServer and checks what a successful init leaves behind. It
 * stores the init reply in the PrefStore, rebuilds the RemoteRequestUrl page addresses from the
 * server's base URL, sets the notice state and reports result 1. A wrong server path makes init
 * report onFaild 1 with the HTTP status. The notice tests configure the server's notice before
 * calling initSdk, then read the CustomStyleDialog singleton. The loop test runs several inits in
 * one test, so it clears results itself for each row.
 */
package com.dropbox.mfsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.dropbox.mfsdk.model.InitConfig;
import com.dropbox.mfsdk.model.NoticeInfo;
import com.dropbox.mfsdk.request.RemoteRequestUrl;
import com.dropbox.mfsdk.view.CustomStyleDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class InitTest extends SdkTestBase {

    @Test
    public void initFillsConfigAndReportsResult1() {
        initSdk();
        // PrefStore.get finds this value in its session map, because put keeps values that are not
        // Strings there; a String would be read from SharedPreferences instead.
        InitConfig config = GlobalConfig.prefStore.get("init");
        assertEquals("facebook,google", config.login_portal);
        assertEquals(server.url() + "/page/user_center", RemoteRequestUrl.User_Center);
        assertEquals(server.url() + "/page/fb", RemoteRequestUrl.FB_Page);
        assertEquals(server.url() + "/page/customer", RemoteRequestUrl.Customer);
        assertEquals("on", NoticeInfo.state);
        assertFalse(CustomStyleDialog.getInstance(game).isShowing());
        // The xtj token is stored by a separate request that can finish after result 1, so the
        // test polls for it rather than reading it once.
        await(() -> GlobalConfig.prefStore.get("xtj_token") != null);
    }

    @Test
    public void initFailureReportsOnFaild1() {
        // Appending "/none" makes the init request miss, so the reply is a 404. Only the prefix is
        // fixed; the text after the status is not compared.
        RemoteRequestUrl.Server = server.url() + "/none";
        MFSdk.getInstance().init(game, "app-1", "secret-1", this);
        assertTrue(awaitResult("onFaild 1").startsWith("onFaild 1 404 "));
    }

    @Test
    public void noticeOfALaterInitShowsOnThatInitsActivity() {
        server.setNotice("Maintenance", "", "on");
        initSdk();
        // The first activity is finished and replaced before the second init. This checks that the
        // notice binds to the activity passed to the latest init, not one kept from the first.
        game.finish();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        results.clear();
        initSdk();
        CustomStyleDialog dialog = (CustomStyleDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the activity, so getBaseContext is what is compared by
        // identity with the new game.
        assertSame(game, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }

    @Test
    public void noticeButtonTakesItsFourPaths() {
        String link = "http://news";
        // Each row holds {link, notice state, expected payEnabled after the button, dialog still
        // showing}. For example, {link, "on"} keeps pay on, leaves the dialog open and opens the
        // link in a browser. {"", "off"} turns pay off, closes the dialog and starts the V = 101
        // activity.
        Object[][] cases = {{"", "on", true, false}, {"", "off", false, false},
                {link, "on", true, true}, {link, "off", false, false}};
        for (Object[] c : cases) {
            results.clear();
            server.setNotice("Maintenance", (String) c[0], (String) c[1]);
            initSdk();
            CustomStyleDialog dialog = CustomStyleDialog.getInstance(game);
            assertTrue(dialog.isShowing());
            assertEquals("Maintenance", ((TextView) dialog.findViewById(R.id.modle_notice)).getText().toString());
            dialog.findViewById(R.id.notice_suer).performClick();
            assertEquals(c[2], GlobalConfig.payEnabled);
            assertEquals(c[3], dialog.isShowing());
            Intent next = shadowOf(game).getNextStartedActivity();
            // The link branch is tested first, so {link, "off"} expects the browser intent rather
            // than the 101 activity.
            if (link.equals(c[0])) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals(link, next.getDataString());
            } else if (c[1].equals("off")) {
                assertEquals(101, next.getIntExtra("V", 0));
            } else {
                // An "on" notice with no link starts nothing, so no started activity is left.
                assertNull(next);
            }
        }
    }
}
