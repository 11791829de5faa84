// Stand-in for the ad SDK's interstitial kinds.
package com.ad.libad;

public enum AdvInteristitialType {
	TYPE_MOBILDECORE
}
