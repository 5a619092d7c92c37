/*
 * Holds the SDK's global view of the app in static fields: the application context, the game's
 * activity, a cached PackageInfo and a main-thread Handler. SdkApplication sets the context at
 * process start and AndroidSdk.onCreate sets the activity, so callers must not need either
 * earlier. It also provides an MD5 helper that the config uses to name its cache file.
 */
package com.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The SDK's view of the running app: the application context (given at process start), the
 * game's current activity (given by AndroidSdk.onCreate) and the main thread.
 */
public class SdkEnv {
    private static Context context;
    private static Activity activity;
    private static PackageInfo env;
    /**
     * Bound to the main looper when the class loads, so post runs its work on the main thread
     * whichever thread calls it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void setContext(Context context) {
        // Only the application context is kept. env is cleared so the next env() looks up the
        // package for the new context.
        SdkEnv.context = context.getApplicationContext();
        env = null;
    }

    public static void setActivity(Activity activity) {
        SdkEnv.activity = activity;
    }

    public static Context context() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * The running app's package, with its packageName and versionCode.
     */
    public static PackageInfo env() {
        // Looked up once and reused until setContext clears it.
        if (env == null) {
            try {
                env = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown unchecked; the running app's own package is expected to be found.
                throw new IllegalStateException(e);
            }
        }
        return env;
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * The lower-case hex MD5 digest of the text's UTF-8 bytes.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive, and %032x zero-pads it, so a digest that starts
            // with a zero byte still gives all 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
