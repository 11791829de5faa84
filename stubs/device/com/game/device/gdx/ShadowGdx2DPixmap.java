// Stands in for the native half of libGDX 0.9.9's Gdx2DPixmap (the JNI method the game reaches: the
// gdx2d image decoder), in plain Java, so the test host needs no libgdx native library. Images are
// decoded with javax.imageio into RGBA8888 pixels (bytes r, g, b, a). The GL of the test host draws
// nothing, so no pixmap is drawn on.
package com.game.device.gdx;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Gdx2DPixmap.class, isInAndroidSdk = false)
public class ShadowGdx2DPixmap {
	/** Decodes a PNG or JPEG; nativeData gets handle, width, height and format. Null on failure. */
	@Implementation
	public static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
		BufferedImage img;
		try {
			img = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
		} catch (IOException e) {
			return null;
		}
		if (img == null) {
			return null;
		}
		int w = img.getWidth(), h = img.getHeight();
		ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4);
		for (int argb : img.getRGB(0, 0, w, h, null, 0, w)) {
			pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
		}
		pixels.clear();
		nativeData[0] = 1;
		nativeData[1] = w;
		nativeData[2] = h;
		nativeData[3] = Gdx2DPixmap.GDX2D_FORMAT_RGBA8888;
		return pixels;
	}
}
