/*
 * Mutable statics for screen size, art scale and the level count.
 */
package com.game.data;

public class Constants {
	
	//屏幕宽高
	public static int SCREEN_W = 480;
	public static int SCREEN_H = 800;
	
	//图片素材整体缩放比例
	public static float SCALE_X = 1f;
	public static float SCALE_Y = 1f;
	
	public static int listSize = 280;
}
