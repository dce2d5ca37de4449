/*
 * Checks the floating overlay that FloatViewManager adds as the first child of the game's content
 * view: a DraggableFrameLayout holding the logo and a MenuView. Tapping the logo toggles the menu
 * beside it. Menu entries start V = 102 page activities at the addresses set by init, and
 * "tv_change" reports result 4. Releasing a drag near the right or left edge puts the logo flush
 * to that edge, and after idle time it slides half off. The test drives that slide by advancing
 * the main looper and calling computeScroll itself.
 */
package com.dropbox.mfsdk.floatview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dropbox.mfsdk.SdkTestBase;
import com.dropbox.mfsdk.floatwindow.ResourceUtils;
import com.dropbox.mfsdk.request.RemoteRequestUrl;
import com.dropbox.mfsdk.utils.DensityUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The in-activity overlay: logo tap menu, drag and snap, auto-hide, menu entries, hide. */
public class FloatOverlayTest extends SdkTestBase {
    DraggableFrameLayout d;
    MenuView menu;
    ViewGroup content;

    void show() throws Exception {
        // FloatViewManager's singleton is reset so show attaches to this test's game activity.
        java.lang.reflect.Field f = FloatViewManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        initSdk();
        FloatViewManager.getInstance().show();
        content = game.findViewById(android.R.id.content);
        d = (DraggableFrameLayout) content.getChildAt(0);
        menu = d.menuView;
        shadowOf(Looper.getMainLooper()).idle();
    }

    View item(String id) {
        // Menu entries are looked up by resource name through ResourceUtils.
        return menu.findViewById(ResourceUtils.getViewId(game, id));
    }

    void drag(int x0, int y0, int x, int y) {
        long t = android.os.SystemClock.uptimeMillis();
        // A finger's first move past the touch slop still lies on the logo, as the helper expects.
        for (int[] e : new int[][]{{0, x0, y0}, {2, x0 + Integer.signum(x - x0) * 20, y0}, {2, x, y}, {1, x, y}}) {
            d.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], e[2], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for the given seconds, then lets the logo's slide finish. */
    void idleThenSettle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // Thirty 100 ms steps give the slide 3 seconds; computeScroll is called by hand because no
        // draw pass calls it here.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            d.computeScroll();
        }
    }

    @Test
    public void logoTapShowsMenuBesideLogoEntriesOpenPagesAndHideHidesLogo() throws Exception {
        show();
        d.logoView.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // With the logo at its starting left position, the menu starts at x 0, level with posY.
        assertEquals(0, menu.getLeft());
        assertEquals(d.posY, menu.getTop());
        d.logoView.performClick();
        assertEquals(View.GONE, menu.getVisibility());
        for (String id : new String[]{"tv_account", "tv_fs", "tv_feedback"}) {
            d.logoView.performClick();
            item(id).performClick();
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(102, i.getIntExtra("V", 0));
            // The expected prefix depends on the entry: tv_fs maps to FB_Page, tv_account to
            // User_Center and tv_feedback to Customer.
            assertTrue(i.getStringExtra("R").startsWith(id.equals("tv_fs") ? RemoteRequestUrl.FB_Page
                    : id.equals("tv_account") ? RemoteRequestUrl.User_Center : RemoteRequestUrl.Customer));
            assertEquals(View.GONE, menu.getVisibility());
        }
        d.logoView.performClick();
        item("tv_change").performClick();
        awaitResult("onSuccess 4");
        FloatViewManager.getInstance().hide();
        // hide leaves the logo INVISIBLE rather than removing the overlay.
        assertEquals(View.INVISIBLE, d.logoView.getVisibility());
        FloatViewManager.getInstance().show();
        assertEquals(View.VISIBLE, d.logoView.getVisibility());
        // show after hide reuses the overlay instead of adding a second one.
        assertEquals(1, content.getChildCount());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        initSdk();
        FloatViewManager.getInstance().show();
        // After a new activity and init, show attaches the overlay to the new game's content view.
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof DraggableFrameLayout);
    }

    @Test
    public void dragSnapsToEdgesMenuFollowsSideAndIdleTucksLogoHalfOff() throws Exception {
        show();
        // px42 is 42 dp in pixels, the shift the menu items take while the logo sits on the left.
        int w = DraggableFrameLayout.getScreenWidth(game), px42 = DensityUtil.dpToPx(game, 42);
        View account = item("tv_account");
        float x0 = account.getX();
        d.logoView.performClick();
        // With the logo on the left, the account entry moves right by 42 dp from where it sat
        // while hidden.
        assertEquals(x0 + px42, account.getX(), 0.5f);
        drag(d.logoView.getLeft() + 5, d.logoView.getTop() + 5, w - 20, d.logoView.getTop() + 5);
        // Releasing at w - 20 snaps the logo flush right: posX = w - iconSize.
        assertEquals(w - d.iconSize, d.posX);
        assertEquals(View.GONE, menu.getVisibility());
        d.logoView.performClick();
        // With the logo on the right, the menu's right edge meets the screen's right edge and the
        // entry returns to its unshifted x.
        assertEquals(w, menu.getRight());
        assertEquals(x0, account.getX(), 0.5f);
        idleThenSettle(20);
        // After 20 idle seconds, half the logo is off screen. For example, w = 1080 and iconSize =
        // 100 give left = 1030.
        assertEquals(w - d.iconSize / 2, d.logoView.getLeft());
        d.logoView.performClick();
        idleThenSettle(0);
        // Tapping the tucked logo brings it back flush: left = w - iconSize.
        assertEquals(w - d.iconSize, d.logoView.getLeft());
        drag(d.logoView.getLeft() + d.iconSize / 2, d.logoView.getTop() + 5, 30, d.logoView.getTop() + 5);
        assertEquals(0, d.posX);
        idleThenSettle(20);
        // On the left edge the tuck mirrors this: left = -iconSize / 2.
        assertEquals(-d.iconSize / 2, d.logoView.getLeft());
    }
}
