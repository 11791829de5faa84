/*
 * Loads six particle-effect templates from data/, registers a pool for each under an integer type
 * id, and tracks the effects now running. Callers create effects through the new... methods. These
 * copy a pooled effect into a MyParticleEffect tagged for the background or foreground layer and
 * add it to the running list. render(batch, bg) draws only the effects of one layer, then removes
 * every finished effect from the list. getInstance returns the instance set by the constructor, or
 * null before one is built.
 */
package com.game.effect;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.game.JewelsStarGame;

import java.util.ArrayList;
import java.util.List;

public class MyEffectManager {
	private static final String TAG = "MyEffectManager";
	private static MyEffectManager instance;
	private List<MyParticleEffect> runParticleEffectList;
	/**
	 * Shared loop cursor used by several methods, including render and the synchronized
	 * removeParticleEffect.
	 */
	private int index = 0;
	private MyParticleEffect tmp = null;

	private List<ParticleEffectPoolMng> particlePoolMngList;
	private JewelsStarGame game;

	private MyParticleEffect particleBomb, particleNode2, particleFallDown, particleRemoveRow, particleRoundBomb,
			particleRectBomb;

	public MyEffectManager(JewelsStarGame g) {
		game = g;

		loadEffectAssets();

		instance = this;
	}

	public static MyEffectManager getInstance() {
		return instance;
	}

	/**
	 * Drops p from the running list and returns a fresh effect straight from the pool for type
	 * without tracking it; returns null if no pool has that id.
	 */
	public ParticleEffect changeParticleEffectByType(ParticleEffect p, int type) {
		removeParticleEffect(p);
		index = 0;
		for (; index < particlePoolMngList.size(); ++index) {
			ParticleEffectPoolMng item = particlePoolMngList.get(index);
			if (item.getParticleEffectType() == type) {
				return item.getParticleEffectPool().obtain();
			}
		}
		return null;
	}

	public void clear() {
		runParticleEffectList.clear();
	}

	public void dispose() {
		particleBomb.dispose();
		particleFallDown.dispose();
		particleRemoveRow.dispose();
		particleNode2.dispose();
		particleRoundBomb.dispose();
		particleRectBomb.dispose();
		index = 0;
		for (; index < particlePoolMngList.size(); ++index) {
			ParticleEffectPoolMng item = particlePoolMngList.get(index);
			item.getParticleEffectPool().clear();
		}
	}

	public MyParticleEffect getParticleEffectByType(int type, boolean bg) {
		index = 0;
		for (; index < particlePoolMngList.size(); ++index) {
			ParticleEffectPoolMng item = particlePoolMngList.get(index);
			if (item.getParticleEffectType() == type) {
				// Copies the pooled effect into a new wrapper that carries the layer flag; the
				// pooled instance itself is not added to any list.
				return new MyParticleEffect(item.getParticleEffectPool().obtain(), bg);
			}
		}
		return null;
	}

	public boolean loadEffectAssets() {
		runParticleEffectList = new ArrayList<MyParticleEffect>();

		particleBomb = new MyParticleEffect();
		particleBomb.load(Gdx.files.internal("data/bomb.p"), Gdx.files.internal("data/"));

		particleNode2 = new MyParticleEffect();
		particleNode2.load(Gdx.files.internal("data/effect2.p"), Gdx.files.internal("data/"));

		particleFallDown = new MyParticleEffect();
		particleFallDown.load(Gdx.files.internal("data/falldown.p"), Gdx.files.internal("data/"));

		particleRemoveRow = new MyParticleEffect();
		particleRemoveRow.load(Gdx.files.internal("data/removerow.p"), Gdx.files.internal("data/"));

		particleRoundBomb = new MyParticleEffect();
		particleRoundBomb.load(Gdx.files.internal("data/round.p"), Gdx.files.internal("data/"));

		particleRectBomb = new MyParticleEffect(true);
		particleRectBomb.load(Gdx.files.internal("data/rect.p"), Gdx.files.internal("data/"));

		particlePoolMngList = new ArrayList<ParticleEffectPoolMng>();

		// Pool ids are 9 bomb, 1 fall-down, 2 remove-row, 4 effect2, 10 round and 5 rect; the two
		// numbers are initial capacity and the maximum number kept free.
		particlePoolMngList.add(
				new ParticleEffectPoolMng(9, new ParticleEffectPool(particleBomb, 6, 16)));
		particlePoolMngList.add(
				new ParticleEffectPoolMng(1, new ParticleEffectPool(particleFallDown, 4, 8)));
		particlePoolMngList.add(new ParticleEffectPoolMng(2,
				new ParticleEffectPool(particleRemoveRow, 2, 4)));

		particlePoolMngList
				.add(new ParticleEffectPoolMng(4, new ParticleEffectPool(particleNode2, 2, 6)));
		particlePoolMngList.add(
				new ParticleEffectPoolMng(10, new ParticleEffectPool(particleRoundBomb, 1, 3)));
		particlePoolMngList
				.add(new ParticleEffectPoolMng(5, new ParticleEffectPool(particleRectBomb, 1, 3)));

		return true;
	}

	public ParticleEffect newParticleBomb(float x, float y) {
		MyParticleEffect p = getParticleEffectByType(9, false);
		p.setPosition(x, y);
		runParticleEffectList.add(p);
		return p;
	}

	/**
	 * type must be one of the registered ids; otherwise null is added to the running list.
	 */
	public MyParticleEffect newParticleByType(int type) {
		MyParticleEffect p = getParticleEffectByType(type, false);
		runParticleEffectList.add(p);
		return p;
	}

	public MyParticleEffect newParticleByType(int type, boolean bg) {
		MyParticleEffect p = getParticleEffectByType(type, bg);
		runParticleEffectList.add(p);
		return p;
	}

	public MyParticleEffect newParticleNode2(float x, float y) {
		MyParticleEffect p = getParticleEffectByType(4, false);
		p.setPosition(x, y);
		runParticleEffectList.add(p);
		return p;
	}

	public void removeParticleEffect(ParticleEffect p) {
		synchronized(this) {
			index = 0;
			while (index < runParticleEffectList.size()) {
				tmp = runParticleEffectList.get(index);
				// Matches by reference and removes at most one entry.
				if (tmp == p) {
					runParticleEffectList.remove(index);
					Log.i(TAG, "removeParticleEffect runParticleEffectList.size() = " + runParticleEffectList.size());
					break;
				}
				++index;
			}
		}
	}

	public void render(SpriteBatch batch) {
		render(batch, false);
	}

	public void render(SpriteBatch batch, boolean bg) {
		index = 0;
		while (index < runParticleEffectList.size()) {
			tmp = runParticleEffectList.get(index);
			// Drawing also advances the effect by the frame delta, so an effect only progresses
			// while its own layer is rendered.
			if (bg == tmp.isBg()) {
				tmp.draw(batch, Gdx.graphics.getDeltaTime());
			}
			++index;
		}

		// Completed effects of both layers are removed here, whichever layer was just drawn.
		index = 0;
		while (index < runParticleEffectList.size()) {
			tmp = runParticleEffectList.get(index);
			if (tmp.isComplete()) {
				runParticleEffectList.remove(index);
				// The next effect slid into this slot.
				--index;
			}
			++index;
		}
	}

}
