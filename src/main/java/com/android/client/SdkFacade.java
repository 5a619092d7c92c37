/*
 * Declares the calls a client SDK exposes: tracking for screens, category events, labelled values
 * and event maps; loading and showing full-screen and reward ads that report to an AdListener; and
 * hooks for activity create, resume, pause, quit and SDK initialization.
 */
package com.android.client;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public interface SdkFacade {
    void track(String screenName);

    void track(String category, String event);

    void track(String category, String event, String label, int value);

    void track(String event, Map<String, Object> values);

    void loadFullAd(String ad, AdListener listener);

    void showFullAd(String ad, AdListener listener);

    void showRewardAd(String ad, AdListener listener);

    void onCreate(Activity activity, JSONObject savedInstanceState, AndroidSdk.Builder builder);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onQuit();

    void sdkInitialized(Context context);
}
