package com.velsavan.wini.brickClassic.OneBrick.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.velsavan.wini.brickClassic.OneBrick.DelItActivity;
import com.velsavan.wini.brickClassic.OneBrick.R;

import org.junit.Test;

/** Job 8: Del It. Each shot removes the lowest block of the gun's column. */
public class DelItActivityTest extends GameTestBase {

    @Test
    public void aShotRemovesTheLowestBlockForTenAndTheScoreStopsAtGameOver() {
        DelItActivity game = start(DelItActivity.class, 1, 1);
        // No row enters until the down button restarts the ticks
        game.timeCounter.cancel();
        pause(50);
        int g = FillUpActivityTest.gun(game);
        FillUpActivityTest.clearRows(game, game.isDelLine);
        FillUpActivityTest.put(game, game.isDelLine, 2, g);
        FillUpActivityTest.put(game, game.isDelLine, 5, g);
        touch(game, R.id.play_rotate_btn, MotionEvent.ACTION_DOWN);
        waitFor(() -> {
            // The lowest block goes first
            assertTrue(state(game, 2, g) == 1 || state(game, 5, g) == -1);
            return state(game, 5, g) == -1;
        });
        touch(game, R.id.play_rotate_btn, MotionEvent.ACTION_UP);
        int removed = state(game, 2, g) == 1 ? 1 : 2;
        assertEquals(10 * removed, score(game));
        assertEquals(0, game.isDelLine[5]);
        assertEquals(10 * removed, prefs().getHiScore(5));

        FillUpActivityTest.put(game, game.isDelLine, 17, 0);
        touch(game, R.id.play_rotate_btn, MotionEvent.ACTION_DOWN);
        touch(game, R.id.play_down_btn, MotionEvent.ACTION_DOWN);
        waitFor(() -> game.isPause);
        int score = score(game);
        // Fire is still held while the board fills
        waitFor(game::isFinishing);
        pause(400);
        assertEquals(score, score(game));
        assertEquals(score, prefs().getHiScore(5));
    }
}
