/*
 * Replacement for the analytics library (com.ss.android.common.applog), which no registry here
 * serves: only the members this project calls. It sends nothing; each record is one JSON line in
 * Android's log under the tag "AppLog".
 */
package com.ss.android.common.applog;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The analytics agent: init gives it the app's identity, onResume starts a session for an
 * activity and onPause ends it; every event is recorded with the aid, channel and session.
 */
public class TeaAgent {
    static final String TAG = "AppLog";

    private static TeaConfig config;
    private static String session;
    private static long sessionStart;

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
        record("init", null);
    }

    public static void onResume(Activity activity) {
        session = UUID.randomUUID().toString();
        sessionStart = System.currentTimeMillis();
        record("launch", page(activity, -1));
    }

    public static void onPause(Activity activity) {
        if (session == null) {
            return;
        }
        record("terminate", page(activity, System.currentTimeMillis() - sessionStart));
        session = null;
    }

    private static JSONObject page(Activity activity, long duration) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", activity.getClass().getName());
            if (duration >= 0) {
                params.put("duration", duration);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    /**
     * Writes one event as a JSON line in the log.
     */
    public static void record(String event, JSONObject params) {
        JSONObject line = new JSONObject();
        try {
            line.put("event", event);
            line.put("params", params == null ? new JSONObject() : params);
            if (config != null) {
                line.put("aid", config.aid);
                line.put("channel", config.channel);
                line.put("app_name", config.appName);
            }
            line.put("session_id", session == null ? JSONObject.NULL : session);
            line.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.i(TAG, line.toString());
    }
}
