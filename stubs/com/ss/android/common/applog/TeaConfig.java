/*
 * Replacement for the analytics library (com.ss.android.common.applog), which no registry here
 * serves: only the members this project calls. It sends nothing; each record is one JSON line in
 * Android's log under the tag "AppLog".
 */
package com.ss.android.common.applog;

/** The app's identity for analytics, made by TeaConfigBuilder. */
public class TeaConfig {
    final String appName;
    final String channel;
    final int aid;

    TeaConfig(String appName, String channel, int aid) {
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }
}
