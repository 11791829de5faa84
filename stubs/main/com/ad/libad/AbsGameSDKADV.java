// Stand-in for the ad SDK's configuration type: the settings the game hands to GameSDKADV.
package com.ad.libad;

import com.google.android.gms.ads.AdSize;
import com.ironsource.mobilcore.MobileCore;

/**
 * Holds only abstract getters; of these, the GameSDKADV stub constructor reads just
 * getTypeAttachBanner and getCategory.
 */
public abstract class AbsGameSDKADV {

	public abstract AdSize getAdSizeAdmob();

	public abstract String getidDeviceTest();

	public abstract String getidAdmob();

	public abstract MobileCore.LOG_TYPE getLogTypeMobileCore();

	public abstract String getIdPopupAdomb();

	public abstract String getIdDevStartapp();

	public abstract String getIdAppStartapp();

	public abstract String getDevHashMobileCore();

	public abstract MobileCore.AD_UNITS getAdUnitsMobileCore();

	public abstract TypeAttachBanner getTypeAttachBanner();

	public abstract int getGravity();

	public abstract String getChartBoostAppId();

	public abstract String getChartBoostAppSignature();

	public abstract String getCategory();
}
