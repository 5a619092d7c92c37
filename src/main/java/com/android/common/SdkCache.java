/*
 * Stores SDK files as root/sdk_cache/name, where root is the app's internal or external files
 * folder, and reads text either from those files or from the app's assets. Every read path ends in
 * the static readText, which drains and closes a stream. Failures come back as null or false
 * rather than as exceptions. The single instance holds no state, so its methods can be called in
 * any order.
 */
package com.android.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Named files of the SDK over the app's own storage, and the app's assets. The flag asset picks
 * the app's assets instead of the SDK's cache folder; external picks the app's external files
 * folder instead of its internal one.
 */
public class SdkCache {
    private static final String FOLDER = "sdk_cache";
    private static SdkCache instance;

    /**
     * Created on first use; the lock keeps two threads from each creating one.
     */
    public static synchronized SdkCache cache() {
        if (instance == null) {
            instance = new SdkCache();
        }
        return instance;
    }

    /**
     * The whole stream as UTF-8 text, or null when it is null or unreadable. The stream is closed.
     */
    public static String readText(InputStream in) {
        if (in == null) {
            return null;
        }
        // The try-with-resources closes the caller's stream on every path, including a failed
        // read.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096 bytes at a time until read returns -1. An empty stream gives an empty
            // string, not null.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Example: name "x" with external false gives getFilesDir()/sdk_cache/x.
     */
    private File file(String name, boolean external) {
        File root = external ? SdkEnv.context().getExternalFilesDir(null) : SdkEnv.context().getFilesDir();
        return new File(new File(root, FOLDER), name);
    }

    public boolean cache(String name, byte[] data, boolean external) {
        File file = file(name, external);
        // Creates sdk_cache on first write; an existing file is overwritten completely.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            SdkLog.log("SdkCache#cache " + name + " failed: " + e);
            return false;
        }
    }

    /**
     * For an asset, this is true only if the asset opens and reads in full. Otherwise only the
     * internal file's existence is checked, whatever the external setting.
     */
    public boolean has(String name, boolean asset) {
        if (asset) {
            return readText(openAsset(name)) != null;
        }
        return file(name, false).isFile();
    }

    /**
     * The text of the named asset, or of the cached file; null when there is none.
     */
    public String readText(String name, boolean asset, boolean external) {
        if (asset) {
            return readText(openAsset(name));
        }
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so it ends up
            // as null here.
            return readText(new FileInputStream(file(name, external)));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * As readText, but never throws: null for anything that cannot be read.
     */
    public String readSecureText(String name, boolean asset, boolean external) {
        try {
            return readText(name, asset, external);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public InputStream openAsset(String name) {
        try {
            // An asset that does not exist throws IOException, so the result is null.
            return SdkEnv.context().getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }
}
