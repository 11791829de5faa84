/*
 * Activity that inherits all its behaviour from SplashActivity, adding nothing.
 */
package com.brinodor.to2hd;

import com.ad.splash.SplashActivity;

public class FruitSplash  extends SplashActivity {
}
