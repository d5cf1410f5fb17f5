package com.lansanix.tools.vwallp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.lansanix.common.ap.DyStar;
import com.lansanix.tools.vwallp.activity.MainActivity;
import com.lansanix.tools.vwallp.comm.SzFjSplashActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.WallpaperServer;

/**
 * Runs the app under Robolectric against the stub wallpaper server, started once on a free port
 * and set as the server's base address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static WallpaperServer server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            server = WallpaperServer.start(0);
        }
        DyStar.get().set("api_url", server.getBaseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Runs the main looper, where replies and task results land, until the condition holds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Starts the launcher as a first-time user, agrees to the terms and follows on to the main
     * screen.
     */
    public static MainActivity launchToMain() {
        SzFjSplashActivity splash = Robolectric.buildActivity(SzFjSplashActivity.class).setup().get();
        splash.findViewById(R.id.privacy_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
