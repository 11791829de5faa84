/*
 * A ParticleEffect with a layer flag that MyEffectManager.render compares against its bg argument
 * to choose the pass that draws it.
 */
package com.game.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class MyParticleEffect extends ParticleEffect {
	public Boolean bg = false;

	public MyParticleEffect() {
		super();
	}

	public MyParticleEffect(ParticleEffect m) {
		super(m);

	}

	public MyParticleEffect(ParticleEffect m, Boolean bg) {
		super(m);
		this.bg = bg;
	}
	
	public MyParticleEffect(Boolean bg) {
		super();
		this.bg = bg;
	}

	public Boolean isBg() {
		return bg;
	}

	public void setBg(Boolean bg) {
		this.bg = bg;
	}
}
