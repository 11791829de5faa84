// Stands in for libGDX 0.9.9's GdxNativesLoader.load(): the test host loads no libgdx native
// library; the shadows beside this file do the native methods' work in plain Java.
package com.game.device.gdx;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GdxNativesLoader.class, isInAndroidSdk = false)
public class ShadowGdxNativesLoader {
	@Implementation
	public static void load() {
	}
}
