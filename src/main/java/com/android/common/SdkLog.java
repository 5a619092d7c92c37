/*
 * Writes every SDK message to Android's debug log under one tag; a null message is logged as the
 * text "null".
 */
package com.android.common;

import android.util.Log;

/**
 * The SDK's log, written to Android's log.
 */
public class SdkLog {
    private static final String TAG = "SdkLog";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
