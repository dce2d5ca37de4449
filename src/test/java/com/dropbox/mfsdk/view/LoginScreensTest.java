/*
 * Drives the login screens that MFSdk.Login opens, clicking views by R.id and checking callbacks
 * with awaitResult, plus Robolectric toasts, dialogs and started Intents. open() starts a login
 * and keeps the MFActivity it launched in a; click, text, type and shown all act on that activity,
 * and shown() gives the screen view under the content root. account() creates a user by posting
 * straight to the test server's /user/register, so a test can log in as that account, collide with
 * it or reset it. Several tests call open() more than once, each time on a new activity.
 */
package com.dropbox.mfsdk.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.R;
import com.dropbox.mfsdk.SdkTestBase;
import com.dropbox.mfsdk.utils.AccountStore;
import com.dropbox.mfsdk.utils.PrefStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** The login screen MFSdk.Login opens, driven as a player would. */
public class LoginScreensTest extends SdkTestBase {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private MFActivity a;

    private MFActivity open() {
        // An empty results list triggers initSdk; the clear then empties it again, so a later
        // open() initialises once more unless a callback arrived in between.
        if (results.isEmpty()) initSdk();
        results.clear();
        MFSdk.getInstance().Login(game);
        // startNext returns the MFActivity that Login started; it replaces a for every helper.
        return a = startNext(MFActivity.class);
    }

