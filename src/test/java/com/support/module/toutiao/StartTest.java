/*
 * Tests both stages of the SDK's start. At process start, SdkApplication initialises TTAdSdk with
 * the manifest's app id, and a numeric id is refused. At game start, analytics is initialised and
 * every ad placement is preloaded. All checks read the logs, the analytics records or TTAdSdk's
 * state.
 */
package com.support.module.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.android.client.SdkApplication;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.lang.reflect.Constructor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends GameStart {
    @Test
    public void processStartInitsTheAdSdkWithTheManifestAppId() {
        // The manifest names SdkApplication, so Robolectric has already run its onCreate before
        // this test.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SdkApplication);
        assertNotNull(TTAdSdk.getAdManager());
        assertTrue(log("TTAdSdk").contains("init appId=5001234 appName=Game"));
    }

    @Test
    public void aNumericAppIdThrows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // The id is stored as an int instead of a string, which sdkInitialized must refuse.
        metaData.putInt(TTFacade.APP_ID_PROPERTY, 5001234);
        // A new facade is built through the private constructor, so TTFacade.Instance() is left
        // untouched.
        Constructor<TTFacade> constructor = TTFacade.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        TTFacade facade = constructor.newInstance();

        RuntimeException thrown = assertThrows(RuntimeException.class, () -> facade.sdkInitialized(app));
        assertTrue(thrown.getMessage().startsWith("App Ids cannot"));
    }

    @Test
    public void gameStartInitsAnalyticsAndPreloadsEveryPlacement() throws Exception {
        startGame();

        // The first "init" analytics record carries aid 164321 and channel "example".
        JSONObject init = events("init").get(0);
        assertEquals(164321, init.getInt("aid"));
        assertEquals("example", init.getString("channel"));
        // Game start also logs a load for each of the three placements and a permission request.
        assertTrue(log("TTAdSdk").containsAll(java.util.Arrays.asList(
                "load full screen video codeId=945001",
                "load interaction codeId=945002",
                "load reward video codeId=945003",
                "requestPermissionIfNecessary")));
    }
}
