/*
 * Exercises the SDK's floating window under Robolectric after a real login. login() pulls the
 * FloatView out of MFSdk's private floatViewService field by reflection. It checks the window
 * starts hidden over the game activity, then waits for Login3's success before the window shows;
 * every helper reads fv, so each test calls login() first. Touches are built with
 * MotionEvent.obtain and handed straight to fv.onTouch, and the fade is driven by sending the
 * handler's message and idling its looper, so no real time passes.
 */
package com.dropbox.mfsdk.floatwindow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.SdkTestBase;
import com.dropbox.mfsdk.config.SdkSettings;
import com.dropbox.mfsdk.request.RemoteRequestUrl;
import com.dropbox.mfsdk.utils.DensityUtil;
import com.dropbox.mfsdk.utils.PrefStore;
import com.dropbox.mfsdk.view.MFActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The floating window: shown on login, tap menu, drag and snap, fade, menu entries. */
public class FloatWindowTest extends SdkTestBase {
    /**
     * Null until login() assigns it; v, touch, tap, margin and opened all dereference it.
     */
    FloatView fv;

    void login() throws Exception {
        initSdk();
        // Reflection on the private field name: renaming floatViewService in MFSdk makes this
        // throw NoSuchFieldException.
        java.lang.reflect.Field f = MFSdk.class.getDeclaredField("floatViewService");
        f.setAccessible(true);
        fv = ((FloatViewService) f.get(MFSdk.getInstance())).floatView;
        assertSame(game, fv.context);
        assertEquals(View.GONE, fv.getVisibility());
        MFSdk.getInstance().Login3(game);
        // After the success callback the window's visibility is polled with await rather than
        // asserted once.
        awaitResult("onSuccess 2");
        await(() -> fv.getVisibility() == View.VISIBLE);
    }

    View v(String id) {
        // Views are found by resource name through ResourceUtils, not by R.id.
        return fv.findViewById(ResourceUtils.getViewId(fv.getContext(), id));
    }

    void touch(int action, int x, int y) {
        // Down and event time are both 0; the event skips touch dispatch and goes straight to
        // onTouch with the first child as the touched view.
        fv.onTouch(fv.getChildAt(0), MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void tap() {
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
        // The click is sent separately because handing events to onTouch directly does not produce
        // one.
        fv.getChildAt(0).performClick();
    }

    int margin(String id, boolean right) {
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) v(id).getLayoutParams();
        return right ? p.rightMargin : p.leftMargin;
    }

    Intent opened(String id) {
        v(id).performClick();
        // getNextStartedActivity removes the Intent it returns, so each started activity is seen
        // by one call only.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MFActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void loginShowsFloatTapTogglesMenuHideFloatHides() throws Exception {
        login();
        View menu = v("ll_menu");
        tap();
        assertEquals(View.VISIBLE, menu.getVisibility());
        tap();
        assertEquals(View.GONE, menu.getVisibility());
        MFSdk.getInstance().hideFloat();
        await(() -> fv.getVisibility() == View.GONE);
    }

    @Test
    public void dragMovesAndReleaseSnapsToNearerEdgeThenFades() throws Exception {
        login();
        int w = fv.getResources().getDisplayMetrics().widthPixels, dp52 = DensityUtil.dpToPx(fv.getContext(), 52);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 100, 10);
        // With the down at (10,10), a move to x 100 leaves the window at x 0, while the move to
        // (w/2+10, 60) below puts it at (w/2, 50), the pointer minus the down point.
        assertEquals(0, fv.layoutParams.x);
        touch(MotionEvent.ACTION_MOVE, w / 2 + 10, 60);
        assertEquals(w / 2, fv.layoutParams.x);
        assertEquals(50, fv.layoutParams.y);
        // A click in the middle of a drag must not open the menu.
        fv.getChildAt(0).performClick();
        assertEquals(View.GONE, v("ll_menu").getVisibility());
        // Released with the pointer at w/2+10 (down at 10) the window snaps to x = w; the next
        // drag, one pixel less at w/2+9, snaps to 0.
        touch(MotionEvent.ACTION_UP, w / 2 + 10, 60);
        assertEquals(w, fv.layoutParams.x);
        assertTrue(fv.isOnRight);
        // On the right tv_change gets a 52dp right margin and tv_account lacks the 52dp left
        // margin; the second drag checks the mirror case.
        assertEquals(dp52, margin("tv_change", true));
        assertNotEquals(dp52, margin("tv_account", false));

        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, w / 2 + 9, 80);
        touch(MotionEvent.ACTION_UP, w / 2 + 9, 80);
        assertEquals(0, fv.layoutParams.x);
        assertFalse(fv.isOnRight);
        assertEquals(dp52, margin("tv_account", false));
        assertNotEquals(dp52, margin("tv_change", true));

