/*
 * Wraps a MyAnimation in a scene2d Actor so the stage's act and draw calls drive it. Most methods
 * forward to the wrapped animation. setX, setY, setScaleX and setScaleY update both the actor and
 * the animation, while getX and getY report the animation's position. setPosition moves only the
 * actor, and setRotation rotates only the animation.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyAnimationActor extends Actor{

    /**
     * The wrapped animation, created by each constructor; getLastKeyFrame reads its keyFrames
     * array directly.
     */
    public MyAnimation mMyAnimation;
    public MyAnimationActor(float frameDuration, TextureRegion[] keyFrames, float x, float y, boolean loop) {
        mMyAnimation = new MyAnimation(frameDuration, keyFrames, x, y, loop);
    }

    public MyAnimationActor(float frameDuration, TextureRegion[] keyFrames, float x, float y, boolean loop, boolean show) {
        mMyAnimation = new MyAnimation(frameDuration,keyFrames,x,y,loop,show);
    }

    /**
     * Builds a fresh animation from the other actor's, so the two share frame regions but not
     * stateTime or status; show and the timer setting are not carried over.
     */
    public MyAnimationActor(MyAnimationActor mAnimation){
        mMyAnimation = new MyAnimation(mAnimation.mMyAnimation);
    }

    @Override
    public void act(float delta) {
        mMyAnimation.act(delta);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // The Actor's own draw runs first, then the animation draws at its own x and y, which the
        // actor's position does not feed.
        super.draw(batch, parentAlpha);
        mMyAnimation.draw(batch);
    }

    public TextureRegion getKeyFrame(float stateTime) {
        return  mMyAnimation.getKeyFrame(stateTime);
    }

    public TextureRegion getLastKeyFrame(){
        // Last slot of the animation's current frame array; throws if that array is empty.
        return mMyAnimation.keyFrames[mMyAnimation.keyFrames.length-1];
    }

    public boolean getLoop() {
        return mMyAnimation.getLoop();
    }

    @Override
    public float getX() {
        return mMyAnimation.getX();
    }

    @Override
    public float getY() {
        return mMyAnimation.getY();
    }

    /**
     * 查看动画是否正在播放
     * @return
     */
    public boolean isPlaying() {
        return mMyAnimation.isPlaying();
    }

    /**
     * 播放动画
     */
    public void play() {
        mMyAnimation.play();
    }

    /**
     * 设置播放动画的中心点位置
     * @param x
     * @param y
     */
    public void setCenterPointPosition(float x, float y){
        mMyAnimation.setCenterPointPosition(x,y);
    }

    public void setKeyFrames(TextureRegion[] keyFrames){
        mMyAnimation.setKeyFrames(keyFrames);
    }

    public void setLast2CurrentKeyFrame(){
        // Moves the animation's stateTime forward to the first time the last frame shows, e.g. to
        // hold on it while stopped with show set.
        mMyAnimation.setCurrentKeyFrame(getLastKeyFrame());
    }
    public void setLoop(boolean looping) {
        mMyAnimation.setLoop(looping);
    }

    @Override
    public void setPosition(float x, float y) {
        // Only the Actor's position changes; the animation keeps drawing at its own coordinates,
        // and getX and getY still return those.
        super.setPosition(x, y);
    }

    @Override
    public void setRotation(float degrees) {
        mMyAnimation.setRotation(degrees);
    }

    public void setRotationXY(float originX, float originY) {
        mMyAnimation.setRotationXY(originX,originY);
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        mMyAnimation.setScaleX(scaleX);
    }

    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        mMyAnimation.setScaleY(scaleY);
    }

    /**
     * 设置计时效应打开
     * @param attr
     */
    public void setTimerAttr(boolean attr){
        mMyAnimation.setTimerAttr(attr);
    }

    @Override
    public void setX(float x){
        super.setX(x);
        mMyAnimation.setX(x);
    }

    @Override
    public void setY(float y){
        super.setY(y);
        mMyAnimation.setY(y);
    }

    /**
     * 停止动画播放
     */
    public void stop() {
        mMyAnimation.stop();
    }
}
