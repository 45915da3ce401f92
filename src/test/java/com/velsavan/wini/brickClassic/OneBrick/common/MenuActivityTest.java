/*
 * Drives the menu screen. The stored hi scores make the displayed hi score show which game is
 * chosen. Rotate steps through five games and wraps to the first, while a looping preview animates
 * on the board. Left/right and down/up keep level and speed within 1..10, and start launches the
 * chosen game's screen with those values. Back asks before quitting and offers three store links.
 * The rating prompt replaces a plain quit on the fifth and tenth quits, and after it is accepted
 * no rating is offered any more.
 */
package com.velsavan.wini.brickClassic.OneBrick.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.velsavan.wini.brickClassic.OneBrick.DelItActivity;
import com.velsavan.wini.brickClassic.OneBrick.MenuActivity;
import com.velsavan.wini.brickClassic.OneBrick.R;
import com.velsavan.wini.brickClassic.OneBrick.TetrisActivity;

import org.junit.Test;

/** Jobs 2 and 3: choosing and launching a game, and quitting from the menu. */
public class MenuActivityTest extends GameTestBase {

    @Test
    public void rotateStepsThroughTheGamesAndStartLaunchesTheChosenOne() {
        // Slot n gets hi score 100·n, so the displayed value names the selected slot: 100 is game
        // 1 and 500 is game 5.
        for (int slot = 1; slot <= 5; slot++) prefs().setHiScore(slot * 100, slot);
        MenuActivity menu = start(MenuActivity.class, 1, 1);
        assertEquals("100", text(menu, R.id.play_hi_score_tv));
        // Game n's preview frame f lights rows 4f-3..4f and columns 0..2n-1
        waitFor(() -> state(menu, 1, 1) == 1 && state(menu, 1, 2) == -1);
        // Frame 2 lights rows 5..8, so (5,1) turns on while (1,1) goes dark; this shows the
        // preview advancing.
        waitFor(() -> state(menu, 5, 1) == 1 && state(menu, 1, 1) == -1);

        for (int game = 2; game <= 5; game++) {
            click(menu, R.id.play_rotate_btn);
            assertEquals(String.valueOf(game * 100), text(menu, R.id.play_hi_score_tv));
            // For game 3 this is column 5; for game 5 it is column 9, the last column.
            int lastColumn = 2 * game - 1;
            // Row 5 being dark in column 0 means frame 1 is shown, so the preview restarted for
            // the new game.
            waitFor(() -> state(menu, 1, lastColumn) == 1 && state(menu, 5, 0) == -1);
        }

        // At level 1 and speed 1, left and down do nothing; 1 is the lower bound.
        click(menu, R.id.play_left_btn);
        click(menu, R.id.play_down_btn);
        assertEquals("1", text(menu, R.id.play_level_tv));
        assertEquals("1", text(menu, R.id.play_speed_tv));
        // Ten presses from 1 would reach 11, but both values stop at 10.
        for (int i = 0; i < 10; i++) {
            click(menu, R.id.play_right_btn);
            click(menu, R.id.play_up_btn);
        }
        assertEquals("10", text(menu, R.id.play_level_tv));
        assertEquals("10", text(menu, R.id.play_speed_tv));
        // One left and two downs from 10 and 10 give level 9 and speed 8.
        click(menu, R.id.play_left_btn);
        click(menu, R.id.play_down_btn);
        click(menu, R.id.play_down_btn);

        click(menu, R.id.play_start_btn);
        Intent game = nextStarted();
        // Four rotations have selected game 5, which launches DelItActivity.
        assertEquals(DelItActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(9, game.getIntExtra("LEVEL", 0));
        assertEquals(8, game.getIntExtra("SPEED", 0));

        // A fifth rotation wraps back to game 1, whose hi score is 100 and whose screen is Tetris.
        click(menu, R.id.play_rotate_btn);
        assertEquals("100", text(menu, R.id.play_hi_score_tv));
        click(menu, R.id.play_start_btn);
        assertEquals(TetrisActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeQuittingWithThreeMoreAppsLinks() {
        MenuActivity menu = start(MenuActivity.class, 1, 1);
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        AlertDialog dialog = latestDialog();
        assertEquals("Sure you want to quit?", shadowOf(dialog).getTitle().toString());
        String previous = "";
        // Each link must open a store page and differ from the link opened just before it.
        for (int link : new int[] {R.id.ads_more, R.id.ads_tetromino, R.id.ads_duckhunt}) {
            dialog.findViewById(link).performClick();
            Intent store = nextStarted();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/"));
            assertFalse(store.getDataString().equals(previous));
            previous = store.getDataString();
        }
        // Opening a link also closes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void okQuitsAndEveryFifthQuitAsksForARatingFirst() {
        // Each pass opens a new menu, so the quit count has to persist between screens.
        for (int quit = 1; quit <= 10; quit++) {
            MenuActivity menu = start(MenuActivity.class, 1, 1);
            menu.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            AlertDialog exit = latestDialog();
            press(exit, AlertDialog.BUTTON_NEGATIVE);
            // On a plain quit the menu closes at once and no second dialog is opened.
            if (quit % 5 != 0) {
                assertTrue(menu.isFinishing());
                assertTrue(exit == latestDialog());
                continue;
            }
            AlertDialog rate = latestDialog();
            assertEquals("Rate it", shadowOf(rate).getTitle().toString());
            assertFalse(menu.isFinishing());
            if (quit == 5) {
                // On the fifth quit the rating is declined; nothing is started, but the menu still
                // closes.
                press(rate, AlertDialog.BUTTON_NEGATIVE);
                assertTrue(nextStarted() == null);
            } else {
                // On the tenth quit the rating is accepted, which opens a store view intent.
                press(rate, AlertDialog.BUTTON_POSITIVE);
                assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
            }
            assertTrue(menu.isFinishing());
        }
        // After the accepted rating, the preferences no longer offer a rating.
        for (int quit = 11; quit <= 15; quit++) assertFalse(prefs().getAvailableRate());
    }
}
