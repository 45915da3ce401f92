/*
 * Runs a lane-racing game on the shared cell grid. The player's car sits on row 16 and steps three
 * columns between lanes 0, 3 and 6, while waves of enemy cars enter above the grid and drop one
 * row per timer tick. onCreate reads level, speed and carried score and derives the tick period.
 * It then calls initStart before initCounter, because the tick reads arrCar and myCar. Each tick
 * scrolls the dashed road edge and moves every enemy car down; every twelfth tick spawns a wave,
 * and from the second timed wave on it adds 100 points.
 */
package com.velsavan.wini.brickClassic.OneBrick;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.velsavan.wini.brickClassic.OneBrick.common.AbstractActivity;
import com.velsavan.wini.brickClassic.OneBrick.entity.Car;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RaceActivity extends AbstractActivity {

    private Car myCar;
    /**
     * Enemy cars in spawn order, oldest first, so newCar can trim from the front.
     */
    private ArrayList<Car> arrCar;

    /**
     * Ticks since the last wave was spawned; it runs 0 to 11 and goes back to 0 when it reaches
     * 12.
     */
    public int countCar;
    public int loopMargin;
    public int[] isDelLine;

    /**
     * Stays false until the first timed wave, so the wave at tick 12 gives no points and each
     * later wave gives 100.
     */
    private boolean isThree;
    /**
     * Carried across speed-ups through the SCORE extra; since steps are 100 and the bonus is 500,
     * it is always a multiple of 100.
     */
    private int Score;

    @Override
    //method call when start activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        Intent intent = getIntent();
        level = intent.getIntExtra("LEVEL", 1);
        speed = intent.getIntExtra("SPEED", 1);
        Score = intent.getIntExtra("SCORE", 0);

        // Speed 1 gives 230 ms per tick and speed 10 gives 50 ms.
        timePeriod = 250 - 20 * speed;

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
            case R.id.play_left_btn:
                if (!isPause) {
                    moveCar(myCar, 0, -3); //move left
                }
                break;
            case R.id.play_right_btn:
                if (!isPause) {
                    moveCar(myCar, 0, 3); //move right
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
        tvHiScore.setText(String.valueOf(sharedPref.getHiScore(2)));
        tvScore.setText(String.valueOf(Score));

        final Button btRotate = findViewById(R.id.play_rotate_btn);

        btRotate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean onFast = false;
                if (!isPause) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // Holding the button ticks three times as fast, e.g. 230 / 3 = 76 ms at
                        // speed 1; the Timer is cancelled and rebuilt because a scheduled period
                        // cannot be changed.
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
                // Returning true on ACTION_DOWN consumes the gesture, so the ACTION_UP that
                // restores the normal period still reaches this listener.
                return onFast;
            }
        });
    }

    private void initStart() {
        timePeriodNow = timePeriod;
        arrCar = new ArrayList<Car>();
        loopMargin = 0;
        // Draws the road edge once so it shows before the first tick.
        moveMargin();
        // The player starts in the middle lane, column 3, on row 16.
        myCar = new Car(cell, 16, 3);

        countCar = 0;
        newCar();
        isThree = false;
    }

    @Override
    protected void initCounter() {
        //make timeCounter running with timePeriod ms again and again
        timeCounter = new Timer();
        // Delay 0 makes the first tick immediate; the work is posted to the UI thread because the
        // cells are views.
        timeCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        moveMargin();
                        // initCounter does not reset this count, so rebuilding the timer for the
                        // fast button keeps the wave rhythm.
                        countCar++;
                        if (countCar == 12) {
                            if (!isThree) {
                                isThree = true;
                            } else {
                                addScore();
                            }
                            countCar = 0;
                            newCar();
                        }

                        // Each enemy car moves one row down per tick, and a crash from that move
                        // also ends the game through moveCar.
                        for (int i = 0; i < arrCar.size(); i++) {
                            moveCar(arrCar.get(i), 1, 0);
                        }
                    }
                });
            }
        }, 0, timePeriodNow);
    }

    private void moveCar(Car car, int changeI, int changeJ) {
        //player's car at the road edge cannot move further sideways
        if ((changeJ == 3) && (myCar.positionJ == 6)) {
            return;
        } else if ((changeJ == -3) && (myCar.positionJ == 0)) {
            return;
        }
        //move the car, a crash ends the game
        if (!car.moveCar(cell, changeI, changeJ)) {
            doGameOver();
        }
    }

    private void newCar() {
        int nbCar;
        Random rd = new Random();
        // nbCar is 1 to 6, and its three bits choose lanes 0, 3 and 6: 5 is binary 101, giving
        // cars in lanes 0 and 6. 7 is never drawn, so one lane is always free, and 0 is never
        // drawn, so each wave has a car.
        nbCar = rd.nextInt(6) + 1;
        // Drops the oldest cars until four remain; with at most two new cars added, the list never
        // exceeds six.
        while (arrCar.size() > 4) {
            arrCar.remove(0);
        }
        if ((nbCar & 1) != 0) {
            // Row -4 starts the car above the visible grid so it slides in over the next ticks.
            arrCar.add(new Car(cell, -4, 0));
        }
        if ((nbCar & 2) != 0) {
            arrCar.add(new Car(cell, -4, 3));
        }
        if ((nbCar & 4) != 0) {
            arrCar.add(new Car(cell, -4, 6));
        }
    }

    //move margin to make the road
    private void moveMargin() {
        // loopMargin cycles 0, 1, 2; with loopMargin 1, rows 1, 4, 7 and so on of column 9 go dark
        // and the rest are lit, so the gaps shift down one row each tick.
        loopMargin = (loopMargin + 1) % 3;
        for (int i = 0; i < numberI; i++) {
            if (i % 3 != loopMargin) {
                cell[i][9].setState(1);
            } else {
                cell[i][9].setState(-1);
            }
        }
    }

    private void addScore() {
        playSound(R.raw.block_rotate);
        Score += 100;
        tvScore.setText(String.valueOf(Score));
        // High score slot 2 belongs to this game.
        if (Score > sharedPref.getHiScore(2)) {
            sharedPref.setHiScore(Score, 2);
            tvHiScore.setText(String.valueOf(sharedPref.getHiScore(2)));
        }

        // Score moves in steps of 100, so the exact match is reached. Speed 1 ends at 2000 and
        // restarts at speed 2 with 2500, and speed 2 then ends at 4500.
        if ((Score == speed * 2500 - 500) && (speed <= 10)) {
            finish();
            Intent intent2 = new Intent(context, RaceActivity.class);
            intent2.putExtra("LEVEL", level);
            intent2.putExtra("SCORE", Score + 500);
            intent2.putExtra("SPEED", speed + 1);
            startActivityWithNextAnimation(intent2);
        }
    }

    @Override
    protected void onPause() {
        // doPause runs before super.onPause, so the game enters its paused state whenever the
        // screen leaves the foreground.
        doPause();
        super.onPause();
    }
}
