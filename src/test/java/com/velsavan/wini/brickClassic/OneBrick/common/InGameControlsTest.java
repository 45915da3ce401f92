/*
 * Checks the controls shared by the game screens. Start toggles pause and freezes the board. Mute
 * plays one sound and carries over to the next screen through the preferences. On/off, back and a
 * system pause all pause the game, the quit dialog's negative button ends it with an ad, and reset
 * reopens the menu with a flag.
 */
package com.velsavan.wini.brickClassic.OneBrick.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.velsavan.wini.brickClassic.OneBrick.FillUpActivity;
import com.velsavan.wini.brickClassic.OneBrick.MenuActivity;
import com.velsavan.wini.brickClassic.OneBrick.R;
import com.velsavan.wini.brickClassic.OneBrick.SnakeActivity;
import com.velsavan.wini.brickClassic.OneBrick.TetrisActivity;
import com.velsavan.wini.brickClassic.OneBrick.entity.Cell;

import org.junit.Test;

/** Job 9: the controls that every game shares. */
public class InGameControlsTest extends GameTestBase {

    private static int visibility(AbstractActivity game, int id) {
        return game.findViewById(id).getVisibility();
    }

    /**
     * Concatenates every cell state into one string, so two snapshots taken at different times can
     * be compared.
     */
    private static String board(AbstractActivity game) {
        StringBuilder board = new StringBuilder();
        for (Cell[] row : game.cell) for (Cell cell : row) board.append(cell.state);
        return board.toString();
    }

    @Test
    public void startPausesAndResumesAndTheSoundSettingIsKept() {
        TetrisActivity game = start(TetrisActivity.class, 1, 1);
        click(game, R.id.play_start_btn);
        assertTrue(game.isPause);
        assertEquals(View.VISIBLE, visibility(game, R.id.play_pause_img));
        // The snapshot is taken while paused; neither a rotate click nor 700 ms of timer time may
        // change it.
        String board = board(game);
        click(game, R.id.play_rotate_btn);
        pause(700);
        assertEquals(board, board(game));
        click(game, R.id.play_start_btn);
        assertFalse(game.isPause);
        assertEquals(View.INVISIBLE, visibility(game, R.id.play_pause_img));

        int sounds = soundsPlayed;
        // The mute click itself creates one player and hides the music icon.
        click(game, R.id.play_mute_btn);
        assertEquals(View.INVISIBLE, visibility(game, R.id.play_music_img));
        assertEquals(sounds + 1, soundsPlayed);
        // With sound off, pausing and resuming creates no players.
        click(game, R.id.play_start_btn);
        click(game, R.id.play_start_btn);
        assertEquals(sounds + 1, soundsPlayed);

        SnakeActivity next = start(SnakeActivity.class, 1, 1);
        // The new screen reads the saved sound setting, so it opens muted.
        assertEquals(View.INVISIBLE, visibility(next, R.id.play_music_img));
        click(next, R.id.play_mute_btn);
        assertEquals(View.VISIBLE, visibility(next, R.id.play_music_img));
        assertTrue(prefs().getSoundOn());
        // Unmuting saves soundOn true and plays one sound, so the total is two above the count
        // taken before muting.
        assertEquals(sounds + 2, soundsPlayed);
    }

    @Test
    public void onOffAndBackAskBeforeQuittingAndResetOpensANewMenu() {
        FillUpActivity game = start(FillUpActivity.class, 1, 1);
        // On/off pauses the game before asking.
        click(game, R.id.play_onoff_btn);
        assertTrue(game.isPause);
        AlertDialog dialog = latestDialog();
        assertEquals("Sure you want to quit?", shadowOf(dialog).getTitle().toString());
        // The positive button only closes the dialog; the game stays open and paused.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        assertTrue(game.isPause);

        // Back must be consumed and show the same dialog, whose negative button finishes the game.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(game.isFinishing());
        waitFor(GameTestBase::fullAdShown);

        FillUpActivity other = start(FillUpActivity.class, 1, 1);
        assertVolumeKeysChangeTheMusicVolume(other);

        // Simulates the system pausing the screen; the game must pause itself and show the pause
        // icon.
        new Instrumentation().callActivityOnPause(other);
        assertTrue(other.isPause);
        assertEquals(View.VISIBLE, visibility(other, R.id.play_pause_img));

        click(other, R.id.play_reset_btn);
        // Reset closes the game and starts the menu with REOPEN set to true.
        assertTrue(other.isFinishing());
        Intent menu = nextStarted();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(menu.getBooleanExtra("REOPEN", false));
    }
}
