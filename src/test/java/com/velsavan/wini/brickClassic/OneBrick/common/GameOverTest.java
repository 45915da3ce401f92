package com.velsavan.wini.brickClassic.OneBrick.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsavan.wini.brickClassic.OneBrick.R;
import com.velsavan.wini.brickClassic.OneBrick.TetrisActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

/** Job 10: the game-over fill. */
public class GameOverTest extends GameTestBase {

    @Test
    public void theBoardFillsInAZigzagOneCellAtATimeThenTheGameClosesWithAnAd() {
        TetrisActivity game = start(TetrisActivity.class, 1, 1);
        game.doGameOver();
        Set<Integer> counts = new HashSet<>();
        waitFor(() -> {
            int filled = 0;
            for (int i = 0; i < 20; i++)
                for (int j = 0; j < 10; j++)
                    if (game.cell[i][j].state == 1) filled++;
            // The first cells of the path row 0 left to right, row 1 right to left, and so on
            for (int k = 0; k < filled; k++) {
                int i = k / 10;
                assertEquals(1, state(game, i, i % 2 == 0 ? k % 10 : 9 - k % 10));
            }
            counts.add(filled);
            return game.isFinishing();
        });
        assertTrue(counts.size() > 10);
        waitFor(GameTestBase::fullAdShown);
    }

    @Test
    public void startPauseDuringTheFillChangesNothing() {
        TetrisActivity game = start(TetrisActivity.class, 1, 1);
        game.doGameOver();
        waitFor(() -> state(game, 2, 0) == 1);
        click(game, R.id.play_start_btn);
        waitFor(game::isFinishing);
        // The fill runs on after the last row without the mend; give it time to throw.
        pause(1000);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
