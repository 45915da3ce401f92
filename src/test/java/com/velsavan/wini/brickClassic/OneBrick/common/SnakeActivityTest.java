/*
 * Checks the snake screen. moveFood relocates the food by writing the coordinates directly, after
 * restoring the cell it left. bodyCells counts lit cells other than the food. The tests cover the
 * first press, turning, eating, growing and dying at the wall, the food no longer flashing after
 * destroy, where new food is placed, and how the score carries over from one speed to the next.
 */
package com.velsavan.wini.brickClassic.OneBrick.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;

import com.velsavan.wini.brickClassic.OneBrick.R;
import com.velsavan.wini.brickClassic.OneBrick.SnakeActivity;

import org.junit.Test;

import java.lang.reflect.Method;

/** Job 6: Snake. It starts on row 0, columns 0..2, head last. */
public class SnakeActivityTest extends GameTestBase {

    private static void moveFood(SnakeActivity snake, int i, int j) {
        // The cell being left is relit if it lies in the starting body (row 0, columns 0..2) and
        // darkened otherwise; this holds only while the snake has not moved. The new cell is not
        // set here.
        boolean onBody = snake.iPoint == 0 && snake.jPoint < 3;
        snake.cell[snake.iPoint][snake.jPoint].setState(onBody ? 1 : -1);
        snake.iPoint = i;
        snake.jPoint = j;
    }

    private static int bodyCells(SnakeActivity snake) {
        int count = 0;
        for (int i = 0; i < 20; i++)
            for (int j = 0; j < 10; j++)
                if (snake.cell[i][j].state == 1 && (i != snake.iPoint || j != snake.jPoint)) count++;
        return count;
    }

    @Test
    public void firstPressStartsItRightThenItTurnsEatsGrowsDiesAtTheWallAndStopsFlashing() {
        SnakeActivity snake = start(SnakeActivity.class, 1, 5);
        // With the food out of the way, 700 ms pass and the snake still sits at columns 0..2,
        // waiting for a first press.
        moveFood(snake, 10, 0);
        pause(700);
        assertEquals(1, state(snake, 0, 0));
        assertEquals(-1, state(snake, 0, 3));

        // The first press is up, yet the snake moves right: its head reaches column 3 and its tail
        // leaves column 0.
        click(snake, R.id.play_up_btn);
        waitFor(() -> state(snake, 0, 3) == 1 && state(snake, 0, 0) == -1);
        // Left is the reverse of its direction, so it keeps going right to column 5.
        click(snake, R.id.play_left_btn);
        waitFor(() -> state(snake, 0, 5) == 1 && state(snake, 0, 2) == -1);
        click(snake, R.id.play_down_btn);
        // Scans from column 9 leftwards for the head, the rightmost lit cell in row 0, then places
        // food 12 rows below it.
        int head = 9;
        while (state(snake, 0, head) != 1) head--;
        moveFood(snake, 12, head);

        waitFor(() -> score(snake) == 100);
        // Eating adds 100 and grows the body from 3 cells to 4; the hi score is stored in slot 3.
        assertEquals(4, bodyCells(snake));
        assertEquals(100, prefs().getHiScore(3));
        // Going on down, the snake hits the bottom wall: the game pauses, then the screen closes.
        waitFor(() -> snake.isPause);
        waitFor(snake::isFinishing);

        // Once the screen is gone, the food stops flashing
        new Instrumentation().callActivityOnDestroy(snake);
        pause(300);
        int food = state(snake, snake.iPoint, snake.jPoint);
        // After destroy, six samples 100 ms apart must all match, so no flash ticks remain.
        for (int k = 0; k < 6; k++) {
            pause(100);
            assertEquals(food, state(snake, snake.iPoint, snake.jPoint));
        }
    }

    @Test
    public void newFoodLandsOnAnEmptyCellOtherThanTheEatenOne() throws Exception {
        SnakeActivity snake = start(SnakeActivity.class, 1, 1);
        Method makeNewPoint = SnakeActivity.class.getDeclaredMethod("makeNewPoint");
        makeNewPoint.setAccessible(true);
        // 2000 runs of the private placement give wide coverage of the random choice.
        for (int k = 0; k < 2000; k++) {
            int eatenI = snake.iPoint, eatenJ = snake.jPoint;
            // The food flashes, so it may be seen as an empty cell when it is eaten
            snake.cell[eatenI][eatenJ].setState(-1);
            makeNewPoint.invoke(snake);
            assertFalse(snake.iPoint == eatenI && snake.jPoint == eatenJ);
            assertFalse(snake.iPoint == 0 && snake.jPoint < 3);
            // The new cell reads 0 right after placement.
            assertEquals(0, state(snake, snake.iPoint, snake.jPoint));
        }
    }

    @Test
    public void theScoreCarriesToTheNextSpeedAndGoesOnFromIt() {
        // Level 3, speed 1, score 1900; food two cells ahead of the head at (0,2).
        SnakeActivity first = start(SnakeActivity.class, 3, 1, 1900);
        assertEquals("1900", text(first, R.id.play_score_tv));
        moveFood(first, 0, 4);
        click(first, R.id.play_right_btn);
        waitFor(() -> score(first) == 2000);
        // Reaching 2000 closes the screen and starts the next speed with SCORE 2500.
        assertTrue(first.isFinishing());
        Intent next = nextStarted();
        assertEquals(SnakeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2500, next.getIntExtra("SCORE", 0));
        assertEquals(2, next.getIntExtra("SPEED", 0));
        assertEquals(3, next.getIntExtra("LEVEL", 0));

        SnakeActivity second = start(SnakeActivity.class, 3, 2, 2500);
        moveFood(second, 0, 4);
        click(second, R.id.play_right_btn);
        // The next speed continues from its start value: 2500 plus 100 is 2600, saved as the hi
        // score.
        waitFor(() -> score(second) == 2600);
        assertEquals(2600, prefs().getHiScore(3));

        // Speed 10 is the last: its rise would give speed 11 a period of 0
        SnakeActivity last = start(SnakeActivity.class, 3, 10, 24400);
        moveFood(last, 0, 4);
        click(last, R.id.play_right_btn);
        waitFor(() -> score(last) == 24500);
        // At speed 10 the screen stays open and nothing new is started.
        assertFalse(last.isFinishing());
        assertNull(nextStarted());
    }
}
