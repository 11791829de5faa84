package com.game.data;

/**
 * Stored progress of one level, as read and written by MyLevelPre.
 */
public class LevelItem {
	public int level;
	public int score;
	public int bestscore;
	public boolean lock;
	public int starNum;
	public int totalTime;

	public LevelItem() {
	}
}
