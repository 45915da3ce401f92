/*
 * Checks the racing screen through the board cells. Helpers test whether a three-column lane is
 * free of lit cells over a range of rows, and recognise the player's car shape in a lane. The
 * first test checks lane bounds, the speed-up while rotate is held, and that steering into an
 * oncoming car ends the game at score 0. The second test dodges cars until the score reaches the
 * speed-up threshold, then checks the launch of the next speed with the carried score.
 */
package com.velsavan.wini.brickClassic.OneBrick.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;

import com.velsavan.wini.brickClassic.OneBrick.R;
import com.velsavan.wini.brickClassic.OneBrick.RaceActivity;

import org.junit.Test;

/** Job 5: Race. Lanes start at columns 0, 3 and 6; the player's car holds rows 16..19. */
public class RaceActivityTest extends GameTestBase {
    /**
     * A field rather than a local, because the waitFor lambda reassigns it and captured locals
     * must be effectively final.
     */
    private int lane;

    /**
     * A lane covers columns lane..lane+2; returns false at the first lit cell in rows
     * fromRow..toRow.
     */
    private static boolean clear(RaceActivity race, int lane, int fromRow, int toRow) {
        for (int i = fromRow; i <= toRow; i++)
            for (int j = lane; j < lane + 3; j++)
                if (race.cell[i][j].state == 1) return false;
        return true;
    }

    /**
     * The car is lit at row 16 centre, row 17 sides and row 19 sides, with row 19 centre dark; row
     * 18 is not checked.
     */
    private static boolean playerIn(RaceActivity race, int lane) {
        return state(race, 16, lane + 1) == 1 && state(race, 17, lane) == 1 && state(race, 17, lane + 2) == 1
                && state(race, 19, lane) == 1 && state(race, 19, lane + 2) == 1 && state(race, 19, lane + 1) == -1;
    }

    /** Clicks at once, without letting a tick run between two moves. */
    private static int steer(RaceActivity race, int from, int to) {
        // One click moves 3 columns, so from and to must differ by a multiple of 3 or the loop
        // never ends. For example, 6 to 0 passes lanes 6 and 3, which is two left clicks.
        // performClick is used without idling.
        for (int lane = from; lane != to; lane += Integer.signum(to - from) * 3)
            race.findViewById(to > from ? R.id.play_right_btn : R.id.play_left_btn).performClick();
        return to;
    }

    @Test
    public void theCarChangesLanesWithinTheRoadAndACrashEndsTheGame() {
        RaceActivity race = start(RaceActivity.class, 1, 1);
        assertTrue(playerIn(race, 3));
        // From the middle lane, left reaches lane 0; a second left stays there, and three rights
        // stop at lane 6.
        click(race, R.id.play_left_btn);
        assertTrue(playerIn(race, 0));
        click(race, R.id.play_left_btn);
        assertTrue(playerIn(race, 0));
        for (int i = 0; i < 3; i++) click(race, R.id.play_right_btn);
        assertTrue(playerIn(race, 6));

        touch(race, R.id.play_rotate_btn, MotionEvent.ACTION_DOWN);
        // Holding rotate divides the 230 ms period by 3, which is 76 with integer division;
        // release restores 230.
        assertEquals(230 / 3, race.timePeriodNow);
        touch(race, R.id.play_rotate_btn, MotionEvent.ACTION_UP);
        assertEquals(230, race.timePeriodNow);

        // Waits for a car to appear in rows 0..3 of any lane, then steers into that lane so it
        // hits the player.
        waitFor(() -> !clear(race, 0, 0, 3) || !clear(race, 3, 0, 3) || !clear(race, 6, 0, 3));
        steer(race, 6, !clear(race, 0, 0, 3) ? 0 : !clear(race, 3, 0, 3) ? 3 : 6);
        waitFor(() -> race.isPause);
        assertEquals(0, score(race));
        waitFor(race::isFinishing);
    }

    @Test
    public void wavesAfterTheFirstTwoScoreAndTheScoreCarriesToTheNextSpeed() {
        // Level 2 and speed 1 with a starting score of 1900, one scoring wave below 2000.
        RaceActivity race = start(RaceActivity.class, 2, 1, 1900);
        assertEquals("1900", text(race, R.id.play_score_tv));
        lane = 3;
        waitFor(() -> {
            // Only reacts once a car is in rows 4..15 of the player's lane.
            if (!clear(race, lane, 4, 15)) {
                for (int target = 0; target <= 6; target += 3) {
                    boolean passable = true;
                    // Every lane passed on the way, other than the current one, must be free at
                    // rows 16..19, where the car moves sideways.
                    for (int l = Math.min(lane, target); l <= Math.max(lane, target); l += 3)
                        passable &= l == lane || clear(race, l, 16, 19);
                    // The target must also be free from row 4 down, so the car is not steered into
                    // another car.
                    if (target != lane && passable && clear(race, target, 4, 19)) {
                        lane = steer(race, lane, target);
                        break;
                    }
                }
            }
            return race.isFinishing();
        });
        // The screen finishes without a crash pause.
        assertTrue(!race.isPause);
        assertEquals(2000, score(race));
        assertEquals(2000, prefs().getHiScore(2));
        Intent next = nextStarted();
        assertEquals(RaceActivity.class.getName(), next.getComponent().getClassName());
        // The next screen gets speed 1+1 and the same level, with SCORE 2500 although this screen
        // ended at 2000.
        assertEquals(2500, next.getIntExtra("SCORE", 0));
        assertEquals(2, next.getIntExtra("SPEED", 0));
        assertEquals(2, next.getIntExtra("LEVEL", 0));
    }
}
