// Stand-in for the ad SDK's splash screen: no ad is shown, it hands over to the game at once.
package com.ad.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the game's MainActivity, in the app's own package, and finishes.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		intent.setClassName(this, getPackageName() + ".MainActivity");
		startActivity(intent);
		finish();
	}
}
