package com.velsavan.wini.brickClassic.OneBrick;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.velsavan.wini.brickClassic.OneBrick.common.AbstractActivity;
import com.velsavan.wini.brickClassic.OneBrick.entity.PointCell;
import com.velsavan.wini.brickClassic.OneBrick.entity.Snake;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Snake on the 20 by 10 grid. Body cells have state 1, empty cells -1, and one blinking food cell
 * sits at (iPoint, jPoint).
 */
public class SnakeActivity extends AbstractActivity {
    private Snake snake = null;
    private Timer timerFlash;

    private int Score;

    /**
     * Row and column of the current food cell.
     */
    public int iPoint;
    public int jPoint;

    //switch 4 direction, if change i, then j=0,and contrary
    public static final int[] changeI = {-1, 0, 1, 0};
    /**
     * Index with changeI is the direction: 0 up, 1 right, 2 down, 3 left, where i is the row.
     * Opposite directions differ by exactly 2, which changeDirection uses to refuse reversing.
     */
    public static final int[] changeJ = {0, 1, 0, -1};

    @Override
    //method call when start activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        Intent intent = getIntent();
        level = intent.getIntExtra("LEVEL", 1);
        speed = intent.getIntExtra("SPEED", 1);
        Score = intent.getIntExtra("SCORE", 0);

        // Speed 1 gives 500 ms per step, and each speed level takes 50 ms off.
        timePeriod = 550 - speed * 50;

        initBasicView();
        initView();
        initScreen();
        initStart();
        initCounter();
        initAdView();
    }

    @Override
    //method call when click a button
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_up_btn:
                if (!isPause) {
                    changeDirection(0);
                }
                break;
            case R.id.play_down_btn:
                if (!isPause) {
                    changeDirection(2);
                }
                break;
            case R.id.play_left_btn:
                if (!isPause) {
                    changeDirection(3);
                }
                break;
            case R.id.play_right_btn:
                if (!isPause) {
                    changeDirection(1);
                }
                break;

            case R.id.play_start_btn:
                if (isPause) {
                    doResume(); //set play or resume in this
                } else {
                    doPause(); //set pause game in this
                }
                break;
            case R.id.play_mute_btn:
                changeSoundMode(); //on/off sound here
                break;
            case R.id.play_onoff_btn:
                showAlertForExit();
                break;
        }
    }

    @Override
    //init view in this
    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {
        tvHiScore.setText(String.valueOf(sharedPref.getHiScore(3)));
        tvScore.setText(String.valueOf(Score));

        final Button btRotate = findViewById(R.id.play_rotate_btn);

        btRotate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean onFast = false;
                if (!isPause) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // A direction of -1 means the snake has not started yet, so the fast
                        // button also starts it heading right.
                        if (snake.direction == -1) {
                            snake.direction = 1;
                        }
                        timePeriodNow = timePeriod / 3;
                        btRotate.setBackgroundResource(R.drawable.button_clicked);
                        timeCounter.cancel();
                        initCounter();
                        onFast = true;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        btRotate.setBackgroundResource(R.drawable.button);
                        timePeriodNow = timePeriod;
                        timeCounter.cancel();
                        initCounter();
                    }
                }
                return onFast;
            }
        });
    }

    private void initStart() {
        timePeriodNow = timePeriod;
        snake = new Snake();
        // Body cells are marked occupied before makeNewPoint runs, so it does not count them as
        // empty.
        for (int i = 0; i < snake.cell.size(); i++) {
            cell[snake.cell.get(i).i][snake.cell.get(i).j].setState(1);
        }
        makeNewPoint();

        //make the food point flash
        timerFlash = new Timer();
        // Food toggles between 1 and -1 every 200 ms, so its state alone cannot tell food from
        // body or empty space. moveSnake compares coordinates instead.
        timerFlash.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cell[iPoint][jPoint].state == 1) {
                            cell[iPoint][jPoint].setState(-1);
                        } else {
                            cell[iPoint][jPoint].setState(1);
                        }
                    }
                });
            }
        }, 0, 200);
    }

    @Override
    protected void initCounter() {
        //make timeCounter running with timePeriod ms again and again
        timeCounter = new Timer();
        timeCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A negative direction means no step until the first direction press.
                        if (snake.direction >= 0) {
                            moveSnake(snake.direction);
                        }
                    }
                });
            }
        }, 0, timePeriodNow);
    }

    private void changeDirection(int directionMove) {
        // The first press always starts the snake to the right, whatever button it was. After that
        // a press is taken unless it reverses: 0 (up) against 2 (down) differs by 2 and is
        // ignored.
        if (snake.direction == -1) {
            snake.direction = 1;
        } else if (Math.abs(directionMove - snake.direction) != 2) {
            snake.direction = directionMove;
        }
    }

    private void moveSnake(int directionMove) {
        // The head is the last element of snake.cell.
        PointCell head = snake.cell.get(snake.cell.size() - 1);
        int newI = head.i + changeI[directionMove];
        int newJ = head.j + changeJ[directionMove];

        //check death
        if ((newI == numberI) || (newI == -1) || (newJ == numberJ) || (newJ == -1)) {
            doGameOver();
        } else if ((cell[newI][newJ].state == 1) && ((newI != iPoint) || (newJ != jPoint))) {
            doGameOver();
        } else if ((newI == iPoint) && (newJ == jPoint)) {
            addScore();
            makeNewPoint();
            snake.add(cell, newI, newJ);
        } else {
            snake.move(cell);
        }
    }

    private void makeNewPoint() {
        Random rd = new Random();
        // 200 is the grid's cell count, less the body and the food being eaten, and nextInt
        // needs a positive bound, so the snake must cover fewer than 199 cells. index runs from 1,
        // and the walk counts down on each empty cell other than the old food, row by row, and
        // takes the cell where index hits zero.
        int index = rd.nextInt(199 - snake.cell.size()) + 1;

        for (int i = 0; i < numberI; i++) {
            for (int j = 0; j < numberJ; j++) {
                if (cell[i][j].state == -1 && (i != iPoint || j != jPoint)) {
                    index--;
                }
                if (index == 0) {
                    iPoint = i;
                    jPoint = j;
                    cell[i][j].setState(0);
                    return;
                }
            }
        }
    }

    /**
     * Each food is worth 100. Hi score slot 3 belongs to this game.
     */
    private void addScore() {
        playSound(R.raw.block_rotate);
        Score += 100;
        tvScore.setText(String.valueOf(Score));
        if (Score > sharedPref.getHiScore(3)) {
            sharedPref.setHiScore(Score, 3);
            tvHiScore.setText(String.valueOf(sharedPref.getHiScore(3)));
        }

        // The exact match works because Score only moves in steps of 100. Speed 1 ends at 2000 and
        // speed 2 at 4500. Speed 10 is the last, since speed 11 would give a period of 0.
        if ((Score == speed * 2500 - 500) && (speed < 10)) {
            finish();
            Intent intent2 = new Intent(context, SnakeActivity.class);
            intent2.putExtra("LEVEL", level);
            intent2.putExtra("SCORE", Score + 500);
            intent2.putExtra("SPEED", speed + 1);
            startActivityWithNextAnimation(intent2);
        }
    }

    @Override
    protected void onPause() {
        // Pause the game whenever the activity leaves the foreground.
        doPause();
        super.onPause();
    }

    // The food stops flashing once the screen is gone.
    @Override
    public void onDestroy() {
        timerFlash.cancel();
        super.onDestroy();
    }
}
