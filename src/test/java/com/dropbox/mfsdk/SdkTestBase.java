/*
 * Sets up every SDK test under Robolectric. Before each test it nulls the MFSdk and
 * CustomStyleDialog singletons, turns pay on with an empty channel, starts a GameServer with port
 * 0, points RemoteRequestUrl.Server at it, sets a device id and wires FloatViewService for
 * binding. The class is itself the IMFListenter passed to init. Each callback becomes one line in
 * results, which awaitResult searches while await pumps the main looper.
 */
package com.dropbox.mfsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dropbox.mfsdk.floatwindow.FloatViewService;
import com.dropbox.mfsdk.request.RemoteRequestUrl;
import com.dropbox.mfsdk.view.CustomStyleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.GameServer;

/**
 * Starts the stand-in game server on 127.0.0.1, points the SDK at it and records what the game's
 * listener receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase implements IMFListenter {
    protected GameServer server;
    protected Activity game;
    protected ServiceController<FloatViewService> floatService;
    protected final List<String> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The static "instance" fields are nulled by reflection so each test gets new singletons
        // rather than ones holding an earlier test's activity.
        for (Class<?> c : new Class<?>[]{MFSdk.class, CustomStyleDialog.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        GlobalConfig.payEnabled = true;
        GlobalConfig.channel = "";
        server = GameServer.start(0);
        RemoteRequestUrl.Server = server.url();
        Application app = RuntimeEnvironment.getApplication();
        // "device-1" matches the device id MfApiTest sends, and MFSdkTest clears it to test a
        // missing id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        floatService = Robolectric.buildService(FloatViewService.class);
        // Registers the binder from onBind, so an SDK bindService call for FloatViewService
        // connects without Robolectric creating the service itself.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class),
                floatService.get().onBind(null));
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Stopping the server lets the next test start a new one.
        server.stop();
    }

    /** MFSdk.init as a game calls it, waiting for result 1. */
    protected void initSdk() {
        MFSdk.getInstance().init(game, "app-1", "secret-1", this);
        floatService.create(); // as Android creates the bound service after init asks for it
        // init is asynchronous; the test proceeds only once result 1 is recorded.
        awaitResult("onSuccess 1");
    }

    @Override
    public void onSuccess(int resultCode, String msg) {
        // onSuccess(2, "x") records "onSuccess 2 x"; awaitResult matches on such prefixes.
        results.add("onSuccess " + resultCode + " " + msg);
    }

    @Override
    public void onFaild(int resultCode, int errorCode, String msg) {
        results.add("onFaild " + resultCode + " " + errorCode + " " + msg);
    }

    /** Runs the main looper until a result starting with prefix arrives; returns it. */
    protected String awaitResult(String prefix) {
        // A one-element array lets the lambda hand back the match, since it cannot assign a local
        // variable.
        String[] found = new String[1];
        await(() -> {
            // The earliest matching line wins, so an old entry with the same prefix would be
            // returned instead of a new one. This is why tests clear results between steps.
            for (String r : results) {
                if (r.startsWith(prefix)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the main looper, with short sleeps for the server's replies, until done holds. */
    protected static void await(BooleanSupplier done) {
        // The deadline is 10 seconds from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before each check so callbacks posted by finished requests run
            // first.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep gives the server's threads time to reply before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the SDK started, built and shown. */
    protected <T extends Activity> T startNext(Class<T> type) {
        // Takes the next activity the application recorded as started and runs it through setup.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
