/*
 * Replacement for the analytics library (com.ss.android.common.applog), which no registry here
 * serves: only the members this project calls. It sends nothing; each record is one JSON line in
 * Android's log under the tag "AppLog".
 */
package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

public class AppLogNewUtils {
    public static void onEventV3(String event, JSONObject params) {
        TeaAgent.record(event, params);
    }
}
