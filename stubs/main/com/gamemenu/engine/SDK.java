// Stand-in for the game-menu SDK's facade: each call goes to the AbsSDK given to init.
package com.gamemenu.engine;

public final class SDK {
	private static AbsSDK sdk;

	public static void init(AbsSDK absSDK) {
		sdk = absSDK;
	}

	public static void onExit() {
		sdk.onExit();
	}

	public static void onShowInteristitial() {
		sdk.onShowInteristitial();
	}

	public static void onGamePause() {
		sdk.onGamePause();
	}

	public static void onGameResume() {
		sdk.onGameResume();
	}

	public static void onShowBanner() {
		sdk.onShowBanner();
	}

	public static void onShowMore() {
		sdk.onShowMore();
	}

	public static void onGameOver() {
		sdk.onGameOver();
	}

	public static void onGameNextLevel() {
		sdk.onGameNextLevel();
	}
}
