/*
 * Drives the Tetris screen through its public fields and buttons, then checks the board, score,
 * speed and game-over flow. cells finds board cells by state, and edge and shape turn those
 * coordinates into a bounding row or column and a position-free shape, so tests can wait on
 * movement and compare pieces. fillRows writes settled cells and row masks straight into the
 * activity to force clears or a blocked spawn.
 */
package com.velsavan.wini.brickClassic.OneBrick.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.velsavan.wini.brickClassic.OneBrick.R;
import com.velsavan.wini.brickClassic.OneBrick.TetrisActivity;
import com.velsavan.wini.brickClassic.OneBrick.entity.Cell;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** Job 4: Tetris. Cell states: 0 the falling block, 1 settled. */
public class TetrisActivityTest extends GameTestBase {

    /**
     * Lists the [row, column] of each cell in the given state, row by row, and is empty when none
     * match.
     */
    private static List<int[]> cells(Cell[][] board, int state) {
        List<int[]> found = new ArrayList<>();
        for (int i = 0; i < board.length; i++)
            for (int j = 0; j < board[i].length; j++)
                if (board[i][j].state == state) found.add(new int[] {i, j});
        return found;
    }

    /**
     * With sign 1 this returns the largest coordinate on the axis (0 is row, 1 is column), and
     * with sign -1 the smallest. For rows 3 and 5 with sign -1, it goes 100, 3, 3. An empty list
     * gives -100 * sign.
     */
    private static int edge(List<int[]> cells, int axis, int sign) {
        int edge = -100 * sign;
        for (int[] c : cells) edge = sign * Math.max(sign * edge, sign * c[axis]);
        return edge;
    }

    /** The cells relative to their top-left corner, so that a shape reads the same anywhere. */
    private static String shape(List<int[]> cells) {
        TreeSet<String> shape = new TreeSet<>();
        // The TreeSet sorts the offset strings, so the same shape gives the same text whatever
        // order its cells were found in.
        for (int[] c : cells) shape.add((c[0] - edge(cells, 0, -1)) + "," + (c[1] - edge(cells, 1, -1)));
        return shape.toString();
    }

    /** Fills rows from..19: full rows when full, else all but column 0. The falling block stays. */
    private static void fillRows(TetrisActivity tetris, int from, boolean full) {
        for (int i = from; i < 20; i++) {
            // Bit j of a mask stands for column j, as the first test checks, so 1023 marks all ten
            // columns.
            if (full) tetris.isDelLine[i] = 1023;
            for (int j = full ? 0 : 1; j < 10; j++)
                if (tetris.cell[i][j].state != 0) tetris.cell[i][j].setState(1);
        }
    }

    @Test
    public void levelRowsThenABlockFallsMovesRotatesAndTheNextOneIsPreviewed() {
        TetrisActivity tetris = start(TetrisActivity.class, 3, 1);
        for (int i = 0; i < 20; i++) {
            assertTrue(i >= 18 || tetris.isDelLine[i] == 0);
            assertTrue(tetris.isDelLine[i] < 1023);
            for (int j = 0; j < 10; j++)
                assertEquals((tetris.isDelLine[i] & 1 << j) != 0, state(tetris, i, j) == 1);
        }

        waitFor(() -> cells(tetris.cell, 0).size() == 4);
        int top = edge(cells(tetris.cell, 0), 0, -1);
        waitFor(() -> edge(cells(tetris.cell, 0), 0, -1) > top);

        int left = edge(cells(tetris.cell, 0), 1, -1);
        touch(tetris, R.id.play_left_btn, MotionEvent.ACTION_DOWN);
        // Holding the left button keeps moving the block one column at a time until release.
        waitFor(() -> edge(cells(tetris.cell, 0), 1, -1) == left - 1);
        waitFor(() -> edge(cells(tetris.cell, 0), 1, -1) == left - 2);
        touch(tetris, R.id.play_left_btn, MotionEvent.ACTION_UP);

        String before = shape(cells(tetris.cell, 0));
        click(tetris, R.id.play_rotate_btn);
        // A 2x2 square reads as this string and looks the same after rotating, so it is exempt.
        if (!before.equals("[0,0, 0,1, 1,0, 1,1]")) assertNotEquals(before, shape(cells(tetris.cell, 0)));

        String next = shape(cells(tetris.cellNextBlock, 1));
        touch(tetris, R.id.play_down_btn, MotionEvent.ACTION_DOWN);
        // Holding down makes the block fall at a fifth of the period, and release sets it back to
        // 600.
        assertEquals(tetris.timePeriod / 5, tetris.timePeriodNow);
        int settled = cells(tetris.cell, 1).size();
        waitFor(() -> cells(tetris.cell, 1).size() > settled);
        touch(tetris, R.id.play_down_btn, MotionEvent.ACTION_UP);
        assertEquals(600, tetris.timePeriodNow);
        waitFor(() -> cells(tetris.cell, 0).size() == 4);
        // The block spawned after the lock is the one that was previewed.
        assertEquals(next, shape(cells(tetris.cell, 0)));
    }

    @Test
    public void fullRowsClearAt100EachAnd2000PointsRaiseSpeedAndPace() {
        TetrisActivity tetris = start(TetrisActivity.class, 1, 1);
        int expected = 0;
        for (int round = 0; round < 2; round++) {
            waitFor(() -> !cells(tetris.cell, 0).isEmpty());
            int bottom = edge(cells(tetris.cell, 0), 0, 1);
            int blockCells = cells(tetris.cell, 0).size();
            fillRows(tetris, bottom + 1, true);
            // For example, a block whose bottom is row 15 fills rows 16 to 19, which adds 400.
            expected += (19 - bottom) * 100;
            int score = expected;
            waitFor(() -> score(tetris) == score);
            // The cleared rows are gone, and the locked block has moved down over them
            assertEquals(blockCells, cells(tetris.cell, 1).size());
            assertEquals(round == 0 ? "1" : "2", text(tetris, R.id.play_speed_tv));
        }
        assertEquals(550, tetris.timePeriodNow);
        assertEquals(expected, prefs().getHiScore(1));

        // A row that is not full stays, even between two full ones
        waitFor(() -> !cells(tetris.cell, 0).isEmpty() && edge(cells(tetris.cell, 0), 0, 1) < 16);
        // The block's bottom is above row 16 here, so rows 17 to 19 hold none of its cells.
        fillRows(tetris, 17, true);
        // Row 18 lacks column 0, so it is not full and must survive between the full rows 17 and
        // 19.
        tetris.isDelLine[18] = 1022;
        tetris.cell[18][0].setState(-1);
        int score = score(tetris);
        waitFor(() -> score(tetris) > score);
        assertEquals(score + 200, score(tetris));
        // Two rows clear for 200, and the partial row drops to the bottom with its mask unchanged.
        assertEquals(1022, tetris.isDelLine[19]);
    }

    @Test
    public void aBlockSpawningOnSettledCellsEndsTheGame() {
        TetrisActivity tetris = start(TetrisActivity.class, 1, 1);
        // No row is full, so nothing clears, and the next block spawns onto settled cells.
        fillRows(tetris, 0, false);
        // Game over first pauses the game, and then the activity closes and the full-screen ad is
        // shown.
        waitFor(() -> tetris.isPause);
        assertEquals(0, score(tetris));
        waitFor(tetris::isFinishing);
        waitFor(GameTestBase::fullAdShown);
    }
}
