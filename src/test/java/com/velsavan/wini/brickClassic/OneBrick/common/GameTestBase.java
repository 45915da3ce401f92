/*
 * Gives every game test a fresh host. It resets the preferences singleton, fakes media playback
 * and counts each player created, and clears the log before each test. Activities are started
 * through the full lifecycle with level, speed and optional score extras, and each one is kept in
 * a list. After the test, every Timer field in those activities is cancelled so no ticks reach
 * later tests. The helpers drive views, read the board and the score, and idle the main looper in
 * real wall-clock time, because the games tick on java.util.Timer threads rather than on the
 * looper.
 */
package com.velsavan.wini.brickClassic.OneBrick.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velsavan.wini.brickClassic.OneBrick.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

/**
 * Starts activities as Android does and lets their timers run in real time. The host is told how
 * to decode the sounds, and every timer an activity holds is cancelled after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Filled by start; cancelTimers walks it after each test.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * A count of MediaPlayer instances created, which stands for sounds played; tests compare it
     * before and after an action.
     */
    protected int soundsPlayed;

    @Before
    public void setUpHost() throws Exception {
        // The private static singleton is cleared by reflection, so the next getInstance builds a
        // new manager for this test's application instead of reusing one from an earlier test.
        Field instance = SharedPreferencesManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Every data source reports a 50 ms length and no preparation delay, so players work
        // without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> soundsPlayed++);
        // Tests count "AdView" and "InterstitialAd" entries, so entries from earlier tests must
        // not remain.
        ShadowLog.clear();
    }

    @After
    public void cancelTimers() throws Exception {
        for (Activity activity : activities) {
            // getDeclaredFields returns only one class's own fields, so each class from the
            // concrete screen up to, but not including, Activity is searched. Timers declared in
            // AbstractActivity are found too.
            for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getType() == Timer.class) {
                        field.setAccessible(true);
                        Timer timer = (Timer) field.get(activity);
                        // A Timer field may never have been assigned.
                        if (timer != null) timer.cancel();
                    }
                }
            }
        }
    }

    protected <T extends AbstractActivity> T start(Class<T> game, int level, int speed, int score) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), game)
                .putExtra("LEVEL", level).putExtra("SPEED", speed);
        // A score of 0 or less adds no SCORE extra, so the screen sees none at all.
        if (score > 0) intent.putExtra("SCORE", score);
        // setup() drives the activity through create, start and resume and makes it visible before
        // returning.
        T activity = Robolectric.buildActivity(game, intent).setup().get();
        activities.add(activity);
        return activity;
    }

    protected <T extends AbstractActivity> T start(Class<T> game, int level, int speed) {
        return start(game, level, speed, 0);
    }

    /** Runs the main looper until the condition holds, failing after 20 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // Uses the wall clock, not the looper's clock, because the timers run on real threads; a
        // condition still false after 20000 ms fails the test.
        long end = System.currentTimeMillis() + 20000;
        // Idling once before the first check lets posted work run, so an already-true condition
        // returns without sleeping.
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition not reached in time");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Unlike Thread.sleep, this keeps idling the main looper, so work that timers post to the UI
     * thread still runs during the wait.
     */
    protected static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void touch(Activity activity, int id, int action) {
        View view = activity.findViewById(id);
        // The event is sent straight to the view, so its touch listener sees DOWN or UP without a
        // click; hold-to-repeat controls are driven this way.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Throws NumberFormatException if the score view does not hold a plain integer.
     */
    protected static int score(Activity activity) {
        return Integer.parseInt(text(activity, R.id.play_score_tv));
    }

    protected static int state(AbstractActivity activity, int i, int j) {
        return activity.cell[i][j].state;
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Takes the next queued started intent off the queue, or returns null when none is left; two
     * calls never return the same intent.
     */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * An interstitial counts as shown once any entry is logged under its tag.
     */
    protected static boolean fullAdShown() {
        return !ShadowLog.getLogsForTag("InterstitialAd").isEmpty();
    }

    protected static void assertVolumeKeysChangeTheMusicVolume(Activity screen) {
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5 makes a single step in either direction visible.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // onKeyDown must return true, that is, the key is consumed, and the volume must move by
        // exactly one.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    protected static SharedPreferencesManager prefs() {
        return SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication());
    }
}