        tap();
        assertEquals(View.VISIBLE, v("ll_menu").getVisibility());
        // The handler's message 100 is sent by hand and the looper idled, so the fade runs at
        // once: alpha drops to 0.7, the open menu closes and the logo becomes mf_logo_left,
        // matching the left edge it last snapped to.
        fv.handler.sendEmptyMessage(100);
        shadowOf(fv.handler.getLooper()).idle();
        assertEquals(0.7f, fv.layoutParams.alpha, 0.001f);
        assertEquals(View.GONE, v("ll_menu").getVisibility());
        assertEquals(ResourceUtils.getDrawableId(fv.getContext(), "mf_logo_left"),
                shadowOf(fv.logoView.getDrawable()).getCreatedFromResId());
        // A touch down before the same message keeps the window at full alpha 1.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        fv.handler.sendEmptyMessage(100);
        shadowOf(fv.handler.getLooper()).idle();
        assertEquals(1f, fv.layoutParams.alpha, 0.001f);
    }

    @Test
    public void menuEntriesOpenPagesAndChangeAccountLogsOut() throws Exception {
        login();
        // The token login() saved is read because the expected page URLs embed it.
        String token = PrefStore.getInstance(game).get("token");
        Intent i = opened("tv_account");
        // Extra V is 102 and R is the user centre URL with the token, device_type=0 and
        // app_id=app-1.
        assertEquals(102, i.getIntExtra("V", 0));
        assertEquals(RemoteRequestUrl.User_Center + "?token=" + token + "&device_type=0&app_id=app-1", i.getStringExtra("R"));
        // Opening a page hides the floating window.
        assertEquals(View.GONE, fv.getVisibility());
        assertEquals(RemoteRequestUrl.FB_Page, opened("tv_fs").getStringExtra("R"));
        i = opened("tv_feedback");
        assertEquals(102, i.getIntExtra("V", 0));
        assertEquals(RemoteRequestUrl.Customer + "?app_id=app-1&token=" + token + "&device_type=0", i.getStringExtra("R"));
        // With customerMode "1" feedback opens with V 1021 and a URL whose second parameter is
        // app_name.
        SdkSettings.customerMode = "1";
        i = opened("tv_feedback");
        assertEquals(1021, i.getIntExtra("V", 0));
        assertTrue(i.getStringExtra("R").startsWith(RemoteRequestUrl.Customer + "?app_id=app-1&app_name="));

        i = opened("tv_account");
        MFActivity page = Robolectric.buildActivity(MFActivity.class, i).setup().get();
        // Content view, then its root, then the FloatWebView; its child 0 is the WebView and child
        // 1 finishes the page when clicked.
        FloatWebView web = (FloatWebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(i.getStringExtra("R"), shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());
        web.getChildAt(1).performClick();
        assertTrue(page.isFinishing());
        // With User_Center empty the account entry shows the warn_notice toast and starts no
        // activity.
        RemoteRequestUrl.User_Center = "";
        v("tv_account").performClick();
        assertEquals(ResourceUtils.getString(game, "warn_notice"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Change account ends in the "onSuccess 4" callback.
        v("tv_change").performClick();
        awaitResult("onSuccess 4");
    }
}
