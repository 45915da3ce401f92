/*
 * Holds the play screen shared by game activities: the 20 by 10 grid of Cell views, the 4 by 4
 * preview grid, the score labels, sound on/off from saved preferences, pause and resume, the exit
 * dialog, ads, and the game-over fill animation. A subclass sets level and speed, then calls
 * initBasicView and initScreen, and supplies initCounter to restart its gravity timer and initView
 * for its controls. doPause cancels timeCounter and doResume calls initCounter again, so
 * timeCounter is replaced on each resume.
 */
package com.velsavan.wini.brickClassic.OneBrick.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velsavan.wini.brickClassic.OneBrick.MenuActivity;
import com.velsavan.wini.brickClassic.OneBrick.R;
import com.velsavan.wini.brickClassic.OneBrick.entity.Cell;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Board size in rows (numberI) and columns (numberJ); cell is indexed [row][column], with row
	 * 0 at the top.
	 */
	public final static int numberI = 20;
	public final static int numberJ = 10;
    protected boolean isPause = false, isGameOver = false;
    /**
     * Drives gravity during play and the fill animation after game over; a cancelled timer is
     * always replaced, never reused.
     */
    protected Timer timeCounter;
    protected FragmentActivity context;
    protected AudioManager audio;

    /**
     * Static, so displayInterstitial can reach the ad loaded by showFullAds or doGameOver.
     */
    private static InterstitialAd interstitial;
    
    protected TextView tvHiScore, tvScore, tvLevel, tvSpeed;
    protected SharedPreferencesManager sharedPref;
    
	protected Cell[][] cell;
	protected Cell[][] cellNextBlock;
	
	protected int level, speed, timePeriod, iGameOver = 0, jGameOver = 0, timePeriodNow;
    
	protected AdView adView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        sharedPref = SharedPreferencesManager.getInstance(context);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }
    
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only checks that some active network exists.
        return activeNetworkInfo != null;
    }
    
    public void enableNetworkSettings()
    {
    	Intent in = new Intent(Settings.ACTION_SETTINGS);
    	this.startActivity(in);
    }

    protected void showToast(String str, int time)
    {
        Toast.makeText(context, str, time).show();
    }

    protected void startActivityWithNextAnimation(Intent in)
    {
        startActivity(in);
    }
	
	
    public void playSound(int k)
	{
		if(sharedPref.getSoundOn())
		{
			// Each call makes its own player, which releases itself when the clip ends, so sounds
			// can overlap.
			MediaPlayer mp = MediaPlayer.create(context, k);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

		        @Override
		        public void onCompletion(MediaPlayer mp) {
		            mp.release();
		        }

		    });
	        mp.start();
		}
	}	
	protected void changeSoundMode()
	{
		if(sharedPref.getSoundOn())
		{
			// The cue plays while sound is still on; turning it off first would silence it.
			playSound(R.raw.sound_off);
			ImageView imgSound = this.findViewById(R.id.play_music_img);
			imgSound.setVisibility(View.INVISIBLE);
			 sharedPref.setSoundOn(false);
		}
		else
		{
			// Sound is turned on first, so its cue is heard.
			sharedPref.setSoundOn(true);
			playSound(R.raw.sound_on);
			ImageView imgSound = this.findViewById(R.id.play_music_img);
			imgSound.setVisibility(View.VISIBLE);
		}
	}	
	@SuppressLint({ "CutPasteId", "InflateParams" })
	protected void initScreen()
	{
	    DisplayMetrics displaymetrics = new DisplayMetrics();
	    this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    // Converts pixels to dp. For example, 1080 px at 480 dpi gives 360 dp, so cells are 1080 /
	    // 20 = 54 px and preview cells are 1080 / 28 = 38 px. 480 px at 240 dpi gives 320 dp,
	    // which takes the smaller branch with 21 px and 13 px.
	    float dpWidth  = displaymetrics.widthPixels / (displaymetrics.densityDpi / 160.0F);
	    MyLog.logE("size", String.valueOf(dpWidth));
	    int sizeCell;
	    int sizeCellNextBlock;
	    if(dpWidth > 320)
	    {
	    	sizeCell = displaymetrics.widthPixels / 20;
	    	sizeCellNextBlock = displaymetrics.widthPixels / 28;
	    }
	    else
	    {
	    	// On narrow screens the pause and sound icons are also shrunk, to fixed pixel sizes.
	    	ImageView imgPause = this.findViewById(R.id.play_pause_img);
	    	ImageView imgMusic = this.findViewById(R.id.play_music_img);
            imgPause.getLayoutParams().height = 25;
            imgPause.getLayoutParams().width = 25;
            imgMusic.getLayoutParams().height = 15;
            imgMusic.getLayoutParams().width = 15;
	    	
	    	sizeCell = displaymetrics.widthPixels / 22;
	    	sizeCellNextBlock = displaymetrics.widthPixels / 35;
	    }
	    cell = new Cell[numberI][numberJ];
	    cellNextBlock = new Cell[4][4];
	    LinearLayout lnBoard = findViewById(R.id.play_screen_main_layout);
	    LinearLayout lnNext = findViewById(R.id.play_next_block_layout);
	    for (int i = 0; i < 4; i++) {
	        LinearLayout llLine = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_line_cell, null);

	        for (int j = 0; j < 4; j++) {

	            LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_cell, null);
	            cellNextBlock[i][j] = new Cell();
	            cellNextBlock[i][j].img = ll.findViewById(R.id.item_cell_img);
	            cellNextBlock[i][j].setState(-1);
                FrameLayout.LayoutParams x = new FrameLayout.LayoutParams(sizeCellNextBlock, sizeCellNextBlock);
                ll.setLayoutParams(x);
	            llLine.addView(ll);
	        }
	        lnNext.addView(llLine);
	    }
	    // Rows are added top to bottom, so cell[0] is the top row on screen; every cell starts
	    // empty (-1).
	    for (int i = 0; i < numberI; i++) {
	        LinearLayout llLine = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_line_cell, null);

            for (int j = 0; j < numberJ; j++) {


	            LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_cell, null);
                cell[i][j] = new Cell();
                cell[i][j].img = ll.findViewById(R.id.item_cell_img);
                cell[i][j].setState(-1);
                FrameLayout.LayoutParams x = new FrameLayout.LayoutParams(sizeCell, sizeCell);
                ll.setLayoutParams(x);
	            llLine.addView(ll);
	        }
	        lnBoard.addView(llLine);
	    }
	}
	
	/**
	 * level and speed must be set before this runs, since it shows them.
	 */
	protected void initBasicView()
	{
        // Keeps the screen on while the activity is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		tvHiScore = this.findViewById(R.id.play_hi_score_tv);
		tvScore = this.findViewById(R.id.play_score_tv);
		tvLevel = this.findViewById(R.id.play_level_tv);
		tvLevel.setText(String.valueOf(level));
			
		tvSpeed = this.findViewById(R.id.play_speed_tv);
		tvSpeed.setText(String.valueOf(speed));
		
		this.findViewById(R.id.play_up_btn).setOnClickListener(this);
        this.findViewById(R.id.play_down_btn).setOnClickListener(this);
        findViewById(R.id.play_left_btn).setOnClickListener(this);
        findViewById(R.id.play_right_btn).setOnClickListener(this);
        findViewById(R.id.play_rotate_btn).setOnClickListener(this);
        findViewById(R.id.play_start_btn).setOnClickListener(this);
		findViewById(R.id.play_mute_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeSoundMode();
				
			}
		});
		findViewById(R.id.play_onoff_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAlertForExit();
			}
		});
		findViewById(R.id.play_reset_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Reset finishes this game and opens the menu with REOPEN set.
                finish();
                Intent in = new Intent(context, MenuActivity.class);
                in.putExtra("REOPEN", true);
                startActivityWithNextAnimation(in);
			}
		});
        ImageView imgSound = this.findViewById(R.id.play_music_img);
        if(sharedPref.getSoundOn())
        {
            imgSound.setVisibility(View.VISIBLE);
        }
        else
            imgSound.setVisibility(View.INVISIBLE);
	}
	
    protected void doPause(){
        // Guards against pausing twice, so the pause sound plays and the timer is cancelled only
        // once.
        if(!isPause){
            playSound(R.raw.pause);
            ImageView imgPause = this.findViewById(R.id.play_pause_img);
            imgPause.setVisibility(View.VISIBLE);
            isPause = true;
            timeCounter.cancel();
        }
    }
    
    protected void doResume(){
    	context = this;
        // Refused after game over, because doGameOver sets isPause and the fill timer must not be
        // replaced by gravity.
        if(isPause && !isGameOver){
            playSound(R.raw.pause);
            ImageView imgPause = this.findViewById(R.id.play_pause_img);
            imgPause.setVisibility(View.INVISIBLE);
            isPause = false;
            initCounter();
        }
    }
    
	@Override
	public  void onBackPressed() {
		showAlertForExit();
	}

	protected void showAlertForExit()
    {
		// The game stays paused if the dialog is cancelled; the player resumes with Start.
		doPause();
        AlertDialog.Builder alBuilder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
                .setTitle("Sure you want to quit?")
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int id) {
						context.finish();
                        showFullAds();
                	}
                })
                .setPositiveButton(android.R.string.cancel, null);
        Dialog dialog = alBuilder.create();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        // The width is applied after show, so the dialog spans the screen width.
        dialog.getWindow().setAttributes(lp);
    }
	
	protected void initAdView()
	{

        adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

	}

    protected void showFullAds()
    {
        interstitial = new InterstitialAd(context);

        interstitial.setAdUnitId(getResources().getString(R.string.admob_interestitial));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        // The ad is shown only once loading succeeds, through displayInterstitial.
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for Back and the volume keys consumes them. Volume changes go to the
		// music stream that game sounds use.
		boolean ok = true;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			showAlertForExit();
			break;
	    case KeyEvent.KEYCODE_VOLUME_UP:
	    	audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	        break;
	    case KeyEvent.KEYCODE_VOLUME_DOWN:
	    	audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	        break;
		default:
			ok = false;
		}
		return ok;
	}

    /** Shows the interstitial ad if it has finished loading. */
    public static void displayInterstitial() {

        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
	
    /**
     * Stops gravity and sets isPause so the controls are ignored, and isGameOver so that
     * Start/Pause does not resume. It then fills the board in a
     * zigzag, one cell every 20 ms: row 0 left to right, row 1 right to left, and so on. 200 cells
     * take about 4 s. After the last row, the activity finishes and an interstitial loads.
     */
    protected void doGameOver()
    {
        timeCounter.cancel();
        isPause = true;
        isGameOver = true;
        playSound(R.raw.bigboom);
        iGameOver = 0;
        jGameOver = 0;
        timeCounter = new Timer();
        // The first cell is lit before the timer starts, because each tick moves one step before
        // it fills.
        cell[iGameOver][jGameOver].setState(1);
        timeCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Fill the board row by row in a zigzag path
                        if(iGameOver % 2 == 0)
                            jGameOver++;
                        else
                            jGameOver--;
                        // Stepping past either edge moves to the next row and starts at the edge
                        // for that row's direction: column 0 on even rows, column 9 on odd rows.
                        if(jGameOver == numberJ || jGameOver == -1)
                        {
                            iGameOver++;
                            if(iGameOver % 2 == 0)
                                jGameOver = 0;
                            else
                                jGameOver = 9;
                        }
                        // After row 19 the row index reaches 20, so the timer stops before
                        // indexing past the grid.
                        if(iGameOver == numberI)
                        {
                            timeCounter.cancel();
                            context.finish();
                            interstitial = new InterstitialAd(context);
                            interstitial.setAdUnitId(getResources().getString(R.string.admob_interestitial));

                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitial.loadAd(adRequest);
                            interstitial.setAdListener(new AdListener() {
                                public void onAdLoaded() {
                                    displayInterstitial();
                                }
                            });
                        }
                        else
                            cell[iGameOver][jGameOver].setState(1);
                    }
                });
            }
        }, 0, 20);
    }
    
	/**
	 * Must create and start a new gravity timer in timeCounter; doResume and the speed changes
	 * depend on that.
	 */
	protected abstract void initCounter();
	protected abstract void initView();

}
