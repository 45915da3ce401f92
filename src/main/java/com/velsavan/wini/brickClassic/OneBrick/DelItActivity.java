package com.velsavan.wini.brickClassic.OneBrick;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.velsavan.wini.brickClassic.OneBrick.common.AbstractActivity;
import com.velsavan.wini.brickClassic.OneBrick.entity.Gun;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Game screen where a random row enters at row 0 each tick while all rows shift down one, and the
 * player shoots blocks out of the gun's column.
 */
public class DelItActivity extends AbstractActivity{
	private Gun gun;
	private Timer timerGun;
	private int Score;
	/**
	 * One bitmask per row: bit k mirrors cell[row][k] having state 1, so 1023 (bits 0..9 set) is a
	 * full row of 10 cells.
	 */
	public int []isDelLine;
	
	// Get args passed into activity,init view,init data
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		
		Intent intent = getIntent();
		level = intent.getIntExtra("LEVEL", 1);
		speed = intent.getIntExtra("SPEED", 1);
		// Tick period in ms. The menu keeps speed within 1..10, which gives 2400 down to 1500 ms.
		timePeriod = 2500 - speed*100;
		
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
		switch(v.getId()){
		case R.id.play_left_btn:
			if(!isPause) gun.moveGun(cell, -1);
			break;
		case R.id.play_right_btn:
			if(!isPause) gun.moveGun(cell, 1);
			break;
		//change Play->pause; pause->play
		case R.id.play_start_btn:
			if (isPause){
				doResume();
			} else {
				doPause();
			}
			break;
		//Change mute mode->unmute mode; unmute mode->mute mode
		case R.id.play_mute_btn:
			changeSoundMode ();
			break;
		//Show dialog for confirm exit activity
		case R.id.play_onoff_btn:
			showAlertForExit();
			break;
		}
	}

	// init hi score, touch listeners of the down and fire buttons, gun timer
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void initView (){
		tvHiScore.setText(String.valueOf(sharedPref.getHiScore(5)));
		
		//when change timePeriod, we must restart Timer (timeCounter) again to make sure that nothing error
		Button btDown = findViewById(R.id.play_down_btn);
		btDown.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean res = false;
				if (!isPause){
					//increase speed drop
					if (event.getAction() == MotionEvent.ACTION_DOWN){
						// Holding down makes ticks five times faster, e.g. 2400/5 = 480 ms at
						// speed 1. A scheduled Timer keeps its period, so it is cancelled and a
						// new one is started. With delay 0 a tick also runs at once.
						timePeriodNow = timePeriod/5;
						btDown.setBackgroundResource(R.drawable.button_clicked);
						timeCounter.cancel();
						initCounter();
						res = true;
					}
					//restore speed when is up
					else if (event.getAction() == MotionEvent.ACTION_UP){
						btDown.setBackgroundResource(R.drawable.button);
						timePeriodNow = timePeriod;
						timeCounter.cancel();
						initCounter();
					}
				}
				return res;
			}
		});
		//fire gun
		//when pressed, start timer TimerTask() ,each period of Time  fire a bullet
		//when released, stop the timer
		Button btRotate = findViewById(R.id.play_rotate_btn);	
		btRotate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean res = false;
				// A release while paused still stops firing.
				if(!isPause || event.getAction() == MotionEvent.ACTION_UP){
					if (event.getAction() == MotionEvent.ACTION_DOWN){
						btRotate.setBackgroundResource(R.drawable.button_clicked);
						doGun();	
						res = true;
					} else if (event.getAction() == MotionEvent.ACTION_UP){
						btRotate.setBackgroundResource(R.drawable.button);
						timerGun.cancel();
					}
				}
				return res;
			}
		});
		//init gun timer
		timerGun = new Timer();
	}
	
	// init play screen
	private void initStart() {
		timePeriodNow = timePeriod;
		gun = new Gun(cell);
		Score = 0;
	}

	// Action for gun, fire,get score
	private void doGun() {
		// A cancelled Timer cannot be scheduled again, so a fresh one replaces it. Cancelling
		// first leaves only one firing loop running.
		timerGun.cancel();
		timerGun = new Timer();
		timerGun.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs off the UI thread, and cell views must be changed on the UI
				// thread.
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// Scans the gun's column from row 17 toward row 0 and clears only the
						// first filled cell it meets, so each 300 ms shot removes one block.
						int i=17;
						while(i>=0){
							if(cell[i][gun.position].state == 1){ 
								cell[i][gun.position].setState(-1);
								// Subtracting the bit clears it, because state 1 means the bit is
								// set.
								isDelLine[i] -= (1 << gun.position);
								addScore(10);
								playSound(R.raw.block_move);
								break;
							}
							i--;
						}
					}
				});
			}
		}, 0, 300);
        
	}

	// The game is over: a held fire button stops firing too.
	@Override
	protected void doGameOver() {
		timerGun.cancel();
		super.doGameOver();
	}

	// add executor action for the second counter timer
	@Override
	protected void initCounter() {
		timeCounter = new Timer();
		timeCounter.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						moveAll();
					}
				});
			}
		},0,timePeriodNow);
	}
	
	//shift all rows down, add a new random row on top, check game over
	private void moveAll(){
		// Anything in row 17 before the shift would move past the last shifted row, so the game
		// ends.
		if(isDelLine[17] > 0) 
			doGameOver();
		for(int j=17;j>0;--j){				
			isDelLine[j] = isDelLine[j-1];
			
			for(int k=0;k<numberJ;++k){
				if((isDelLine[j] & (1<<k)) == 0){
					cell[j][k].setState(-1);
				} else {
					cell[j][k].setState(1);
				}
			}
		}
		
		Random rd = new Random();
		// nextInt(1023) returns 0..1022, so a new row is never completely full.
		isDelLine[0] = rd.nextInt(1023);
		
		for(int j=0;j<numberJ;++j){
			if((isDelLine[0] & (1<<j)) != 0){
				cell[0][j].setState(1);
			} else 
				cell[0][j].setState(-1);
		}
		
		if(isDelLine[18] > 0) 
			doGameOver();
	}
	
	// pause game when we move to another activity
	@Override
	protected void onPause(){
		doPause();
		super.onPause();
	}
	
	// init begin of screen
	private void initDisplayBegin(){
		isDelLine = new int[numberI];
		for(int i=0;i<numberI;i++)
			isDelLine[i] = 0;
		
		// Level sets how many rows start with random patterns, e.g. level 3 fills rows 0..2.
		for(int i=0;i<level;i++){
			Random rd = new Random();
			isDelLine[i] = rd.nextInt(1023);
			for(int j=0;j<numberJ;j++){
				if((isDelLine[i] & (1<<j)) != 0){
					cell[i][j].setState(1);
				} 
			}
		}
	}
	
	private void addScore (int score) {
		Score += score;
		tvScore.setText(String.valueOf(Score));
		// Slot 5 matches this game's position in the menu list plus one.
		if (Score > sharedPref.getHiScore(5)){
			sharedPref.setHiScore(Score, 5);
			tvHiScore.setText(String.valueOf(sharedPref.getHiScore(5)));
		}
	}
}
