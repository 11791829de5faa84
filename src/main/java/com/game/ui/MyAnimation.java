/*
 * Extends the libGDX Animation with its own position, size, rotation, scale and a play/stop
 * status, so one sprite sequence can advance and draw itself. act advances stateTime only while
 * playing; a non-looping animation stops once the looping frame lookup lands on the last frame. A
 * stopped animation with the timer on restarts after sleepConstTime seconds. draw renders the
 * frame for stateTime while playing, and also while stopped if show is set. Frames come from a
 * private copy of the array, which getKeyFrame indexes and setKeyFrames replaces; size is read
 * from the first frame, so the array must not be empty.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MyAnimation  extends Animation {

    /**
     * Seconds since playback began; act adds each delta, and both draw and the end check pick the
     * frame from it.
     */
    float stateTime = 0;
    float x = 0;
    float y = 0;
    /**
     * Draw width and height; both constructors take them from the first frame's region size.
     */
    float w = 0;
    float h = 0;
    float originX = 0;
    float originY = 0;
    private float rotation = 0;
    private float scaleX = 1.0f;//放大倍数
    private float scaleY = 1.0f;

    /**
     * Starts as STOP, so a new animation neither advances nor draws (unless show is set) until
     * play is called.
     */
    public int status = AnimationStatus.STOP;
    public TextureRegion[] keyFrames = null;
    private boolean loop = false;//是否循环
    private boolean show = false;//在避免没有播放时是否显示
    public class AnimationStatus {
        public static final int STOP = 0;
        public static final int PLAY = 1;
    }
    /**
     * Seconds spent stopped while the timer is on; it is reset to 0 when it reaches sleepConstTime
     * (6) and play restarts the animation.
     */
    private float sleepTime = 0;
    private float sleepConstTime = 6.0f;
    private boolean timerAttr;

    public MyAnimation(float frameDuration, TextureRegion[] keyFrames, float x, float y, boolean loop) {
        super(frameDuration, keyFrames);
        stateTime = 0;
        this.x = x;
        this.y = y;
        this.loop = loop;
        // Copies the references into a new array, so later changes to the caller's array slots
        // don't alter these frames; the regions themselves are shared.
        this.keyFrames = new TextureRegion[keyFrames.length];
        for (int i = 0, n = keyFrames.length; i < n; i++) {
            this.keyFrames[i] = keyFrames[i];
        }
        // keyFrames[0] throws on an empty array.
        this.w = this.keyFrames[0].getRegionWidth();
        this.h = this.keyFrames[0].getRegionHeight();
    }

    public MyAnimation(float frameDuration, TextureRegion[] keyFrames, float x, float y, boolean loop, boolean show) {
        this(frameDuration,keyFrames,x,y,loop);
        this.show = show;

    }

    /**
     * Copy constructor: it copies position, loop and frames, but show, timer, rotation, origin and
     * scale stay at their defaults, and stateTime starts at 0.
     */
    public MyAnimation(MyAnimation mAnimation) {
        super(mAnimation.frameDuration, mAnimation.keyFrames);
        stateTime = 0;
        this.x = mAnimation.x;
        this.y = mAnimation.y;
        this.loop = mAnimation.loop;
        this.keyFrames = new TextureRegion[mAnimation.keyFrames.length];
        for (int i = 0, n = mAnimation.keyFrames.length; i < n; i++) {
            this.keyFrames[i] = mAnimation.keyFrames[i];
        }
        this.w = this.keyFrames[0].getRegionWidth();
        this.h = this.keyFrames[0].getRegionHeight();
    }

    public void act(float delta){
        if(AnimationStatus.PLAY == status){
            stateTime += delta;

            // The end of a non-looping run is found by comparing frames, not elapsed time.
            // Example: frameDuration 0.1 with 4 frames and stateTime 0.32 gives index 3, the last,
            // so stateTime resets to 0 and playback stops.
            TextureRegion mTextureRegion = this.getKeyFrame(stateTime, true);
            // The match uses equals against the last array entry, so any frame equal to that
            // region ends playback.
            if(!loop && mTextureRegion.equals(keyFrames[keyFrames.length-1])){
                //结束模式且动画播放到最后一张图
                stateTime = 0;

                stop();
            }
        }else{
            // The timer counts only while stopped; while playing, sleepTime keeps its value.
            if(timerAttr){//判断是否打开计时
                sleepTime += delta;
                if(sleepTime >= sleepConstTime){
                    sleepTime = 0;
                    play();
                }
            }
        }

    }
    public void draw(SpriteBatch batch) {
        // With show set, the current frame stays visible while stopped; after a non-looping run
        // ends, stateTime is 0, so that is the first frame.
        if(AnimationStatus.PLAY == status || show){
            batch.draw(this.getKeyFrame(stateTime, true), x, y, originX, originY,
                    w, h, scaleX, scaleY, rotation);
        }
    }

    @Override
    public TextureRegion getKeyFrame(float stateTime) {
        // The index comes from the parent's timing, but on the frame count of this class's
        // keyFrames array, which setKeyFrames may have replaced. Only the normal and loop modes
        // are used here.
        int frameNumber = (int) (stateTime / frameDuration);
        // Example: with 4 frames and frameNumber 6, loop mode gives 6 % 4 = 2, otherwise min(3, 6)
        // = 3.
        frameNumber = getPlayMode() == LOOP ? frameNumber % keyFrames.length
                : Math.min(keyFrames.length - 1, frameNumber);
        return keyFrames[frameNumber];
    }

    public boolean getLoop() {
        return loop;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * 查看动画是否正在播放
     * @return
     */
    public boolean isPlaying() {
        return AnimationStatus.PLAY == status;
    }

    /**
     * 播放动画
     */
    public void play() {
        status = AnimationStatus.PLAY;
    }

    /**
     * 设置播放动画的中心点位置
     * @param x
     * @param y
     */
    public void setCenterPointPosition(float x, float y){
        // Example: w 64, h 32 and center (100, 50) give the position (68, 34).
        setPosition(x - w / 2, y - h / 2);
    }

    /**
     * 动画结束时停在的帧
     * @param texture
     */
    public void setCurrentKeyFrame(TextureRegion texture){
        // Steps stateTime forward one frameDuration at a time until the frame at stateTime equals
        // texture, for at most keyFrames.length steps. It starts from the current stateTime
        // without a reset; with no match, stateTime ends keyFrames.length * frameDuration later.
        for(int i = 0;i < keyFrames.length;i++){
            if(texture.equals(getKeyFrame(stateTime))){
                break;
            }
            stateTime += frameDuration;
        }
    }

    /**
     * Only the frame array changes; w and h are not recomputed from the new frames.
     */
    public void setKeyFrames(TextureRegion[] keyFrames){
        this.keyFrames = new TextureRegion[keyFrames.length];
        for (int i = 0, n = keyFrames.length; i < n; i++) {
            this.keyFrames[i] = keyFrames[i];
        }
    }

    public void setLoop(boolean looping) {
        this.loop = looping;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setRotationXY(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /**
     * 设置时计时效应打开
     * @param attr
     */
    public void setTimerAttr(boolean attr){
        this.timerAttr = attr;
    }

    public void setX(float x){
        this.x = x;
    }

    public void setY(float y){
        this.y = y;
    }

    /**
     * 停止动画播放
     */
    public void stop() {
        status = AnimationStatus.STOP;
    }
}
