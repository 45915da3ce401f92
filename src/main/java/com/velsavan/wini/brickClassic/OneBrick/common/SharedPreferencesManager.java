/*
 * Keeps game settings in one private preferences file through a single shared instance. Every
 * typed get or put opens that file by name, and each write is committed synchronously before
 * returning. Sound, per-game high scores and the rating-prompt counter are thin wrappers over the
 * int and boolean helpers.
 */
package com.velsavan.wini.brickClassic.OneBrick.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {
	private static final String NAME_PREFERENCES = "brickgame9999_preferences";
	
	private static final String SOUND_PREFERENCES = "sound_preferences";
	private static final String HISCORE = "hi_score_preferences";

	private static SharedPreferencesManager instance = null;
	private Context context;

	private SharedPreferencesManager() {
	}

	/**
	 * Only the context from the first call is kept; later calls return the same instance and
	 * ignore their argument.
	 */
	public static SharedPreferencesManager getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesManager();
			instance.context = context;
		}
		return instance;
	}
	
	public void setSoundOn(boolean sound) {
		putBooleanValue(SOUND_PREFERENCES, sound);
	}
	
	/**
	 * Sound defaults to on when never set.
	 */
	public boolean getSoundOn() {
		return getBooleanValue(SOUND_PREFERENCES, true);
	}
	
	/**
	 * Each game number gets its own key, so game 3's high score is stored under the base key
	 * followed by "3".
	 */
	public void setHiScore(int hiscore, int numberGame) {
		putIntValue(HISCORE + String.valueOf(numberGame), hiscore);
	}
	
	public int getHiScore(int numberGame) {
		return getIntValue(HISCORE + String.valueOf(numberGame), 0);
	}
	
	private static final String numberOpenApp = "number_open_app";
	
	/**
	 * Counts calls and returns true on every fifth one: counts 1 to 4 give false and 5 gives true.
	 * A stored 1000 acts as a stop value, so once it is reached the count no longer changes and
	 * false is returned forever. Counting up naturally also stops there, and that 1000th call
	 * itself returns true.
	 */
	public boolean getAvailableRate() {
		boolean available = false;
		int openCount = getIntValue(numberOpenApp, 0);
		if(openCount != 1000) {
			openCount++;
			putIntValue(numberOpenApp, openCount);
			if(openCount % 5 == 0)
				available = true;
		}
		return available;
	} 
	
	/**
	 * Writing the stop value turns the rating prompt off for good.
	 */
	public void setAvailableRate() {
		putIntValue(numberOpenApp, 1000);
	}
	
	/**
	 * setValue String
	 */
	public void putStringValue(String key, String s) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, s);
		// commit writes synchronously, and its success flag is ignored.
		editor.commit();
	}

	/**
	 * get string by key
	 */
	public String getStringValue(String key) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES, Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}
	
	/**
	 * get string by key
	 */
	public String getStringValue(String key, String defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES, Context.MODE_PRIVATE);
		return pref.getString(key, defaultValue);
	}
	
	/**
	 * setValue Boolean
	 */
	public void putBooleanValue(String key, Boolean b) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, b);
		editor.commit();
	}

	/**
	 * get boolean by key
	 */
	public boolean getBooleanValue(String key, boolean defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES, Context.MODE_PRIVATE);
		return pref.getBoolean(key, defaultValue);
	}
	
	/**
	 * setValue Interger
	 */
	public void putIntValue(String key, int i) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, i);
		editor.commit();
	}

	/**
	 * get interger by key
	 */
	public int getIntValue(String key, int defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES, Context.MODE_PRIVATE);
		return pref.getInt(key, defaultValue);
	}

	/**
	 * setValue Float
	 */
	public void putFloatValue(String key, float f) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putFloat(key, f);
		editor.commit();
	}

	/**
	 * get float by key
	 */
	public float getFloatValue(String key) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES, Context.MODE_PRIVATE);
		return pref.getFloat(key, 0);
	}
	
	/**
	 * Clears every key in the file, including sound, high scores and the rating counter.
	 */
	public void removeAll(){
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}
}
