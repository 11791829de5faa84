package com.game.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Called by a MyProgressBar when its time runs out (timer bar) or when it is full (score bar).
 */
public interface MyTimeout {
	public void timoutTaskRunnable(Actor actor, float delta);
}
