/*
 * Base for the TTFacade tests. It runs them under Robolectric, starts the example game the way
 * Android would, and reads back what the SDK logged. Tests call startGame first, then act, then
 * idle() so posted work runs before they assert. log and events read ShadowLog's buffer, and Calls
 * records AdListener callbacks as strings.
 */
package com.support.module.toutiao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.client.AdListener;
import com.norvomex.example.GameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start as Android and the example game join it: the application is created by Robolectric,
 * then the game's activity calls AndroidSdk.onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameStart {
    protected ActivityController<GameActivity> startGame() {
        // setup() takes the activity through create, start and resume, so AndroidSdk.onCreate has
        // already run.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        return game;
    }

    protected static void idle() {
        // Advances simulated time by 1 s and runs every main-looper task due by then, including
        // delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Only the messages, in the order they were logged under that tag.
     */
    protected static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The analytics records of that event, in order. */
    protected static List<JSONObject> events(String event) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (String line : log("AppLog")) {
            // Every "AppLog" line is parsed as JSON, so a line that is not JSON makes this throw
            // JSONException.
            JSONObject record = new JSONObject(line);
            if (record.getString("event").equals(event)) {
                found.add(record);
            }
        }
        return found;
    }

    /** An AdListener that notes each call. */
    protected static class Calls extends ArrayList<String> implements AdListener {
        @Override
        public void onAdClicked() {
            add("clicked");
        }

        @Override
        public void onAdShow() {
            add("show");
        }

        @Override
        public void onAdClosed() {
            add("closed");
        }

        @Override
        public void onAdLoadFails() {
            add("load fails");
        }

        @Override
        public void onAdReward(boolean skipped) {
            // Example: onAdReward(false) records "reward false".
            add("reward " + skipped);
        }
    }
}
