/*
 * Tests TTFacade's non-ad calls on a started game: the quit dialog, banner placement, pay and
 * query, login state and destroy. Each test observes results through Robolectric's shadows, the
 * view tree, shared preferences or the SdkLog lines, because the facade returns little directly.
 */
package com.support.module.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvomex.example.GameActivity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class FacadeTest extends GameStart {
    @Test
    public void quitAsksBeforeExiting() {
        startGame();

        TTFacade.Instance().onQuit();
        idle();

        // onQuit shows its dialog through posted work, which is why idle() runs before this line.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Checks the positive button's exact label.
        assertEquals("好的", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button dismisses the dialog and does not exit.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showBannerAddsThenMovesTheContainerAndCloseBannerHidesIt() {
        GameActivity game = startGame().get();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();

        TTFacade.Instance().showBanner("banner", 1);
        // The banner container is found by its view tag in the activity's decor view.
        View banner = decor.findViewWithTag("ad_banner");
        // Position 1 gives top-left gravity; position 0, below, gives bottom-center.
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        TTFacade.Instance().closeBanner();
        // Closing only hides the container; it stays in the view tree.
        assertEquals(View.INVISIBLE, banner.getVisibility());

        TTFacade.Instance().showBanner("banner", 0);
        // A second showBanner reuses the same container, shows it again and moves it.
        assertSame(banner, decor.findViewWithTag("ad_banner"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    @Test
    public void payRefusesUnknownFeesAndCancelsASecondPaymentWhileOneIsPending() {
        startGame();

        // Fee 99 is unknown, so the result is -1.
        assertEquals(-1, TTFacade.Instance().pay(99));
        // The first pay(1) also returns -1 and does not cancel anything.
        assertEquals(-1, TTFacade.Instance().pay(1));
        assertFalse(log("SdkLog").contains("game: payment canceled 1"));
        assertEquals(-1, TTFacade.Instance().pay(1));
        // The second pay(1), made while the first is still pending, reports a cancel for id 1 to
        // the game's listener.
        assertTrue(log("SdkLog").contains("game: payment canceled 1"));
    }

    @Test
    public void queryLooksOnlyAtUncheckedPaymentRequests() {
        startGame();
        SharedPreferences requests = RuntimeEnvironment.getApplication()
                .getSharedPreferences("pay_request_ids", Context.MODE_PRIVATE);
        // "pay_request_ids" maps request keys to booleans; this entry is true.
        requests.edit().putBoolean("2:def", true).commit();

        TTFacade.Instance().query(-1);
        requests.edit().putBoolean("1:abc", false).commit();
        TTFacade.Instance().query(1);
        // Exactly one "no pay to check" line: the query made while the only entry was true. After
        // the false entry is added, the second query finds something to check.
        assertEquals(1, Collections.frequency(log("SdkLog"), "Process query: no pay to check"));
    }

    @Test
    public void loginStateIsAsWritten() {
        startGame();

        // login(null) is accepted and logs that it began.
        TTFacade.Instance().login(null);
        assertTrue(log("SdkLog").contains("game login: begin"));
        TTFacade.Instance().logout();
        assertFalse(TTFacade.Instance().isLogin());
        // me() still returns an object after logout.
        assertNotNull(TTFacade.Instance().me());
    }

    /** Marks the activity's record paused, as Android's ActivityThread does and Robolectric does not. */
    private static void markPaused(Activity activity) throws Exception {
        // Reads ActivityThread's private record map by reflection and sets "paused" on the record
        // that holds this activity, matched by identity.
        Class<?> threadClass = Class.forName("android.app.ActivityThread");
        Field activities = threadClass.getDeclaredField("mActivities");
        activities.setAccessible(true);
        Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
        for (Object record : ((Map<?, ?>) activities.get(thread)).values()) {
            Field activityField = record.getClass().getDeclaredField("activity");
            activityField.setAccessible(true);
            if (activityField.get(record) == activity) {
                Field paused = record.getClass().getDeclaredField("paused");
                paused.setAccessible(true);
                paused.setBoolean(record, true);
            }
        }
    }

    @Test
    public void destroyFinishesPausedActivitiesThenEndsTheProcess() throws Exception {
        // A plain activity paused before the game starts; its record is marked paused below.
        Activity paused = Robolectric.buildActivity(Activity.class).setup().pause().get();
        markPaused(paused);
        GameActivity game = startGame().get();

        TTFacade.Instance().destroy();

        assertTrue(paused.isFinishing());
        // Only the activity whose record is paused is finished; the running game is not, and the
        // process is then killed.
        assertFalse(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
