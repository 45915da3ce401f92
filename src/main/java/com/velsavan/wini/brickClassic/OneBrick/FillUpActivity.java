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
 * Game screen where the gun adds blocks instead of removing them. A row that becomes full is
 * deleted and scores 100.
 */
public class FillUpActivity extends AbstractActivity{
	private Gun gun;
	private Timer timerGun;
	private int Score;
	public int []isDelLine;
	
	// Get args passed into activity,init view,init data
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		
		Intent intent = getIntent();
		level = intent.getIntExtra("LEVEL", 1);
		speed = intent.getIntExtra("SPEED", 1);
		// The menu keeps speed within 1..10, which gives 2900 down to 2000 ms per tick.
		timePeriod = 3000 - speed*100;
		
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
		tvHiScore.setText(String.valueOf(sharedPref.getHiScore(4)));
		
		//when change timePeriod, we must restart Timer (timeCounter) again to make sure that nothing error
		Button btDown = findViewById(R.id.play_down_btn);
		btDown.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean res = false;
				if (!isPause){
					//increase speed drop
					if (event.getAction() == MotionEvent.ACTION_DOWN){
						// Five times faster while held, e.g. 2900/5 = 580 ms at speed 1. The Timer
						// is restarted because its period is fixed once scheduled.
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
		//when pressed, start timer TimerTask() ,each period of Time  fire a block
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
	
	// Action for gun, fire and delete full row 
	private void doGun() {
		// A cancelled Timer cannot be reused, so a fresh one replaces it and only one firing loop
		// runs.
		timerGun.cancel();
		timerGun = new Timer();
		timerGun.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// Finds the filled cell with the largest row index in the gun's column and
						// puts a block just after it, at i+1. If that cell is already filled, the
						// game ends instead.
						int i=17;
						while(i>=0){
							if(cell[i][gun.position].state == 1){ 
								if(cell[i+1][gun.position].state == 1) {
									doGameOver();
								} else {
									cell[i+1][gun.position].setState(1);
									isDelLine[i+1] |= (1 << gun.position);
									// Checked right after setting the bit, so a row completed by
									// this shot is removed at once.
									checkDelLine(i+1);
								}
								break;
							}
							i--;
						}
						// i < 0 means the column held no filled cell, so the block goes into row
						// 0.
						if(i<0){
							cell[0][gun.position].setState(1);
							isDelLine[0] |= (1 << gun.position);
							checkDelLine(0);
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
		// nextInt(1023) is 0..1022, so a fresh row is never full. Only shots complete a row.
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
	
	// check & effect when we have a row fill up by block
	private void checkDelLine(int i){
		// 1023 has all 10 bits set, so the row is full. Rows i+1..17 each move one index lower,
		// overwriting row i, and row 17 takes row 18's mask, which stays 0, so it empties.
		if(isDelLine[i] == 1023){
			playSound(R.raw.delete_line);
			addScore(1);
			for(int j=i+1;j<19;++j){
				isDelLine[j-1] = isDelLine[j];
				
				for(int k=0;k<numberJ;++k){
					if((isDelLine[j-1] & (1 << k)) == 0){
						cell[j-1][k].setState(-1);
					} else {
						cell[j-1][k].setState(1);
					}
				}
			}
		} 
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
		// Each unit is worth 100 points, and checkDelLine passes 1 per deleted row.
		Score += score*100;
		playSound(R.raw.block_move);
		tvScore.setText(String.valueOf(Score));
		// Slot 4 matches this game's position in the menu list plus one.
		if (Score > sharedPref.getHiScore(4)){
			sharedPref.setHiScore(Score, 4);
			tvHiScore.setText(String.valueOf(sharedPref.getHiScore(4)));
		}
	}
}
