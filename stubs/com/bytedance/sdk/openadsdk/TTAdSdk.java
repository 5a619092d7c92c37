/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: only the
 * members this project calls. It serves no real ads; see TTAdNative for how it answers.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static TTAdManager manager;

    /** Starts the ad service for this app; before it, getAdManager gives null. */
    public static void init(Context context, TTAdConfig config) {
        Log.d("TTAdSdk", "init appId=" + config.getAppId() + " appName=" + config.getAppName());
        manager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
