// Stand-in for the phone's GL driver class: android-all's own copy binds natives in its static
// init, which nothing provides here, and EGL10's constants build one. The GL that the game draws
// with is phone.BlankGl10.
package com.google.android.gles_jni;

public class GLImpl {
	public GLImpl() {
	}
}
