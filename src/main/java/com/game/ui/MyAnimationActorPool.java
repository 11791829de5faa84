/*
 * Pools copies of one template actor and tracks those handed out while they play. obtain adds each
 * actor to the running list; act advances the playing ones, then drops from the list any that have
 * stopped. The most recently built pool is kept in a static field for getInstance.
 */
package com.game.ui;

import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;

public class MyAnimationActorPool extends Pool<MyAnimationActor> {

    private MyAnimationActor effect = null;
    MyAnimationActor tmp = null;
    private List<MyAnimationActor> runAniActorList;
    private static MyAnimationActorPool instance;

    public MyAnimationActorPool(MyAnimationActor effect, int initialCapacity,
                                int max) {
        super(initialCapacity, max);
        this.effect = effect;
        runAniActorList = new ArrayList<MyAnimationActor>();
        // Each new pool overwrites the shared instance; getInstance returns null before any pool
        // is built.
        instance = this;
    }

    public static MyAnimationActorPool getInstance() {
        return instance;
    }

    public void act(float delta) {
        for (int i = 0; i < runAniActorList.size(); i++) {
            tmp = runAniActorList.get(i);
            if (tmp.isPlaying()) {
                tmp.act(delta);
            }
        }
        // This second pass runs after all acts, so an actor that stopped during this act leaves
        // the list in the same call, and i-- rechecks the slot the next actor moved into. An
        // obtained actor not yet playing is dropped on the next act, so play should come first.
        // Dropping it does not return it to the pool.
        for (int i = 0; i < runAniActorList.size(); i++) {
            tmp = runAniActorList.get(i);
            if (!tmp.isPlaying()) {
                runAniActorList.remove(i--);
            }
        }
    }

    @Override
    protected MyAnimationActor newObject() {
        // Each new pooled object is a copy of the template made through the copy constructor.
        return new MyAnimationActor(effect);
    }

    @Override
    public MyAnimationActor obtain() {
        MyAnimationActor tmp = super.obtain();
        runAniActorList.add(tmp);
        return tmp;
    }

    public class PooledMyAnimation extends MyAnimationActor {

        PooledMyAnimation(MyAnimationActor mMyAnimationActor) {
            super(mMyAnimationActor);
        }

        public void free() {
            MyAnimationActorPool.this.free(this);
        }
    }

}
