// Stands in for the native half of libGDX 0.9.9's BufferUtils (the JNI methods the game reaches), in
// plain Java, so the test host needs no libgdx native library. Offsets and counts of copyJni are those
// of a memcpy: bytes from the start of the destination's memory, whatever its position and limit.
package com.game.device.gdx;

import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = BufferUtils.class, isInAndroidSdk = false)
public class ShadowBufferUtils {
	/** Copies numFloats floats of src, from float offset, to the start of dst. */
	@Implementation
	public static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
		copyJni(src, offset << 2, dst, 0, numFloats << 2);
	}

	@Implementation
	public static void copyJni(float[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		FloatBuffer d = dst instanceof ByteBuffer ? ((ByteBuffer) ((ByteBuffer) dst).duplicate().clear())
				.order(ByteOrder.nativeOrder()).asFloatBuffer() : (FloatBuffer) ((FloatBuffer) dst).duplicate().clear();
		d.position(dstOffset >> 2);
		d.put(src, srcOffset >> 2, numBytes >> 2);
	}

	/** A direct buffer of numBytes; the garbage collector frees it. */
	@Implementation
	public static ByteBuffer newDisposableByteBuffer(int numBytes) {
		return ByteBuffer.allocateDirect(numBytes);
	}
}
