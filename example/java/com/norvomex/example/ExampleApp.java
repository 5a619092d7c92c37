/*
 * Drives the example app through a full start under Robolectric and prints its log. It takes the
 * application Robolectric built from the manifest, launches the activity named by the launch
 * intent, and advances the main looper until that activity starts another. It then builds that
 * next activity from the started intent and takes it through a pause and a resume.
 */
package com.norvomex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the example app under Robolectric as Android would and prints its log: the application
 * is created, the launcher activity (the splash screen) runs until it starts the game's activity,
 * which then runs, is paused and resumed.
 * Run: mvn -q test -Dtest=ExampleApp
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
    @Test
    public void start() throws Exception {
        // Robolectric has already created the manifest's application by this point, so anything
        // its onCreate logged sits in ShadowLog's buffer and is printed just below.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application " + app.getClass().getName() + " created");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        // From here on, log lines are echoed as they are written, so the buffer is not read again.
        ShadowLog.stream = System.out;

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("== launching " + launch.getComponent().getClassName());
        Activity splash = launch(launch);

        Intent next = null;
        // Polls in 100 ms steps of simulated time, at most 100 times (10 s), and stops at the
        // first activity the splash starts.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("== splash finished: " + splash.isFinishing() + ", starting " + next.getComponent().getClassName());
        // The class comes from the started intent, and the intent itself is passed along, so the
        // new activity gets what the splash put in it.
        ActivityController<? extends Activity> game = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }
}
