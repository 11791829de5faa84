/*
 * Stores per-level progress and a running total score in the libGDX preferences store named
 * "level". It also loads every level's block layout from data/blockdata.json into the static
 * blockData table. Per-level values live under keys made by putting the level number before a
 * field suffix, so level 3's score is stored as "3score". Each write method flushes at once. The
 * constructor sets preSetting and the shared instance, so getIntanse or the constructor must run
 * before any other method is used.
 */
package com.game.data;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyLevelPre {
	
	private static final String TAG = "MyLevelPre";
	
	public static final String LEVEL = "level";
	
	public static final String SCORE = "score";
	public static final String BESTSCORE = "bestscore";
	public static final String LOCK = "lock";
	public static final String STAR = "star";
	
	private static Preferences preSetting;
	
	public static MyLevelPre instance;
	
	/**
	 * Indexed as [level - 1][row][column], with one slot per level up to Constants.listSize and
	 * rows sized from the JSON.
	 */
	public static int[][][] blockData = new int[Constants.listSize][][];
	
	public static MyLevelPre getIntanse() {
		if (instance == null) {
			new MyLevelPre();
		}
		return instance;
	}
	
	/**
	 * Read-modify-write: adds score to the stored total, which defaults to 0.
	 */
	public void addAllScore(int score){
		preSetting.putInteger("all", getAllScore() +  score);
		preSetting.flush();
	}

	public void changeLevelItem(LevelItem levelItem) {
		preSetting.putInteger(levelItem.level + SCORE, levelItem.score);
		preSetting.putInteger(levelItem.level + BESTSCORE, levelItem.bestscore);
		preSetting.putBoolean(levelItem.level + LOCK, levelItem.lock);
		preSetting.putInteger(levelItem.level + STAR, levelItem.starNum);
		preSetting.flush();
	}
	
	public void changeLevelItemSingle(LevelItem levelItem, String op, int val) {
		preSetting.putInteger(levelItem.level + op, val);
		preSetting.flush();
	}
	
	public void changeLevelItemSingle(LevelItem levelItem, String op, boolean val) {
		preSetting.putBoolean(levelItem.level + op, val);
		preSetting.flush();
	}
	
	public int getAllScore(){
		return preSetting.getInteger("all", 0);
	}
	
	public LevelItem getLevelItem(int level) {
		
		LevelItem levelItem = new LevelItem();
		levelItem.level = level;
		levelItem.score = preSetting.getInteger(level + SCORE, 0);
		levelItem.bestscore = preSetting.getInteger(level + BESTSCORE, 0);
		// An unsaved level reads as locked; only levels 0, 1 and 2 are forced open by the
		// constructor.
		levelItem.lock = preSetting.getBoolean(level + LOCK, true);
		levelItem.starNum = preSetting.getInteger(level + STAR, 0);
		
		return levelItem;
	}
	
	public void setAllScore(int score){
		preSetting.putInteger("all", score);
		preSetting.flush();
	}
	
	public MyLevelPre() {
		preSetting = Gdx.app.getPreferences(LEVEL);
		instance = this;
		
		// Runs on every construction, so these three levels are unlocked even if the preferences
		// were cleared.
		preSetting.putBoolean(0 + LOCK, false);
		preSetting.putBoolean(1 + LOCK, false);
		preSetting.putBoolean(2 + LOCK, false);
		preSetting.flush();
		
		Log.i(TAG, "MyLevelPre Begin");
		try {
	        FileHandle fileHandle = Gdx.files.internal("data/blockdata.json");
			int byteLength = (int) fileHandle.length();
			byte[] bytes = new byte[byteLength + 1];
			fileHandle.readBytes(bytes, 0, byteLength);
			
			String stringInfo = new String(bytes);
			
			JSONObject jStr = (JSONObject) new JSONTokener(stringInfo).nextValue();
			
			for (int i = 0; i < Constants.listSize; i++) {
				// JSON keys are 1-based, so blockData[0] comes from "lv1". A missing key throws,
				// which ends loading and leaves that level and all later ones null.
				String levelStr = "lv" + (i + 1);
				JSONArray obj = jStr.getJSONArray(levelStr);
				
				blockData[i] = new int[obj.length()][];
				
				for (int j = 0; j < obj.length(); j++) {
					JSONArray rowData = obj.getJSONArray(j);
					blockData[i][j] = new int[rowData.length()];
					
					for (int k = 0; k < rowData.length(); k++) {
						blockData[i][j][k] = (Integer) rowData.get(k);
					}
				}
			}
		} catch (Exception e) {
		}
		Log.i(TAG, "MyLevelPre end");
	}
}
