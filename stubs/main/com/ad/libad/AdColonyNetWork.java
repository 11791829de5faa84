// Stand-in for the AdColony video network: it logs what it is asked for and is never ready.
package com.ad.libad;

import android.app.Activity;
import android.util.Log;

public class AdColonyNetWork {
	private static final String TAG = "AdColonyNetWork";
	public boolean isShow;

	public AdColonyNetWork(Activity activity, String appId, String zoneId) {
		Log.i(TAG, "new " + appId + " " + zoneId);
	}

	public void init(long delay) {
		Log.i(TAG, "init " + delay);
	}

	public boolean isReady() {
		return false;
	}

	public void show() {
		Log.i(TAG, "show");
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
