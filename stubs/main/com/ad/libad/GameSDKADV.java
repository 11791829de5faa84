// Stand-in for the ad SDK's main object: it logs what it is asked for and shows no ad.
package com.ad.libad;

import android.app.Activity;
import android.util.Log;

public class GameSDKADV {
	private static final String TAG = "GameSDKADV";
	private final Activity activity;

	public GameSDKADV(Activity activity, AbsGameSDKADV config) {
		this.activity = activity;
		Log.i(TAG, "new, banner " + config.getTypeAttachBanner() + ", category " + config.getCategory());
	}

	public void startEngineSDK(int delay) {
		Log.i(TAG, "startEngineSDK " + delay);
	}

	public void initMobileCoreAndStartApp(int delay) {
		Log.i(TAG, "initMobileCoreAndStartApp " + delay);
	}

	public void showBanner(int delay) {
		Log.i(TAG, "showBanner " + delay);
	}

	public void showInteristitial(int delay) {
		Log.i(TAG, "showInteristitial " + delay);
	}

	public void showInteristitial(int delay, AdvInteristitialType type) {
		Log.i(TAG, "showInteristitial " + delay + " " + type);
	}

	public void showMore() {
		Log.i(TAG, "showMore");
	}

	/** The SDK's back handling: the activity it was given leaves. */
	public void onBackPress() {
		Log.i(TAG, "onBackPress");
		activity.finish();
	}

	public void onStart() {
		Log.i(TAG, "onStart");
	}

	public void onStop() {
		Log.i(TAG, "onStop");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}
}
