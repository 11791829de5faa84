/*
 * Pairs an integer effect type id with its ParticleEffectPool; MyEffectManager scans a list of
 * these in order and uses the first entry whose id matches.
 */
package com.game.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

public class ParticleEffectPoolMng {
	private int particleEffectType;
	private ParticleEffectPool particleEffectPool;
	private float w,h;

	public ParticleEffectPoolMng(int particleEffectType, ParticleEffectPool particleEffectPool) {
		super();
		this.particleEffectType = particleEffectType;
		this.particleEffectPool = particleEffectPool;
		this.w=0;
		this.h=0;
	}

	public ParticleEffectPool getParticleEffectPool() {
		return particleEffectPool;
	}

	public int getParticleEffectType() {
		return particleEffectType;
	}

}
