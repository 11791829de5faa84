package com.game.assets;

/**
 * Base of Assets: create and dispose are overridden there. The constructor does not call create,
 * Assets calls it itself.
 */
public class GdxAction {

	public GdxAction() {
	}

	public void create() {
	}

	public void dispose() {
	}
}
