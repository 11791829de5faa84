/*
 * Singleton wrapper around libGDX Music. It loads clips from the internal audio/ folder on first
 * play, caches them by file name, and replays the cached instance on later calls. Every play
 * method does nothing and returns null until setbReady(true) is called; playAudio is also gated by
 * bMusic, and playBgAudio by bSound. dispose stops and frees every cached clip and drops the
 * singleton, so the next getInstance builds a fresh, empty manager.
 */
package com.game.audioManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public final class AudioMng {
	
	private static final String TAG = "AudioMng";
	
	private static AudioMng instance = null;
	
	/**
	 * Any construction replaces the shared instance, so calling new AudioMng() a second time
	 * leaves the first object's cache unreachable through getInstance.
	 */
	public AudioMng() {
		super();
		instance = this;
	}
	
	public static AudioMng getInstance() {
		if (instance == null) {
			new AudioMng();
		}
		return instance;
	}
	
	private boolean bMusic = true;
	private boolean bSound = true;
	private boolean bReady = false;
	
	private HashMap<String, Music> audioMap = new HashMap<String, Music>();

	public static void stopAudio(Music audio) {
		if (audio != null) {
			audio.stop();
		}
	}
	
	public void dispose() {
		Iterator<Entry<String, Music>> iter = audioMap.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, Music> entry = iter.next();
			
			entry.getValue().stop();
			entry.getValue().dispose();
		}
		
		audioMap.clear();
		instance = null;
	}
	
	public boolean getbMusic() {
		return bMusic;
	}
	
	public boolean getbReady() {
		return bReady;
	}

	public boolean getbSound() {
		return bSound;
	}
	
	public Music playAudio(String name, boolean looping) {
		Music audio = null;

		if (bReady && bMusic) {
			audio = audioMap.get(name);
			if (audio == null) {
					try {
						audio = Gdx.audio.newMusic(Gdx.files.internal("audio/" + name));
						audio.setVolume(1.0f);
						audio.setLooping(looping);
						audio.play();
						audioMap.put(name, audio);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}else{
				// Stopping before play makes a cached clip restart from the beginning rather than
				// continue.
				audio.stop();
				audio.play();
			}
		}
		return audio;
	}
	
	/**
	 * A cached clip that is playing and at least 0.25 s in restarts only when bStop is true. A
	 * clip playing for under 0.25 s, or not playing at all, just gets play(), so rapid repeat
	 * calls don't keep restarting it.
	 */
	public Music playAudio(String name, boolean looping, boolean bStop) {
		Music audio = null;

		if (bReady && bMusic) {
			audio = audioMap.get(name);
			if (audio == null) {
					try {
						audio = Gdx.audio.newMusic(Gdx.files.internal("audio/" + name));
						audio.setVolume(1.0f);
						audio.setLooping(looping);
						audio.play();
						audioMap.put(name, audio);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}else{
				if(audio.isPlaying() && audio.getPosition() >= 0.25) {
					if (bStop) {
						audio.stop();
						audio.play();
					}
				} else {
					audio.play();
				}
				
			}
		}
		return audio;
	}
	
	public Music playBgAudio(String name, boolean looping) {
		Music audio = null;

		if (bReady && bSound) {
			audio = audioMap.get(name);
			if (audio == null) {
					try {
						audio = Gdx.audio.newMusic(Gdx.files.internal("audio/" + name));
						// Clips first loaded here play at 0.2 volume. Lookup is by name only, so a
						// clip already cached by playAudio keeps its 1.0 volume when replayed
						// here.
						audio.setVolume(0.2f);
						audio.setLooping(looping);
						audio.play();
						audioMap.put(name, audio);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}else{
				audio.stop();
				audio.play();
			}
		}
		return audio;
	}
	
	public void setbMusic(boolean bMusic) {
		this.bMusic = bMusic;
	}
	
	public void setbReady(boolean bReady) {
		this.bReady = bReady;
	}
	
	public void setbSound(boolean bSound) {
		this.bSound = bSound;
	}
	
	/**
	 * Stops every clip but keeps them cached and loaded, unlike dispose.
	 */
	public void stopAll(){
		Iterator<Entry<String, Music>> iter = audioMap.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, Music> entry = iter.next();
			
			entry.getValue().stop();
		}
	}
}
