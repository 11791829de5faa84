// Stands in for the native half of libGDX 0.9.9's Matrix4 (the JNI methods the game reaches), in plain
// Java, so the test host needs no libgdx native library. Matrices are 4x4, column major: element (row r,
// column c) is m[c * 4 + r]. Vectors are x, y, z at an offset, w taken as 1.
package com.game.device.gdx;

import com.badlogic.gdx.math.Matrix4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Matrix4.class, isInAndroidSdk = false)
public class ShadowMatrix4 {
	/** mata = mata x matb. */
	@Implementation
	public static void mul(float[] mata, float[] matb) {
		float[] r = new float[16];
		for (int c = 0; c < 4; c++) {
			for (int row = 0; row < 4; row++) {
				float s = 0;
				for (int k = 0; k < 4; k++) s += mata[k * 4 + row] * matb[c * 4 + k];
				r[c * 4 + row] = s;
			}
		}
		System.arraycopy(r, 0, mata, 0, 16);
	}

	/** Each of numVecs vectors, stride floats apart, becomes M v divided by its w. */
	@Implementation
	public static void prj(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
		for (int i = 0, o = offset; i < numVecs; i++, o += stride) {
			float x = vecs[o], y = vecs[o + 1], z = vecs[o + 2];
			float w = mat[3] * x + mat[7] * y + mat[11] * z + mat[15];
			for (int row = 0; row < 3; row++) {
				vecs[o + row] = (mat[row] * x + mat[4 + row] * y + mat[8 + row] * z + mat[12 + row]) / w;
			}
		}
	}

	/** Replaces values with its inverse; false, values untouched, when the determinant is 0. */
	@Implementation
	public static boolean inv(float[] values) {
		// Laplace expansion along the first row
		float d = 0;
		for (int c = 0; c < 4; c++) {
			d += (c % 2 == 0 ? 1 : -1) * values[c * 4] * minor3(values, 0, c);
		}
		if (d == 0) return false;
		float[] r = new float[16];
		for (int row = 0; row < 4; row++) {
			for (int c = 0; c < 4; c++) {
				// inverse = adjugate / det; adjugate(row, c) = cofactor(c, row)
				float minor = minor3(values, c, row);
				r[c * 4 + row] = ((row + c) % 2 == 0 ? minor : -minor) / d;
			}
		}
		System.arraycopy(r, 0, values, 0, 16);
		return true;
	}

	/** Determinant of the 3x3 matrix left when row skipRow and column skipCol are struck out. */
	private static float minor3(float[] m, int skipRow, int skipCol) {
		float[] a = new float[9];
		int n = 0;
		for (int c = 0; c < 4; c++) {
			if (c == skipCol) continue;
			for (int row = 0; row < 4; row++) {
				if (row == skipRow) continue;
				a[n++] = m[c * 4 + row]; // a is column major 3x3 too
			}
		}
		return a[0] * (a[4] * a[8] - a[7] * a[5])
			- a[3] * (a[1] * a[8] - a[7] * a[2])
			+ a[6] * (a[1] * a[5] - a[4] * a[2]);
	}
}
