/*
 * Drives one scripted session of the example game in Robolectric. It starts a local GameServer,
 * points RemoteRequestUrl.Server at it, sets a fixed device id, grants the storage permission and
 * supplies the binder for the floating-window service, then launches the game. After each step it
 * pumps the main looper until the matching result line shows up in the game's log: 1 for init, 2
 * for login, 4 for logout.
 */
package com.dropbox.mfsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.provider.Settings;

import com.dropbox.mfsdk.floatwindow.FloatViewService;
import com.dropbox.mfsdk.request.RemoteRequestUrl;
import com.dropbox.mfsdk.view.MFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stub.server.GameServer;

/**
 * Runs the example game under Robolectric against the stand-in game server on 127.0.0.1: a new
 * player starts the game, asks to log in, picks the guest button, then logs out. The game prints
 * each result as it arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start(0);
        // Must be set before the activity is built, because init's requests append their paths to
        // Server when they are sent.
        RemoteRequestUrl.Server = server.url();
        System.out.println("game server stand-in at " + server.url());
        Application app = RuntimeEnvironment.getApplication();
        // Guest login sends ANDROID_ID as the account, so a fixed value gives the server a known
        // device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ServiceController<FloatViewService> floatService = Robolectric.buildService(FloatViewService.class);
        // Registers the binder that the bindService call in MFSdk.init will receive for
        // FloatViewService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class),
                floatService.get().onBind(null));

        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        floatService.create(); // as Android creates the bound service after the game's init asks for it
        waitFor(game, "onSuccess 1");

        game.login.performClick();
        // Clicking Login starts MFActivity through an intent. Building the activity from
        // getNextStartedActivity gives it that same intent, including its extras.
        MFActivity login = Robolectric.buildActivity(MFActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The button is found by its resource name in the app's package, and clicking it starts
        // the guest login.
        login.findViewById(app.getResources().getIdentifier("account_login_visitor", "id", app.getPackageName())).performClick();
        waitFor(game, "onSuccess 2");

        game.logout.performClick();
        // Logout reports 4 through mfContext.listener, and results reach the game through the
        // SDK's main handler, so the test still waits here.
        waitFor(game, "onSuccess 4");
        server.stop();
    }

    /**
     * Polls up to 1000 times, 10 ms apart, and runs the queued main-looper tasks each round so
     * posted results get delivered. If the text never contains the result, it throws
     * AssertionError.
     */
    private static void waitFor(ExampleGameActivity game, String result) throws InterruptedException {
        for (int i = 0; i < 1000 && !game.results.getText().toString().contains(result); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!game.results.getText().toString().contains(result)) {
            throw new AssertionError("no " + result);
        }
    }
}
