/*
 * Starts the menu and each of the five game screens in turn, and checks that each start logged one
 * banner load under the "AdView" tag. It then quits the last game through its quit dialog and
 * waits for the full-screen ad's log entry.
 */
package com.velsavan.wini.brickClassic.OneBrick.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;

import com.velsavan.wini.brickClassic.OneBrick.DelItActivity;
import com.velsavan.wini.brickClassic.OneBrick.FillUpActivity;
import com.velsavan.wini.brickClassic.OneBrick.MenuActivity;
import com.velsavan.wini.brickClassic.OneBrick.RaceActivity;
import com.velsavan.wini.brickClassic.OneBrick.SnakeActivity;
import com.velsavan.wini.brickClassic.OneBrick.TetrisActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Job 11: banners in the menu and the games, and the full-screen ad once it has loaded. */
public class AdsTest extends GameTestBase {

    @Test
    public void theMenuAndEveryGameLoadABannerAndQuittingAGameShowsAFullScreenAd() {
        // Only the last entry decides which screen the quit path runs on, since the loop leaves
        // game pointing at it.
        Class<?>[] screens = {MenuActivity.class, TetrisActivity.class, RaceActivity.class,
                SnakeActivity.class, FillUpActivity.class, DelItActivity.class};
        AbstractActivity game = null;
        // asSubclass is needed because the array holds Class<?> while start takes a Class of an
        // AbstractActivity subtype.
        for (Class<?> screen : screens) game = start(screen.asSubclass(AbstractActivity.class), 1, 1);
        // One "AdView" entry per started screen, so six here; the base class clears the log before
        // each test.
        assertEquals(screens.length, ShadowLog.getLogsForTag("AdView").size());

        // No interstitial entry before the quit, so the later wait shows that quitting caused it.
        assertFalse(fullAdShown());
        game.onBackPressed();
        // The negative button confirms quitting; the positive one only closes the dialog.
        press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        // The ad shows some time after the quit, so this polls instead of asserting at once.
        waitFor(GameTestBase::fullAdShown);
    }
}
