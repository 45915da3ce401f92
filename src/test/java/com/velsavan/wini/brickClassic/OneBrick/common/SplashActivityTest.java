/*
 * Checks the launcher screen. It blinks a picture on the board, and a control press or back opens
 * the menu and finishes the screen, with a full-screen ad after the press. The upgrade text asks
 * before opening a store page, and the volume keys step the music stream.
 */
package com.velsavan.wini.brickClassic.OneBrick.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.velsavan.wini.brickClassic.OneBrick.MenuActivity;
import com.velsavan.wini.brickClassic.OneBrick.R;
import com.velsavan.wini.brickClassic.OneBrick.SplashActivity;

import org.junit.Test;

/** Job 1: the launcher blinks its picture and hands over to the menu. */
public class SplashActivityTest extends GameTestBase {

    @Test
    public void blinksThePictureAndAnyControlOpensTheMenuWithAFullScreenAd() {
        SplashActivity splash = start(SplashActivity.class, 1, 1);
        // assets/splash.txt lights rows 4..15, columns 2..7
        waitFor(() -> state(splash, 4, 2) == 1 && state(splash, 15, 7) == 1);
        // Cells just outside the lit rectangle stay dark.
        assertEquals(-1, state(splash, 3, 2));
        assertEquals(-1, state(splash, 4, 8));
        // The picture goes dark and lights again, which proves it blinks.
        waitFor(() -> state(splash, 4, 2) == -1);
        waitFor(() -> state(splash, 4, 2) == 1);

        // Rotate is one of the controls that leaves the screen.
        click(splash, R.id.play_rotate_btn);
        assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        waitFor(GameTestBase::fullAdShown);
    }

    @Test
    public void backOpensTheMenu() {
        SplashActivity splash = start(SplashActivity.class, 1, 1);
        // Back is consumed and goes to the menu, not out of the app.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void upgradeTextAsksBeforeOpeningTheStore() {
        SplashActivity splash = start(SplashActivity.class, 1, 1);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.play_upgrade_textview).getVisibility());

        click(splash, R.id.play_upgrade_textview);
        // Negative starts nothing and closes the dialog.
        press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertNull(nextStarted());
        assertTrue(!latestDialog().isShowing());

        click(splash, R.id.play_upgrade_textview);
        // Positive opens a view intent for the app's store details page.
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void volumeKeysChangeTheMusicVolume() {
        // Uses the shared check: the keys step the music stream from 5 to 6 and back.
        assertVolumeKeysChangeTheMusicVolume(start(SplashActivity.class, 1, 1));
    }
}
