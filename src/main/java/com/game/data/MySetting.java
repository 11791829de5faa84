/*
 * Holds the background-music and effect-sound switches, read from the "set" preferences store on
 * construction; both default to on.
 */
package com.game.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class MySetting {
	
	public static final String SET = "set";
	
	public static final String BGMUSIC = "bgmusci";
	
	public static final String EFFECTMUSIC = "effectmusic";
	
	private Preferences preSetting;
	
	private boolean bgMusic ;
	
	private boolean effectMusic;
	
	public MySetting() {
		preSetting = Gdx.app.getPreferences(SET);
		bgMusic = preSetting.getBoolean(BGMUSIC, true);
		effectMusic = preSetting.getBoolean(EFFECTMUSIC, true);
	}
	
	/**
	 * Flips the cached flag, saves it at once and returns the new value, so callers can update
	 * their UI from the result.
	 */
	public boolean changeBgMusic(){
		bgMusic = !bgMusic;
		preSetting.putBoolean(BGMUSIC, bgMusic);
		preSetting.flush();
		
		return bgMusic;
	}
	
	public boolean changeEffectMusic(){
		effectMusic = !effectMusic;
		preSetting.putBoolean(EFFECTMUSIC, effectMusic);
		preSetting.flush();
		
		return effectMusic;
	}

	public boolean getBgMusic() {
		return bgMusic;
	}

	public boolean getEffectMusic() {
		return effectMusic;
	}
	
}
