// Stand-in for the MobileCore ad SDK: only the settings the game names.
package com.ironsource.mobilcore;

public final class MobileCore {
	public enum LOG_TYPE {
		PRODUCTION
	}

	public enum AD_UNITS {
		INTERSTITIAL
	}
}
