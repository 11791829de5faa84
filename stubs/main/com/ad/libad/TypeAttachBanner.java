// Stand-in for the ad SDK's banner placements.
package com.ad.libad;

public enum TypeAttachBanner {
	TYPE_CONTENT_VIEW
}