    private View shown() {
        // Content view, then its root; the root's first child is the screen being shown.
        return ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private void type(int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private void account(String name) throws Exception {
        // The request is built by hand, outside the SDK, so the account exists before any screen
        // opens.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/user/register").openConnection();
        c.setDoOutput(true);
        // The email is the name plus @x; the reset test relies on cy@x being on file.
        c.getOutputStream().write(("account=" + name + "&password=pw&confirm_password=pw&email=" + name + "@x").getBytes());
        // Reading the response makes the request complete; its body is ignored.
        c.getInputStream().close();
    }

    @Test
    public void accountLoginAndRefusal() throws Exception {
        account("ann");
        open();
        type(R.id.account, "ann");
        type(R.id.password, "bad");
        click(R.id.login);
        // A wrong password gives failure code 1001 on callback 2, with the same text shown as a
        // toast.
        assertEquals("onFaild 2 1001 wrong account or password", awaitResult("onFaild 2"));
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        type(R.id.password, "pw");
        click(R.id.login);
        assertTrue(awaitResult("onSuccess 2").contains("\"username\":\"ann\""));
        assertTrue(a.isFinishing());
        // Success finishes the activity and stores a token.
        assertNotNull(PrefStore.getInstance(game).get("token"));
        MFSdk.getInstance().Logout(game);
        // After Logout a new login screen comes filled with the last account and password.
        open();
        assertEquals("ann", text(R.id.account));
        assertEquals("pw", text(R.id.password));
    }

    @Test
    public void savedPlaceholderPasswordsTakeTheirRoutes() {
        // The saved placeholder password picks the route: FB_LOGIN_PASSWORD opens WebLoginView,
        // GG_LOGIN_PASSWORD starts an activity for result 1009, and TRY_LOGIN_PASSWORD logs in a
        // guest and closes the screen.
        AccountStore.saveAccount(RuntimeEnvironment.getApplication(), "u", "FB_LOGIN_PASSWORD");
        open();
        click(R.id.login);
        assertTrue(shown() instanceof WebLoginView);
        AccountStore.saveAccount(a, "u", "GG_LOGIN_PASSWORD");
        open();
        click(R.id.login);
        assertEquals(1009, shadowOf(a).getNextStartedActivityForResult().requestCode);
        AccountStore.saveAccount(a, "u", "TRY_LOGIN_PASSWORD");
        open();
        click(R.id.login);
        assertTrue(a.isFinishing());
        assertTrue(awaitResult("onSuccess 2").contains("guest_"));
    }

    @Test
    public void signUpWithAgreementAndTakenAccount() throws Exception {
        account("bob");
        open();
        click(R.id.sign_up);
        click(R.id.rule);
        // The agreement link swaps in AgreementView, and back returns to RegisterView.
        assertTrue(shown() instanceof AgreementView);
        click(R.id.back);
        assertTrue(shown() instanceof RegisterView);
        type(R.id.account, "bob");
        type(R.id.password, "pw");
        type(R.id.re_password, "pw");
        type(R.id.email, "b@x");
        click(R.id.sign_up);
        // bob was created by account(), so sign-up fails with 1002 and a toast.
        assertEquals("onFaild 2 1002 account already exists", awaitResult("onFaild 2"));
        assertEquals("account already exists", ShadowToast.getTextOfLatestToast());
        // Only the account name changes for the retry; the other fields keep what was typed.
        type(R.id.account, "bob2");
        click(R.id.sign_up);
        assertTrue(awaitResult("onSuccess 2").contains("\"username\":\"bob2\""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void passwordResetSendsMailOrShowsRefusal() throws Exception {
        account("cy");
        open();
        click(R.id.forgot_psw);
        assertTrue(shown() instanceof ForgotPasswordView);
        type(R.id.email, "no@x");
        click(R.id.find_psw);
        // The refusal arrives as a toast after a server round trip, so it is awaited.
        await(() -> "no account with this email".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.email, "cy@x");
        click(R.id.find_psw);
        // A known email returns to LoginView with the sent-mail toast.
        await(() -> shown() instanceof LoginView);
        assertEquals(a.getString(R.string.mf_send_email_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookWebLoginAndBack() {
        open();
        click(R.id.account_login_fb);
        click(R.id.back);
        // Back from the Facebook web page reports failure 106 with a fail status body and closes
        // the screen.
        assertEquals("onFaild 2 106 {\"status\":\"fail\"}", awaitResult("onFaild 2"));
        assertTrue(a.isFinishing());
        open();
        click(R.id.account_login_fb);
        View web = ((ViewGroup) shown()).getChildAt(0);
        ((WebLoginView.FbJsInterface) shadowOf((android.webkit.WebView) web).getJavascriptInterface("Morefun"))
                .FB_Login("42", "Fay", "f");
        assertTrue(awaitResult("onSuccess 2").contains("\"username\":\"fb_42\""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void googleSignInShownByPortalAndLogsIn() {
        server.setLoginPortal("facebook");
        open();
        // With google missing from the portal list the Google button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.account_login_google).getVisibility());
        server.setLoginPortal("facebook,google");
        // Clearing results makes open() call initSdk again, so the SDK is set up anew after the
        // portal list changes.
        results.clear();
        open();
        click(R.id.account_login_google);
        Intent data = new Intent().putExtra("id", "7").putExtra("email", "g@x").putExtra("name", "G");
        // The sign-in Intent is answered with extras id, email and name, which GoogleSignInApi
        // reads back; id 7 becomes username gg_7.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        assertTrue(awaitResult("onSuccess 2").contains("\"username\":\"gg_7\""));
    }

    @Test
    public void guestButtonWithStoragePermissionLogsIn() {
        // With the storage permission granted first, the guest button logs in without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        open();
        click(R.id.account_login_visitor);
        assertTrue(awaitResult("onSuccess 2").contains("guest_"));
    }

    @Test
    public void guestButtonDeniedShowsNoticeOrSettings() {
        String[] perms = {STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Two rounds deny the permission: the first with a rationale, the second without.
        for (boolean rationale : new boolean[]{true, false}) {
            open();
            click(R.id.account_login_visitor);
            click(R.id.account_login_visitor); // asked again while pending: answered empty, not granted
            assertEquals(STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
            // Started activities are cleared before each answer, so what remains after the loop
            // was started by the last, no-rationale answer.
            shadowOf(a).clearNextStartedActivities();
            shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, rationale);
            a.onRequestPermissionsResult(1002, perms, denied);
        }
        // The latest dialog is titled auth_notice, the no-rationale denial opens the app's
        // settings page, and the screen stays open.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.auth_notice), shadowOf(d).getTitle().toString());
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(a.isFinishing());
    }
}
