// Stand-in for the SDK's helpers: rating opens the store page of the app itself.
package com.core.io;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class Utils {
	public static void rate(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
