/*
 * Serves as the game-selection screen: the up/down buttons step the speed and the left/right
 * buttons step the level, each kept between 1 and 10. The rotate button cycles through five game
 * activities, and start launches the chosen one with LEVEL and SPEED extras. While the menu shows,
 * a timer loads a preview frame every 400 ms from an asset file named by the game and frame index
 * into the cell grid, cycling four frames per game. The rotate handler cancels and recreates that
 * timer, so it must already exist. Back and exit go through a confirmation dialog that may lead to
 * a rating prompt before finishing.
 */
package com.velsavan.wini.brickClassic.OneBrick;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velsavan.wini.brickClassic.OneBrick.common.AbstractActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class MenuActivity extends AbstractActivity{
	/**
	 * mapIndexNow is the zero-based preview frame, 0..3; gameIndexNow is the zero-based index into
	 * classGame, 0..4; both are shifted up by one when used as asset names and hi-score slots.
	 */
	private int mapIndexNow,gameIndexNow;
	/**
	 * Order matters: entry i matches hi-score slot i+1 and asset prefix i+1, so FillUp is slot 4
	 * and DelIt slot 5, the same slots those activities read and write.
	 */
	private Class<?> []classGame = {
		TetrisActivity.class,RaceActivity.class,SnakeActivity.class,
		FillUpActivity.class, DelItActivity.class};
	
	// Get args passed into activity,init view,init data
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
				
		// Both start at 1, and the button handlers keep them within 1..10.
		speed = 1;
		level = 1;
		initBasicView();
		initView();
		initScreen();
		initAdView();
		mapIndexNow=0;
		gameIndexNow=0;
		
		// Started last, after initScreen has built the cell grid that displayMap writes into.
		initCounter();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//change speed
		case R.id.play_up_btn:
			if(speed < 10){
				tvSpeed.setText(String.valueOf(++speed));
			}
			break;
		case R.id.play_down_btn:
			if(speed > 1){
				tvSpeed.setText(String.valueOf(--speed));
			}
			break;
		//change level
		case R.id.play_left_btn:
			if(level > 1){
				tvLevel.setText(String.valueOf(--level));
			}
			break;
		case R.id.play_right_btn:
			if(level < 10){
				tvLevel.setText(String.valueOf(++level));
				}
			break;
		//Next game
		case R.id.play_rotate_btn:
			// Wraps after the fifth game: from index 4, (4+1)%5 gives 0, back to the first entry.
			gameIndexNow = (gameIndexNow + 1) % 5;
			tvHiScore.setText(String.valueOf(sharedPref.getHiScore(gameIndexNow+1)));
			mapIndexNow = 0;
			// Recreating the timer with zero delay makes the new game's preview start at frame 1
			// at once instead of continuing the old cycle.
			timeCounter.cancel();
			initCounter();
			break;
		//play game
		case R.id.play_start_btn:
			// The chosen values reach the game's onCreate as "LEVEL" and "SPEED"; DelIt, for
			// example, turns speed 3 into a period of 2500 - 300 = 2200 ms.
			Intent intent = new Intent(context, classGame[gameIndexNow]);
    		intent.putExtra("LEVEL", level);
    		intent.putExtra("SPEED", speed);
    		startActivityWithNextAnimation(intent);
			break;
		}
	}

	// show hi score of the first game
	@Override
	protected void initView () {
		tvHiScore.setText(String.valueOf(sharedPref.getHiScore(1)));
	}
	
	// Read input from assets and init screen
	// called in initCounter
	private void displayMap (int indexGame,int indexMap){
		// Each text line is one grid row: the character '0' lights a cell (state 1) and any other
		// character clears it, so a line needs at least numberJ characters. Rows past the file's
		// last line keep their previous state, lines past numberI are ignored, and a missing file
		// leaves the grid unchanged because the IOException is caught with no action.
		BufferedReader reader;
		//read data
 		try {
 			reader = new BufferedReader(
 			new InputStreamReader(getAssets().open(String.valueOf(indexGame) + "_" + String.valueOf(indexMap) + ".txt")));
 			String mLine = reader.readLine();
 			int i=0;
 			while (mLine != null && i<numberI) {
 				for(int j=0;j<numberJ;j++){
 					if(mLine.charAt(j)=='0') cell[i][j].setState(1);
 					else cell[i][j].setState(-1);
 				}
 				i++;
 				mLine = reader.readLine();
 			}
 			reader.close();
 		} catch (IOException e) {
 		}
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
						// Asset names are one-based, e.g. game index 2 with frame 0 loads
						// "3_1.txt"; the frame then advances modulo 4, so files _1 to _4 show in
						// turn.
						displayMap (gameIndexNow + 1,mapIndexNow+1);
						mapIndexNow = (mapIndexNow+1) % 4;
					}
				});
			}
		},0,400);
	}
	
	// When click key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the volume and back keys are consumed; any other key returns false and is reported
		// as unhandled.
		boolean res = false;

		switch (keyCode) {
		
			//volume button
        	case KeyEvent.KEYCODE_VOLUME_UP:                            
        		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, 
		        	    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);                       
            	res = true;
            	break;
	    	case KeyEvent.KEYCODE_VOLUME_DOWN:                                    
	    		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, 
		        	    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);                       
	    		res= true;
	    	
	    		break;
	    	//back button
	    	//confirm exit activity, show dialog
	    	case KeyEvent.KEYCODE_BACK:
	    		showAlertForExit();
	    		res = true;
	    		break;
		}
		return res;
	}
	
	// Ask the user to rate the app if not rated yet, otherwise just quit
	private void showAlertForRate() {
		// When getAvailableRate is false the app just finishes; only the Yes path calls
		// setAvailableRate, so "Remind me later" leaves the prompt to appear on the next exit.
		if (!sharedPref.getAvailableRate()){
			context.finish();
		} else {
			new AlertDialog.Builder(this)
	            .setIcon(android.R.drawable.ic_dialog_alert)
	            .setTitle("Rate it")
	            .setMessage("Like Brick Game? Rate us 5 stars!")
	            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	context.finish();
	                	sharedPref.setAvailableRate();
	                	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example.Dev")));
	                }
	            }).setNegativeButton("Remind me later",new DialogInterface.OnClickListener() {
	            	@Override
	            	public void onClick(DialogInterface dialog, int which) {
	            		context.finish();
	            	}
	            }).show();
		}
	}
	

	// Confirm exit dialog with links to more apps
	@Override
	protected void showAlertForExit() {
		doPause();
		final LayoutInflater factory = LayoutInflater.from(context);
        final View vDialog = factory.inflate(R.layout.dialog_ads, null);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (displaymetrics.widthPixels*0.8) - 2 * getResources().getDimensionPixelSize(R.dimen.size12dp), LinearLayout.LayoutParams.MATCH_PARENT);
        vDialog.findViewById(R.id.ads_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example.Dev")));
            	context.finish();
			}
		});
        vDialog.findViewById(R.id.ads_tetromino).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.gameone")));
            	context.finish();
			}
		});
        vDialog.findViewById(R.id.ads_duckhunt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.gametwo")));
            	context.finish();
			}
		});
	    
    	
        // OK sits in the negative slot and Cancel in the positive slot; OK goes on to the rating
        // check, while Cancel has no listener and only dismisses the dialog.
        @SuppressWarnings("deprecation")
		AlertDialog.Builder alBuilder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
	    .setTitle("Sure you want to quit?")
	    .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	    	@Override
	    	public void onClick(DialogInterface dialog, int which) {
	    		showAlertForRate();
	    	}
	    }).setPositiveButton(android.R.string.cancel, null);
	    
	    alBuilder.setView(vDialog);
	    Dialog dialog = alBuilder.create();
	    WindowManager.LayoutParams lp1 = new WindowManager.LayoutParams();
	    // The attributes are copied from the created dialog's window and applied after show(),
	    // making the dialog span the full width with its height fitted to the content.
	    lp1.copyFrom(dialog.getWindow().getAttributes());
	    lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
	    lp1.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    
	    dialog.show();
	    dialog.getWindow().setAttributes(lp1);
	}
}
