/*
 * Tests SplashActivity, the launcher activity, on each way it can leave for GameActivity: after a
 * shown ad, with no splash code id, with a load that brings no ad, and after a stop and restart.
 * It also checks that a numeric splash id throws. Tests change the app's manifest meta-data before
 * launching, because SplashActivity reads its splash id from there.
 */
package com.support.module.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.NoAdNative;
import com.norvomex.example.GameActivity;
import com.norvomex.sdk.toutiao.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class SplashActivityTest extends GameStart {
    private static ActivityController<SplashActivity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Also checks that the manifest's launcher is SplashActivity.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        // The package's live meta-data bundle, so a change made here is what SplashActivity reads
        // on its next launch.
        return shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    private static void assertWentToGame(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        // Leaving must both start GameActivity and finish the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsThePlaceholderThenTheAdThenGoesToTheStartupClass() throws Exception {
        SplashActivity splash = launch().get();
        ImageView placeholder = splash.findViewById(R.id.tt_splash_placeholder);
        assertNotNull(placeholder.getDrawable());

        // The ad loads after setup: only once 100 ms has passed is the container's one child there
        // and the load for 887001 logged.
        idleFor(100);
        ViewGroup container = splash.findViewById(R.id.tt_splash_container);
        assertEquals(1, container.getChildCount());
        assertTrue(log("TTAdSdk").contains("load splash codeId=887001"));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Within 3 s more of simulated time, the splash moves on to the game.
        idleFor(3000);
        assertWentToGame(splash);
    }

    @Test
    public void aSplashWithoutCodeIdGoesStraightToTheStartupClass() throws Exception {
        // With "tt" as the splash id, no load happens and the splash leaves within 100 ms.
        metaData().putString(SplashActivity.APP_SPLASHID_PROPERTY, "tt");
        SplashActivity splash = launch().get();

        idleFor(100);
        assertWentToGame(splash);
    }

    @Test
    public void aLoadWithoutAnAdGoesToTheStartupClass() throws Exception {
        SplashActivity splash = launch().get();
        // Replaced after setup and before the 100 ms idle, so the posted load uses NoAdNative.
        ReflectionHelpers.setField(splash, "mTTAdNative", new NoAdNative(splash));

        idleFor(100);
        assertWentToGame(splash);
    }

    @Test
    public void aNumericSplashIdThrows() {
        // An int under the same key fails, and the message begins "Splash Ids cannot".
        metaData().putInt(SplashActivity.APP_SPLASHID_PROPERTY, 887001);
        RuntimeException thrown = assertThrows(RuntimeException.class, SplashActivityTest::launch);
        assertTrue(thrown.getMessage().startsWith("Splash Ids cannot"));
    }

    @Test
    public void resumingAfterStopGoesToTheStartupClass() throws Exception {
        ActivityController<SplashActivity> controller = launch();
        // Coming back to the foreground after a stop leaves for the game without waiting for an
        // ad.
        controller.pause().stop().restart().start().resume();

        assertWentToGame(controller.get());
    }
}
