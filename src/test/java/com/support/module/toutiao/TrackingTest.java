/*
 * Tests that TTFacade's track calls and lifecycle reach the analytics log as JSON events.
 */
package com.support.module.toutiao;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

public class TrackingTest extends GameStart {
    @Test
    public void theFourTrackCallsReachAnalyticsAsEvents() throws Exception {
        startGame();
        TTFacade facade = TTFacade.Instance();

        facade.track("menu");
        facade.track("shop", "open");
        facade.track("level", "finish", "map1", 42);
        facade.track("buy", Collections.<String, Object>singletonMap("coins", 100));

        // track(name) becomes a "screen" event whose params hold the name.
        assertEquals("menu", events("screen").get(0).getJSONObject("params").getString("screen"));
        // Two strings: the second becomes the event name and the first its category.
        assertEquals("shop", events("open").get(0).getJSONObject("params").getString("category"));
        JSONObject finish = events("finish").get(0);
        // Four arguments: the event is "finish", and its params hold label, value and category in
        // exactly this serialised order.
        assertEquals("{\"label\":\"map1\",\"value\":42,\"category\":\"level\"}", finish.getString("params"));
        assertEquals(164321, finish.getInt("aid"));
        assertEquals("example", finish.getString("channel"));
        // A map becomes the params of an event named by the first argument.
        assertEquals(100, events("buy").get(0).getJSONObject("params").getInt("coins"));
    }

    @Test
    public void resumeAndPauseStartAndEndAnAnalyticsSession() throws Exception {
        // Resume, which is part of setup, starts the session, and pause ends it.
        startGame().pause();

        String session = events("launch").get(0).getString("session_id");
        // "launch" and "terminate" must carry the same session_id.
        assertEquals(session, events("terminate").get(0).getString("session_id"));
    }
}
