/*
 * Game activity that ties several ad networks into the game's lifecycle and event callbacks.
 * onCreate builds a GameSDKADV from the anonymous AbsGameSDKADV configuration, then creates the
 * AdColony and Unity Ads wrappers, and finally shows a banner. The lifecycle overrides forward to
 * whichever wrappers exist. Game over, next level, share, show-more and onShowAd all reach
 * onShowInteristitial, which asks GameSDKADV for an interstitial and then tries AdColony before
 * falling back to Unity Ads.
 */
package com.brinodor.to2hd;

import android.os.Bundle;
import android.view.Gravity;

import com.ad.libad.AbsGameSDKADV;
import com.ad.libad.AdColonyNetWork;
import com.ad.libad.AdUnityAdNetWork;
import com.ad.libad.AdvInteristitialType;
import com.ad.libad.GameSDKADV;
import com.ad.libad.TypeAttachBanner;
import com.core.io.Utils;
import com.game.jewelsstar.JewelsStarActivity;
import com.gamemenu.engine.AbsSDK;
import com.gamemenu.engine.SDK;
import com.google.android.gms.ads.AdSize;
import com.ironsource.mobilcore.MobileCore;

public class MainActivity extends JewelsStarActivity implements AbsSDK {

	/**
	 * Settings that GameSDKADV reads: the Admob banner size and unit ids, the MobileCore log type,
	 * dev hash and ad unit, and where the banner is attached. The Startapp and ChartBoost getters
	 * return null.
	 */
	private AbsGameSDKADV absGameSDKADV = new AbsGameSDKADV() {
		@Override
		public AdSize getAdSizeAdmob() {
			return AdSize.BANNER;
		}

		@Override
		public String getidDeviceTest() {
			return "YOUR_TEST_DEVICE_ID";
		}

		@Override
		public String getidAdmob() {
			return "YOUR_ADMOB_BANNER_UNIT_ID";
		}

		@Override
		public MobileCore.LOG_TYPE getLogTypeMobileCore() {
			return MobileCore.LOG_TYPE.PRODUCTION;
		}

		@Override
		public String getIdPopupAdomb() {
			return "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
		}

		@Override
		public String getIdDevStartapp() {
			return null;
		}

		@Override
		public String getIdAppStartapp() {
			return null;
		}

		@Override
		public String getDevHashMobileCore() {
			return "YOUR_MOBILECORE_DEV_HASH";
		}

		@Override
		public MobileCore.AD_UNITS getAdUnitsMobileCore() {
			return MobileCore.AD_UNITS.INTERSTITIAL;
		}

		@Override
		public TypeAttachBanner getTypeAttachBanner() {
			return TypeAttachBanner.TYPE_CONTENT_VIEW;
		}

		@Override
		public int getGravity() {
			// 0x50 | 0x11 gives 0x51, which equals BOTTOM | CENTER_HORIZONTAL because the
			// CENTER_VERTICAL bit is already set in BOTTOM, so the banner sits at the bottom and
			// is centred horizontally.
			return Gravity.BOTTOM | Gravity.CENTER;
		}

		@Override
		public String getChartBoostAppId() {
			return null;
		}

		@Override
		public String getChartBoostAppSignature() {
			return null;
		}

		@Override
		public String getCategory() {
			return "Puzzle";
		}
	};
	/**
	 * These fields stay null until onCreate assigns them, so every use is null-guarded.
	 */
	private GameSDKADV gameSDKADV;
	private AdColonyNetWork adColonyNetWork;
	private AdUnityAdNetWork adUnityAdNetWork;

	@Override
	public void onStart() {
		super.onStart();
		if (gameSDKADV != null) {
			gameSDKADV.onStart();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (gameSDKADV != null) {
			gameSDKADV.onStop();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (gameSDKADV != null) {
			gameSDKADV.onPause();
		}
		if (adColonyNetWork != null) {
			adColonyNetWork.onPause();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (gameSDKADV != null) {
			gameSDKADV.onResume();
		}
		if (adColonyNetWork != null) {
			adColonyNetWork.onResume();
		}
		if (adUnityAdNetWork != null) {
			adUnityAdNetWork.onResume();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (gameSDKADV != null) {
			gameSDKADV.onDestroy();
		}
		if (adColonyNetWork != null) {
			adColonyNetWork.onDestroy();
		}
		if (adUnityAdNetWork != null) {
			adUnityAdNetWork.onDestroy();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An exception here is printed and setup stops there: wrappers assigned before the throw
		// remain usable, and those after it stay null.
		try {
			SDK.init(this);
			gameSDKADV = new GameSDKADV(this, absGameSDKADV);
			gameSDKADV.startEngineSDK(5000);
			gameSDKADV.initMobileCoreAndStartApp(3000);
			//Khoi tao ad colony
			adColonyNetWork = new AdColonyNetWork(this, "YOUR_ADCOLONY_APP_ID",
					"YOUR_ADCOLONY_ZONE_ID");
			adColonyNetWork.init(10000L);
			//Khoi tao Unity ad 
			adUnityAdNetWork = new AdUnityAdNetWork(this, "YOUR_UNITY_ADS_GAME_ID");
			adUnityAdNetWork.init(14000L);
			
			// The banner is requested only after every network has been created and initialised.
			gameSDKADV.showBanner(2000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Back-press handling goes to GameSDKADV first, then a MobileCore-type interstitial is
	 * requested.
	 */
	@Override
	public void onExit() {
		if (gameSDKADV != null) {
			gameSDKADV.onBackPress();
		}
		if (gameSDKADV != null) {
			gameSDKADV.showInteristitial(0, AdvInteristitialType.TYPE_MOBILDECORE);
		}
	}

	@Override
	public void onRate() {
		Utils.rate(this);
	}

	@Override
	public void onShare() {
		// Sharing reuses the show-more path, so it also triggers an interstitial.
		onShowMore();
	}

	@Override
	public void onGameOver() {
		onShowInteristitial();
	}

	/**
	 * Intentionally empty: pausing or resuming the game triggers no ad action.
	 */
	@Override
	public void onGamePause() {

	}

	@Override
	public void onGameResume() {
	}

	@Override
	public void onGameNextLevel() {
		onShowInteristitial();
	}

	@Override
	public void onShowInteristitial() {
		// The GameSDKADV interstitial is requested on every call, whatever the video networks do.
		if (gameSDKADV != null) {
			gameSDKADV.showInteristitial(0);
		}
		// AdColony plays only if it is not already showing and reports ready. If it is null, busy
		// or not ready, the else branch tries Unity Ads, which is checked only for being present
		// and not already showing.
		if (adColonyNetWork != null && !adColonyNetWork.isShow
				&& adColonyNetWork.isReady()) {
			adColonyNetWork.show();
		} else {
			if (adUnityAdNetWork != null && !adUnityAdNetWork.isShow) {
				adUnityAdNetWork.ShowVideoUnityAd();
			}
		}
	}

	/**
	 * Banner requests from the game are ignored; the only banner comes from onCreate.
	 */
	@Override
	public void onShowBanner(int position) {
	}

	@Override
	public void onShowBanner() {

	}

	@Override
	public void onHideBanner() {
	}

	@Override
	public void onShowMore() {
		if (gameSDKADV != null) {
			gameSDKADV.showMore();
		}
		onShowInteristitial();
	}

	@Override
	public void onShowAd(String type) {
		onShowInteristitial();
	}

}
