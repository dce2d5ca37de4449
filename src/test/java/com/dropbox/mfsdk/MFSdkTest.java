/*
 * Drives MFSdk's login and logout entry points end to end against GameServer. Guest login (Login3)
 * reports result 2 and stores a token in the PrefStore. Login reuses a stored token, or starts the
 * activity with extra V = 101 when there is no token or it is refused. Logout reports result 4 and
 * clears both the token and GlobalConfig.loggedIn. AppsFlyer events accumulate in one shared list,
 * so each test clears it before the step whose events it checks.
 */
package com.dropbox.mfsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerLib;
import com.dropbox.mfsdk.utils.Crypto;
import com.dropbox.mfsdk.utils.PrefStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class MFSdkTest extends SdkTestBase {
    /**
     * The events list belongs to the AppsFlyerLib singleton, so clearing this field clears what
     * the SDK appends to.
     */
    private final List<String> events = AppsFlyerLib.getInstance().events;

    private String guestLogin() {
        MFSdk.getInstance().Login3(game);
        String r = awaitResult("onSuccess 2");
        // Clearing results after the wait keeps a later awaitResult("onSuccess 2") from matching
        // this login's line again.
        results.clear();
        return r;
    }

    private String token() {
        return PrefStore.getInstance(game).get("token");
    }

    @Test
    public void autoLoginWithStoredTokenReportsResignedResult() {
        initSdk();
        guestLogin();
        // Resetting loggedIn lets the test see Login set it again from the auto-login reply.
        GlobalConfig.loggedIn = false;
        events.clear();
        MFSdk.getInstance().Login(game);
        // substring(12) drops "onSuccess 2 " (9 + 1 + 1 + 1 characters), leaving the JSON reply.
        Map<String, Object> data = JSON.parseObject(awaitResult("onSuccess 2").substring(12));
        // The signature is taken out before re-signing, because Crypto.signResponse is compared
        // against the remaining fields only.
        String signature = (String) data.remove("signature");
        assertEquals(token(), data.get("token"));
        assertEquals(Crypto.signResponse(data), signature);
        assertTrue(GlobalConfig.loggedIn);
        assertEquals(data.get("username"), GlobalConfig.username);
        assertEquals(data.get("uuid"), GlobalConfig.uuid);
        assertEquals(GlobalConfig.uuid, AppsFlyerLib.getInstance().customerUserId);
        // An existing account gives only af_login, with no registration event.
        assertEquals(List.of("af_login"), events);
    }

    @Test
    public void loginWithoutOrWithRefusedTokenOpensLoginScreen() {
        initSdk();
        MFSdk.getInstance().Login(game);
        assertEquals(101, shadowOf(game).getNextStartedActivity().getIntExtra("V", 0));
        // A token the server refuses gives onFaild 2 with code 1003, then the same V = 101
        // activity.
        PrefStore.getInstance(game).put("token", "bad");
        MFSdk.getInstance().Login(game);
        assertEquals("onFaild 2 1003 invalid token", awaitResult("onFaild 2"));
        assertEquals(101, shadowOf(game).getNextStartedActivity().getIntExtra("V", 0));
    }

    @Test
    public void guestLoginSavesAccountAndTracksOnlyNewRegistration() throws Exception {
        initSdk();
        events.clear();
        String first = guestLogin();
        String saved = game.getSharedPreferences("info", 0).getString("sharep1", "");
        // The guest password is saved under "sharep1" in the "info" preferences as Base64 of the
        // encrypted UTF-8 bytes. Decoding and then decrypting yields the plain text.
        assertEquals("TRY_LOGIN_PASSWORD", new String(Crypto.decrypt(Base64.decode(saved, 0)), "UTF-8"));
        assertTrue(first.contains(token()));
        // The first guest login on a device counts as a new registration, so two events arrive in
        // this order. The repeat at the next guestLogin adds only af_login.
        assertEquals(List.of("af_complete_registration", "af_login"), events);
        events.clear();
        guestLogin();
        assertEquals(List.of("af_login"), events);
        // Removing ANDROID_ID leaves no device id, and Login3 then reports onFaild 2 with code
        // 1006.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        MFSdk.getInstance().Login3(game);
        assertEquals("onFaild 2 1006 device_id is required", awaitResult("onFaild 2"));
    }

    @Test
    public void logoutForgetsTokenAndReportsResult4() {
        initSdk();
        guestLogin();
        assertTrue(GlobalConfig.loggedIn);
        MFSdk.getInstance().Logout(game);
        awaitResult("onSuccess 4");
        // token() is null here because PrefStore.get finds the key in neither its session map nor
        // SharedPreferences.
        assertNull(token());
        assertFalse(GlobalConfig.loggedIn);
    }

    @Test
    public void hideNavHidesNavigationBar() {
        // A fresh activity without init shows that hideNav needs no SDK setup.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        MFSdk.getInstance().hideNav(other);
        int flags = other.getWindow().getDecorView().getSystemUiVisibility();
        // The mask isolates the hide-navigation bit, so other UI flags the call may set do not
        // affect the check.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
