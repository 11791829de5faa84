package com.brinodor.to2hd;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
