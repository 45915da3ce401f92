/*
 * Shows a blinking title picture until the player acts. A 200 ms timer draws the grid from the
 * splash.txt asset on two ticks out of three and blanks it on the third. Any click except the
 * upgrade text opens the menu, finishes this screen and shows a full-screen ad, and the back key
 * also leads to the menu. The upgrade text opens a dialog that can send the player to a store
 * listing.
 */
package com.velsavan.wini.brickClassic.OneBrick;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velsavan.wini.brickClassic.OneBrick.common.AbstractActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AbstractActivity {

    /**
     * Tick phase from 0 to 2 that chooses between picture and blank.
     */
    private int loop;

    @Override
    //method call when start activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // Fixed at 1, since the splash reads no intent extras.
        speed = 1;
        level = 1;

        initBasicView();
        initView();
        initScreen();
        initCounter();
    }

    @Override
    //method call when click a button
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_upgrade_textview:
                alertToProVersion();
                break;
            default:
                // Any other view that routes its click here leaves the splash for the menu.
                startActivityWithNextAnimation(new Intent(context, MenuActivity.class));
                finish();
                showFullAds();
        }
    }

    @Override
    //init view in this
    protected void initView() {
        findViewById(R.id.play_upgrade_textview).setVisibility(View.VISIBLE);
        findViewById(R.id.play_upgrade_textview).setOnClickListener(this);
    }

    private void displayMap() {
        // initCounter sets loop to 0, so ticks give 1, 2, 0, which is picture, picture, blank, and
        // then the cycle repeats.
        loop = (loop + 1) % 3;

        if (loop == 0) {
            for (int i = 0; i < numberI; i++) {
                for (int j = 0; j < numberJ; j++) {
                    cell[i][j].setState(-1);
                }
            }
        } else {
            //read data to set state for cell
            String mLine;
            // An IOException skips the rest of the drawing and leaves the cells drawn so far as
            // they are.
            try {
                // The asset is reopened on each picture tick and closed after drawing.
                BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("splash.txt")));
                mLine = reader.readLine();

                // Rows stop at numberI or at the end of the file; rows past a short file keep the
                // state of the previous tick.
                for (int i = 0; (mLine != null) && (i < numberI); i++, mLine = reader.readLine()) {
                    for (int j = 0; j < numberJ; j++) {
                        // Character '0' lights a cell and any other character clears it; each line
                        // must hold at least numberJ characters, or charAt throws.
                        if (mLine.charAt(j) == '0') {
                            cell[i][j].setState(1);
                        } else {
                            cell[i][j].setState(-1);
                        }
                    }
                }

                reader.close();

            } catch (IOException e) {
            }
        }
    }

    @Override
    protected void initCounter() {
        timeCounter = new Timer();
        loop = 0;
        timeCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        displayMap();
                    }
                });
            }
        }, 0, 200);
    }

    @Override
    //this method for handle int volume by volume button
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the key as handled so the system does not also act on it; other
        // keys return false and get default handling.
        boolean isComplete = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys adjust the music stream and show the system volume panel.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back leads to the menu instead of closing the app.
                finish();
                //show animation for this when finish
                startActivityWithNextAnimation(new Intent(context, MenuActivity.class));
                break;
            default:
                isComplete = false;
                break;
        }
        return isComplete;
    }

    private void alertToProVersion() {
        new AlertDialog.Builder(context)
                .setTitle("Hello")
                .setMessage("play cadillacs and dino")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Yes opens the store listing through ACTION_VIEW, handled by whichever
                        // app claims that URI.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.example.arcade.skyfighter")));
                    }
                })

                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
