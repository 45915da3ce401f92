package com.velsavan.wini.brickClassic.OneBrick.common;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.velsavan.wini.brickClassic.OneBrick.DelItActivity;
import com.velsavan.wini.brickClassic.OneBrick.R;

import org.junit.Test;

/** Job 8: Del It. Each shot removes the lowest block of the gun's column. */
public class DelItActivityTest extends GameTestBase {

    @Test
    public void aShotRemovesTheLowestBlockForTenAndTheScoreStopsAtGameOver() {
        DelItActivity game = start(DelItActivity.class, 1, 1);
        pause(300);
        int g = FillUpActivityTest.gun(game);
        FillUpActivityTest.clearRows(game, game.isDelLine);
        FillUpActivityTest.put(game, game.isDelLine, 2, g);
        FillUpActivityTest.put(game, game.isDelLine, 5, g);
        touch(game, R.id.play_rotate_btn, MotionEvent.ACTION_DOWN);
        waitFor(() -> score(game) == 10);
        touch(game, R.id.play_rotate_btn, MotionEvent.ACTION_UP);
        assertEquals(-1, state(game, 5, g));
        assertEquals(1, state(game, 2, g));
        assertEquals(0, game.isDelLine[5]);
        assertEquals(10, prefs().getHiScore(5));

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
