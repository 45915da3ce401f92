/*
 * Runs a falling-block game on the 20 by 10 board that AbstractActivity builds. A gravity timer
 * (initCounter) and a sideways timer (counterMoveLR) post their steps to the UI thread, where
 * moveBlock and checkCanMove act on the shared cell grid. Locked cells are also kept as one
 * bitmask per row in isDelLine, which checkDelLine reads to find and clear full rows. newBlock
 * locks the landed piece, clears rows, spawns the previewed shape and ends the game on overlap.
 * onCreate must set level and speed before the init calls, since they display and use them.
 */
package com.velsavan.wini.brickClassic.OneBrick;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velsavan.wini.brickClassic.OneBrick.common.AbstractActivity;
import com.velsavan.wini.brickClassic.OneBrick.common.ShapeBlock;
import com.velsavan.wini.brickClassic.OneBrick.entity.Block;
import com.velsavan.wini.brickClassic.OneBrick.entity.PointCell;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TetrisActivity extends AbstractActivity
{

	/**
	 * Repeats a sideways step while Left or Right is held; it is replaced on each press and
	 * cancelled on release.
	 */
	private Timer timerLR;
	private int Score;
	private Block block = null;
	/**
	 * Index 0 to 6 of the shape shown in the preview; -1 only before the first piece spawns.
	 */
	private int nextBlock = -1;// 7 shape block
	/**
	 * One int per row, with bit j set when column j holds a locked cell, so a full row of 10
	 * columns equals 1023.
	 */
	public int isDelLine[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_play);
	    Intent intent = getIntent();
	    level = intent.getIntExtra("LEVEL", 1);
	    speed = intent.getIntExtra("SPEED", 1);
	    // Speed 1 gives 600 ms per gravity step, and each extra speed level takes 50 ms off.
	    timePeriod = 650 - speed * 50;
	    // The base views come first because initView writes into tvHiScore, and initScreen must
	    // build the cell grid before initDisplayBegin and initStart draw on it.
	    initBasicView();
	    initView();
	    initScreen();
	    initDisplayBegin();
	    initStart();
	    initCounter();
	    initAdView();
	}

	@Override
	public void onClick(View v) {
	    switch (v.getId())
	    {
	        // Rotation is ignored while paused, so the piece cannot move while gravity is stopped;
	        // ids not listed here do nothing.
	        case R.id.play_rotate_btn:
	            if(!isPause)
	            {
	                playSound(R.raw.block_rotate);
	                cell = block.rotateBlock(cell);
	            }
	            break;
	        case R.id.play_start_btn:
	            if(isPause)
	                doResume();
	            else
	                doPause();
	            break;
	        case R.id.play_mute_btn:
	            changeSoundMode();
	            break;
	        case R.id.play_onoff_btn:
	            this.showAlertForExit();
	            break;
	    }
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void initView() {
	    tvHiScore.setText(String.valueOf(sharedPref.getHiScore(1)));
	    final Button btDown = findViewById(R.id.play_down_btn);
	    btDown.setOnTouchListener(new View.OnTouchListener() {
	        @SuppressLint("ClickableViewAccessibility")
	        @Override
	        public boolean onTouch(View view, MotionEvent event) {
	            boolean ok = false;
	            if(!isPause)
	            {
	                if (event.getAction() == MotionEvent.ACTION_DOWN) {
	                    // While the button is held, the gravity timer is restarted at a fifth of
	                    // the period, for example 600 ms down to 120 ms, with a first step at
	                    // once.
	                    timePeriodNow = timePeriod / 5;
	                    btDown.setBackgroundResource(R.drawable.button_clicked);
	                    timeCounter.cancel();
	                    initCounter();
	                    // Returning true for ACTION_DOWN keeps the touch stream coming to this
	                    // listener, so the matching ACTION_UP arrives.
	                    ok = true;
	                }
	                else if (event.getAction() == MotionEvent.ACTION_UP) {
	                    btDown.setBackgroundResource(R.drawable.button);
	                    timePeriodNow = timePeriod;
	                    timeCounter.cancel();
	                    initCounter();
	                }
	            }
	            return ok;
	        }});
	    final Button btLeft = findViewById(R.id.play_left_btn);
	    btLeft.setOnTouchListener(new View.OnTouchListener() {
	        @SuppressLint("ClickableViewAccessibility")
	        @Override
	        public boolean onTouch(View view, MotionEvent event) {
	            boolean ok = false;
	            // A release while paused still stops the sideways moves.
	            if(!isPause || event.getAction() == MotionEvent.ACTION_UP)
	            {
	                if (event.getAction() == MotionEvent.ACTION_DOWN) {
	                    counterMoveLR(-1);
	                    btLeft.setBackgroundResource(R.drawable.button_clicked);
	                    ok = true;
	                }
	                else if (event.getAction() == MotionEvent.ACTION_UP) {
	                    btLeft.setBackgroundResource(R.drawable.button);
	                    timerLR.cancel();
	                }
	            }
	            return ok;
	        }});
	    final Button btRight = findViewById(R.id.play_right_btn);
	    btRight.setOnTouchListener(new View.OnTouchListener() {
	        @SuppressLint("ClickableViewAccessibility")
	        @Override
	        public boolean onTouch(View view, MotionEvent event) {
	            boolean ok = false;
	            // A release while paused still stops the sideways moves.
	            if(!isPause || event.getAction() == MotionEvent.ACTION_UP)
	            {
	                if (event.getAction() == MotionEvent.ACTION_DOWN) {
	                    btRight.setBackgroundResource(R.drawable.button_clicked);
	                    counterMoveLR(1);
	                    ok = true;
	                }
	                else if (event.getAction() == MotionEvent.ACTION_UP) {
	                    btRight.setBackgroundResource(R.drawable.button);
	                    timerLR.cancel();
	                }
	            }
	            return ok;
	        }});
	    // Created here so that the first counterMoveLR call has a timer to cancel.
	    timerLR = new Timer();
	}

	private void initStart()
	{
	    timePeriodNow = timePeriod;
	    // newBlock with block still null only spawns, since there is no landed piece to lock.
	    newBlock();
	    Score = 0;
	}

	/**
	 * changeJ is -1 for left and 1 for right. The old timer is cancelled and a new one is made
	 * because a cancelled Timer cannot schedule again. The first move fires at once (delay 0),
	 * then every 200 ms until release.
	 */
	private void counterMoveLR(final int changeJ)
	{
	    timerLR.cancel();
	    timerLR = new Timer();
	    timerLR.schedule(new TimerTask() {
	        @Override
	        public void run() {
	            // TimerTask runs on a background thread, while the cell views may only be changed
	            // on the UI thread.
	            runOnUiThread(new Runnable() {
	                public void run() {
	                    if(checkCanMove(0, changeJ))
	                        moveBlock(0, changeJ);
	                }
	            });
	        }
	    }, 0, 200);
	}

	@Override
	protected void initCounter() {
	    // Starts a new Timer each call; callers cancel the old one first. timePeriodNow is read
	    // once here, so a change to it takes effect only on the next restart.
	    timeCounter = new Timer();
	    timeCounter.scheduleAtFixedRate(new TimerTask() {
	        @Override
	        public void run() {
	            runOnUiThread(new Runnable() {
	                public void run() {
	                    // When the piece cannot fall, it has landed and newBlock locks it and
	                    // brings the next one.
	                    if(checkCanMove(1, 0))
	                        moveBlock(1, 0);
	                    else
	                        newBlock();
	                }
	            });
	        }
	    }, 0, timePeriodNow);

	}

	/**
	 * Cell states: -1 is empty, 0 is the falling piece, 1 is locked. The old positions are all
	 * cleared before any new one is drawn, because the old and new spots overlap; clearing
	 * afterwards would erase part of the moved piece.
	 */
	private void moveBlock(int changeI, int changeJ)
	{
	    for(int i = 0; i < block.cell.size(); i++)
	    {
	        PointCell point = block.cell.get(i);
	        // Cells with a negative row are above the board while a piece enters, so they are
	        // moved but not drawn.
	        if(point.i >= 0)
	            cell[point.i][point.j].setState(-1);
	    }

	    for(int i = 0; i < block.cell.size(); i++)
	    {
	        PointCell point = block.cell.get(i);
	        point.i = point.i + changeI;
	        point.j = point.j + changeJ;
	        if(point.i >= 0)
	            cell[point.i][point.j].setState(0);
	    }
	    // The piece's total offset is kept in step with its moved cells.
	    block.changeI = block.changeI + changeI;
	    block.changeJ = block.changeJ + changeJ;

	}

	/**
	 * Moving off the bottom or either side, or into a locked cell, is refused. Cells still above
	 * the top (negative row) are not checked against the grid, so a piece can slide while only
	 * partly visible.
	 */
	private  boolean checkCanMove(int changeI, int changeJ)
	{
	    for(int i  = 0; i < block.cell.size(); i++)
	    {
	        int pointI = block.cell.get(i).i + changeI;
	        int pointJ = block.cell.get(i).j + changeJ;
	        if(pointI >= numberI || pointJ < 0 || pointJ >= numberJ)
	            return false;
	        if(pointI < 0)
	        {
	            continue;
	        }
	        else
	        {
	            if(cell[pointI][pointJ].state == 1)
	                return false;
	        }
	    }
	    return true;
	}

	private void newBlock()
	{
	    // Locks each visible cell of the landed piece and sets its column bit in the row mask that
	    // checkDelLine reads.
	    if(block != null)
	    {
	        for(int i = 0; i < block.cell.size(); i++)
	        {
	            if(block.cell.get(i).i >= 0)
	            {
	                cell[block.cell.get(i).i][block.cell.get(i).j].setState(1);
	                isDelLine[block.cell.get(i).i] += 1 << block.cell.get(i).j;
	            }
	        }
	    }
	    // Rows are cleared before the next piece is placed, so the overlap test below sees the
	    // board after clearing.
	    checkDelLine();
	    if(nextBlock == -1)
	        block = new Block();
	    else
	        block = new Block(nextBlock);
	    Random rd = new Random();
	    nextBlock = rd.nextInt(7);
	    playSound(R.raw.block_move);
	    for(int i = 0; i < 4; i++)
	        for(int j = 0; j < 4; j++)
	            cellNextBlock[i][j].setState(-1);

	    // The preview is drawn from the next shape's first rotation, over an nSide by nSide square
	    // of the 4 by 4 preview grid.
	    for(int i = 0; i < ShapeBlock.nSide[nextBlock]; i++)
	        for(int j = 0; j < ShapeBlock.nSide[nextBlock]; j++)
	        {
	            if(ShapeBlock.getBlock(nextBlock, 0)[i][j] == 1)
	                cellNextBlock[i][j].setState(1);
	        }
	    for(int i = 0; i < block.cell.size(); i++)
	    {
	        if(block.cell.get(i).i >= 0)
	        {
	            // A new piece that lands on a locked cell means the stack has reached the spawn
	            // area, which ends the game.
	            if(cell[block.cell.get(i).i][block.cell.get(i).j].state == 1)
	            {
	                doGameOver();
	            }
	            else
	                cell[block.cell.get(i).i][block.cell.get(i).j].setState(0);
	        }
	    }

	}

	/**
	 * Finds the topmost full row (up) and the last full row (down) of the band of full rows that
	 * starts there. Starting at up = 19 and down = 0 leaves up > down when no row is full. Rows
	 * up..down are cleared as one band at 100 points per row, then the call repeats for any band
	 * below it. For example, rows 17 to 19 full gives 300 points.
	 */
	private void checkDelLine()
	{
	    int up = 19;
	    int down = 0;
	    for (int i = 0; i < numberI; i++)
	    {
	        if (isDelLine[i] == 1023)
	        {
	            up = i;
	            break;
	        }
	    }
	    for (int i = up; i < numberI; i++)
	    {
	        if (isDelLine[i] != 1023)
	        {
	            break;
	        }
	        down = i;
	    }
	    if(up <= down)
	    {
	        Score = Score + (down - up + 1) * 100;
	        tvScore.setText(String.valueOf(Score));
	        // For example, reaching 2000 points at speed 1 raises the speed to 2. The cap of 12
	        // keeps the period at 50 ms or more.
	        if(Score / 2000 >= speed && speed < 12)
	        {
	            showToast("Increase speed", Toast.LENGTH_LONG);
	            speed ++;
	            tvSpeed.setText(String.valueOf(speed));
	            // The same period onCreate gives each speed, for example speed 2 gives 550 ms.
	            timePeriodNow = timePeriod = 650 - speed * 50;
	            // Gravity is restarted so the shorter period takes effect at once.
	            timeCounter.cancel();
	            initCounter();
	        }
	        if(Score > sharedPref.getHiScore(1))
	        {
	            sharedPref.setHiScore(Score, 1);
	            tvHiScore.setText(String.valueOf(sharedPref.getHiScore(1)));
	        }
	        // Rows from the band bottom up to row 0 are shifted down by the band height n = down -
	        // up + 1. Rows with no source above them become empty. For example, clearing rows 17
	        // to 19 copies row 16 into row 19, and rows 0 to 2 end up empty.
	        for (int i = down; i >= 0; i--)
	        {
	            if (i - (down - up) - 1 >= 0) {
	                isDelLine[i] = isDelLine[i - (down - up) - 1];
	            } else {
	                isDelLine[i] = 0;
	            }
	            for (int j = 0; j < numberJ; j++) {
	                if (i - (down - up) - 1 >= 0) {
	                    cell[i][j].setState(cell[i - (down - up) - 1][j].state);
	                } else {
	                    cell[i][j].setState(-1);
	                }
	            }
	        }
	        playSound(R.raw.delete_line);
	        // The recursion ends when no row is full, since then up stays 19 and down stays 0.
	        checkDelLine();
	    }

	}

	@Override
	protected void onPause() {
	    // Resets the speed of a held Down button, so a later resume falls at the normal period.
	    timePeriodNow = timePeriod;
	    doPause();
	    super.onPause();
	}

	private void initDisplayBegin()
	{
	    isDelLine = new int[numberI];
	    for(int i = 0; i < numberI; i++)
	    {
	        isDelLine[i] = 0;
	    }
	    // Fills the bottom level - 1 rows with random columns. For example, level 3 fills rows 19
	    // and 18, and level 1 fills none. nextInt(1023) gives 0 to 1022, so a starting row is
	    // never full.
	    for(int i = 19; i > 19 - level + 1; i--)
	    {
	        Random rd = new Random();
	        isDelLine[i] = rd.nextInt(1023);
	        for(int j = 0; j < numberJ; j++)
	        {
	            if((isDelLine[i] & (1 << j)) != 0)
	                cell[i][j].setState(1);
	        }
	    }
	}

}
