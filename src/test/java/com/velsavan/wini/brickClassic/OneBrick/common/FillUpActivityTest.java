package com.velsavan.wini.brickClassic.OneBrick.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.velsavan.wini.brickClassic.OneBrick.FillUpActivity;
import com.velsavan.wini.brickClassic.OneBrick.R;

import org.junit.Test;

import java.util.Arrays;

/** Job 7: Fill Up. The gun holds rows 18 and 19; rows enter at the top. */
public class FillUpActivityTest extends GameTestBase {

    static void clearRows(AbstractActivity game, int[] isDelLine) {
        for (int i = 0; i < 18; i++) {
            isDelLine[i] = 0;
            for (int j = 0; j < 10; j++) game.cell[i][j].setState(-1);
        }
    }

    static void put(AbstractActivity game, int[] isDelLine, int i, int j) {
        isDelLine[i] |= 1 << j;
        game.cell[i][j].setState(1);
    }

    /** The gun's column: its top cell is the one on row 18. */
    static int gun(AbstractActivity game) {
        int j = 0;
        while (game.cell[18][j].state != 1) j++;
        return j;
    }

    @Test
    public void theGunFillsUnderTheLowestBlockAndAShotIntoAFullColumnEndsTheGame() {
        FillUpActivity game = start(FillUpActivity.class, 1, 1);
        // No row enters until the down button restarts the ticks
        game.timeCounter.cancel();
        pause(50);
        for (int i = 0; i < 6; i++) click(game, R.id.play_left_btn);
        assertEquals(0, gun(game));
        for (int i = 0; i < 12; i++) click(game, R.id.play_right_btn);
        assertEquals(9, gun(game));
        for (int i = 0; i < 3; i++) click(game, R.id.play_left_btn);
        int g = gun(game);
        assertEquals(6, g);

        clearRows(game, game.isDelLine);
        put(game, game.isDelLine, 3, g);
        for (int j = 0; j < 10; j++) if (j != g) put(game, game.isDelLine, 5, j);
        touch(game, R.id.play_rotate_btn, MotionEvent.ACTION_DOWN);
        waitFor(() -> {
            // The first shot lands under row 3, the second completes row 5
            assertTrue(state(game, 4, g) == 1 || state(game, 5, g) == -1);
            return score(game) == 100;
        });
        touch(game, R.id.play_rotate_btn, MotionEvent.ACTION_UP);
        assertEquals(1, state(game, 3, g));
        assertEquals(1, state(game, 4, g));
        // The full row 5 is gone and the empty rows below it moved up
        assertEquals(-1, state(game, 5, 0));
        assertEquals(100, prefs().getHiScore(4));

        // A row completed next to the gun goes too
        clearRows(game, game.isDelLine);
        for (int i = 0; i < 16; i++) put(game, game.isDelLine, i, g);
        for (int j = 0; j < 10; j++) if (j != g) put(game, game.isDelLine, 16, j);
        touch(game, R.id.play_rotate_btn, MotionEvent.ACTION_DOWN);
        waitFor(() -> score(game) == 200);
        touch(game, R.id.play_rotate_btn, MotionEvent.ACTION_UP);
        assertEquals(-1, state(game, 16, 0));

        int[] before = game.isDelLine.clone();
        touch(game, R.id.play_down_btn, MotionEvent.ACTION_DOWN);
        assertEquals(2900 / 5, game.timePeriodNow);
        waitFor(() -> Arrays.equals(Arrays.copyOfRange(before, 0, 17), Arrays.copyOfRange(game.isDelLine, 1, 18)));
        touch(game, R.id.play_down_btn, MotionEvent.ACTION_UP);

        for (int i = 0; i < 18; i++) put(game, game.isDelLine, i, g);
        touch(game, R.id.play_rotate_btn, MotionEvent.ACTION_DOWN);
        waitFor(() -> game.isPause);
        // Fire is still held: the game-over fill runs to its end and the screen closes
        waitFor(game::isFinishing);
        assertEquals(200, score(game));
    }
}
