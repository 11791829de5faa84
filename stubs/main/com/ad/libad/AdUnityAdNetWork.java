// Stand-in for the Unity Ads video network: it logs what it is asked for and shows nothing.
package com.ad.libad;

import android.app.Activity;
import android.util.Log;

public class AdUnityAdNetWork {
	private static final String TAG = "AdUnityAdNetWork";
	public boolean isShow;

	public AdUnityAdNetWork(Activity activity, String gameId) {
		Log.i(TAG, "new " + gameId);
	}

	public void init(long delay) {
		Log.i(TAG, "init " + delay);
	}

	public void ShowVideoUnityAd() {
		Log.i(TAG, "ShowVideoUnityAd");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}
}
