/*
 * Tests TTFacade's full-screen, interaction and reward ads end to end. Each test starts the game,
 * which preloads every placement, then shows or loads one and runs the main looper. Each test
 * checks the listener calls in order and counts the load lines TTAdSdk logs for the placement.
 */
package com.support.module.toutiao;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class AdsTest extends GameStart {
    private static int loads(String line) {
        // Counts exact matches among all TTAdSdk log lines, so a placement loaded twice gives 2.
        return Collections.frequency(log("TTAdSdk"), line);
    }

    @Test
    public void showFullAdPlaysTheInteractionAdAndReloadsItAfterClose() {
        startGame();
        Calls calls = new Calls();

        TTFacade.Instance().showFullAd("945002", calls);
        idle();

        assertEquals(Arrays.asList("show", "closed"), calls);
        // 2 = the preload at game start plus the reload after the ad closed.
        assertEquals(2, loads("load interaction codeId=945002"));
    }

    @Test
    public void showFullAdPlaysTheFullScreenVideoAndReloadsItAfterClose() {
        startGame();
        Calls calls = new Calls();

        TTFacade.Instance().showFullAd("945001", calls);
        idle();

        assertEquals(Arrays.asList("show", "closed"), calls);
        assertEquals(2, loads("load full screen video codeId=945001"));
    }

    @Test
    public void loadFullAdReloadsOnlyAKnownPlacement() {
        startGame();

        TTFacade.Instance().loadFullAd("945001", null);
        // An unknown id must not log a load of either kind, so the known id's count stays at
        // preload plus this one.
        TTFacade.Instance().loadFullAd("unknown", null);
        idle();

        assertEquals(2, loads("load full screen video codeId=945001"));
        assertEquals(0, loads("load full screen video codeId=unknown") + loads("load interaction codeId=unknown"));
    }

    @Test
    public void showRewardAdRewardsThenReloadsAfterClose() {
        startGame();
        Calls calls = new Calls();

        TTFacade.Instance().showRewardAd("945003", calls);
        idle();

        // The order matters: reward before closed, and skipped is false.
        assertEquals(Arrays.asList("show", "reward false", "closed"), calls);
        assertEquals(2, loads("load reward video codeId=945003"));
    }

    @Test
    public void aRewardVideoErrorReportsALoadFailure() {
        startGame();
        Calls first = new Calls();
        Calls second = new Calls();

        TTFacade.Instance().showRewardAd("945003", first);
        // The second show starts before the looper runs and before the first ad has finished.
        TTFacade.Instance().showRewardAd("945003", second);
        idle();

        // Only the second listener is checked; it hears just the load failure.
        assertEquals(Arrays.asList("load fails"), second);
    }
}
