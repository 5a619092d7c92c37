/*
 * Covers SdkConfig's life across simulated process starts. The first start loads the bundled asset
 * and writes it to a cache file. Later starts prefer that cache, sync replaces the config only
 * under set conditions, and extra data survives a restart. Each start() builds a fresh SdkConfig,
 * the way AndroidSdk.onCreate would in a new process, while the application's files carry over
 * between starts.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {
    /**
     * The cache file name that SdkConfig uses for this app; the first test ties it to the
     * package's name and version.
     */
    private static final String FILE = "f90f82ffb70616d27602c044d216848d";

    private final Context context = RuntimeEnvironment.getApplication();

    /** A new process's config, as AndroidSdk.onCreate makes it valid. */
    private SdkConfig start() {
        SdkConfig config = new SdkConfig();
        // makeValid is the call that reads the asset or the cache.
        config.makeValid(context);
        return config;
    }

    private static void sync(SdkConfig config, String json) {
        config.sync(RuntimeEnvironment.getApplication(), new ByteArrayInputStream(json.getBytes()));
    }

    @Test
    public void makeValidLoadsTheAssetThenTheCacheOnTheNextStart() throws Exception {
        // Pins the name to md5 of "config_" + package name + version code, so each app version has
        // its own cached config.
        assertEquals(FILE, SdkEnv.md5("config_" + SdkEnv.env().packageName + SdkEnv.env().versionCode));
        SdkConfig first = start();

        assertEquals(4, first.v_api);
        assertEquals(5001234, first.appId);
        assertEquals(Arrays.asList("cfg2.example.com", "cfg1.example.com"), first.domains);
        assertEquals("video", first.fulls.get("pass").ads.get(0).placeType);
        assertEquals("945002", first.fulls.get("pause").ads.get(0).placeId);
        assertEquals("945003", first.videos.get("coins").ads.get(0).placeId);
        assertEquals(600, first.payment.fees.get("1").feeValue);
        assertEquals("{\"level\":1}", first.getDataExtra());
        assertEquals("cfg1.example.com, cfg2.example.com", first.getConf("domain", null));
        // The first start leaves its config in internal storage under that name.
        assertTrue(SdkCache.cache().has(FILE, false));

        // Overwriting the cache shows that the next start reads the cache and not the asset: v_api
        // becomes 5 and the ads data is gone.
        SdkCache.cache().cache(FILE, "{\"v_api\":5,\"data\":{}}".getBytes(), false);
        SdkConfig next = start();
        assertEquals(5, next.v_api);
        assertNull(next.getConf("data").optJSONObject("ads"));
    }

    @Test
    public void syncAppliesOnlyAConfigWithoutErrAndWithTheSameApiVersion() {
        SdkConfig config = start();

        // Both of these must be ignored: the first carries err, and the second's v_api 5 differs
        // from the current 4.
        sync(config, "{\"err\":1,\"v_api\":4,\"appid\":1}");
        sync(config, "{\"v_api\":5,\"appid\":2}");
        assertEquals(5001234, config.appId);

        // Same v_api and no err, so appid 3 is applied. A fresh start still sees 3, so sync also
        // saved it.
        sync(config, "{\"v_api\":4,\"appid\":3}");
        assertEquals(3, config.appId);
        assertEquals(3, start().appId);
    }

    @Test
    public void disabledAndEmptyAdEntriesAreDropped() {
        SdkConfig config = start();
        sync(config, "{\"v_api\":4,\"data\":{\"ads\":{\"full\":{"
                + "\"off\":{\"enable\":false,\"ids\":[{\"placeId\":\"1\"}]},"
                + "\"empty\":{\"ids\":[\"not an object\"]},"
                + "\"on\":{\"ids\":[{\"placeId\":\"2\"}]}}}}}");

        // "off" is disabled and "empty" has no object id, so only "on" is kept.
        assertEquals(Arrays.asList("on"), Arrays.asList(config.fulls.keySet().toArray()));
        // The synced data had no video section, yet the coins video stays, while payment fees end
        // up empty.
        assertEquals("945003", config.videos.get("coins").ads.get(0).placeId);
        assertTrue(config.payment.fees.isEmpty());
    }

    @Test
    public void extraDataSetByTheGameComesBackOnTheNextStart() throws Exception {
        // Set on one config and read from a fresh one, so the value must have been persisted.
        start().setExtraData(new JSONObject("{\"level\":7}"));

        assertEquals("{\"level\":7}", start().getDataExtra());
    }
}
