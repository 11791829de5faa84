// Stand-in for the Umeng analytics SDK: events are logged, nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
	public static void onEvent(Context context, String event, String value) {
		Log.i("MobclickAgent", "onEvent " + event + " " + value);
	}
}
