/*
 * Models one piece on the game board as a scene2d group that stacks a face actor with optional
 * overlays: an ice image, a countdown clock and an upgrade background with a looping animation. A
 * frame loop is expected to call render with the current millisecond time. render counts down a
 * swap move or a fall, and when either runs out it hands control to the BoardElm singleton and
 * returns true. Elements in status 16 or 64 instead fly along a parabola, one step per call.
 * Callers arm a move or fall with setmoveFromTime or setFallFromTime, and after a pause call
 * resume so the paused time is not counted.
 */
package com.game.screen;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.game.assets.Assets;
import com.game.screen.ElementAttr.eElementAttr;
import com.game.ui.MyAnimationActor;
import com.game.ui.MyImage;

/**
 * 游戏棋盘内元素类
 *
 */
public class Element extends Group{
	protected static final String TAG = "Element";
	public MyImage bg;
	public int rowIndex;
	public int columnIndex;
	/**
	 * Kept in step with the face actor by setAttr; the copy constructors read it through getAttr.
	 */
	public ElementAttr.eElementAttr attribute;
	public Actor show;
	
	/**
	 * A nonzero value means a swap move is running; render adds the real time between calls into
	 * movePassTime, using moveDelaTime as the last time seen.
	 */
	private long moveFromTime = 0;
	private long movePassTime = 0;
	private long moveDelaTime = 0;
	/**
	 * Seconds, compared in render against milliseconds, so 0.2f means the move ends once 200 ms
	 * have passed.
	 */
	static public float moveTime = 0.2f;
	public static final float kingFallTime = 0.8f;
	public float fallTime = 0.8f;
	/**
	 * A nonzero value means a fall is running; render and bFallDownTimeout read it, and
	 * cleanFallDownData resets it to zero.
	 */
	private long fallFromTime = 0;
	private long fallPassTime = 0;
	private long fallDelaTime = 0;
	private int falldownSpanceNum = 0;
	private float moveToX = 0; 
	private float moveToY = 0; 
	private float moveFromX = 0; 
	private float moveFromY = 0;
	private int score = 100;
	
	private int disappear = 0;
	private float timeValue = 5;
	
	private MyAnimationActor animation = null;
	/**
	 * Board cells of a swap, set by setMoveRowCol and passed to BoardElm when the move ends, then
	 * set back to zero.
	 */
	int row1, col1, row2, col2;
	
	public boolean bSwapBack;
	
	
	public void setMoveRowCol(int row1, int col1, int row2, int col2)
	{
		this.row1 = row1;
		this.col1 = col1;
		this.row2 = row2;
		this.col2 = col2;
	}
	
	public static final float finalfalltime = 0.8f;
	/**
	 * Shared counter that gives each new element a distinct numeric name.
	 */
	static long name = 0;
	
	public Element(int rowIndex, int columnIndex, eElementAttr attribute, float X, float Y, float width, float height) {
		super();
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.attribute  = attribute;
		show = new ElementAttr(attribute);
		this.addActor(show);
		
		setName(name++ + "");
		
		setPosition(X, Y);
		setSize(width, height);
		
		// New elements start in status 1, so render does not run the parabola on them.
		setElementStatus(1);
		
	}
	
	public Element(Element other) 
	{
		this(other.rowIndex, other.columnIndex, other.getAttr(),
			 other.getX(), other.getY(), other.getWidth(), other.getHeight());
		
	}
	/**
	 * Copies cell, type, position and size but no overlays, then sets the given status.
	 */
	public Element(Element other, int status)
	{
		this(other.rowIndex, other.columnIndex, other.getAttr(),
				 other.getX(), other.getY(), other.getWidth(), other.getHeight());
		setElementStatus(status);
	}
	
	private boolean overlappingCheck = false;
	private MyImage imgIce = null;
	public void addIceAttr()
	{
		if (imgIce == null) {
			imgIce = new MyImage(Assets.Trice);

			this.addActor(imgIce);
		}
		
	}
	
	private MyImage timebg = null;
	public MyImage timeAttr;
	public MyImage timeAttr1;
	/**
	 * Puts the plain background at child index 0 so it draws under the face, and the clock base in
	 * the bottom-right corner. Both hands sit at the center of the base and turn at different
	 * speeds, over 3 s and 1.2 s.
	 */
	public void setTimeAttr(float total)
	{
		bg = new MyImage(Assets.Trl[3]);
		bg.setCenterPosition(getWidth()/2, getHeight()/2);
		this.addActorAt(0, bg);
		
		timebg = new MyImage(Assets.TrpTime[0]);
		timebg.setPosition(getWidth() - timebg.getWidth(), 0);
		this.addActor(timebg);
		
		
		timeValue = total;
		
		timeAttr = new MyImage(Assets.TrpTime[1]);
		timeAttr.addAction(Actions.forever(Actions.repeat(1, Actions.sequence(Actions.rotateTo(360,3)))));
		timeAttr.setPosition(timebg.getX()+ timebg.getWidth()/2, timebg.getY() + timebg.getHeight()/2);
		
		timeAttr1 = new MyImage(Assets.TrpTime[1]);
		timeAttr1.addAction(Actions.forever(Actions.repeat(1, Actions.sequence(Actions.rotateTo(360,1.2f)))));
		timeAttr1.setPosition(timebg.getX()+ timebg.getWidth()/2, timebg.getY() + timebg.getHeight()/2);
		
		this.addActor(timeAttr);
		this.addActor(timeAttr1);
	}
	
	public boolean bHaveIceAttr()
	{
		return null != imgIce;
	}
	
	/**
	 * The field is set back to null even when there was no image, so bHaveIceAttr reports false
	 * afterwards.
	 */
	public void removeIceAttr()
	{
		if(null != imgIce)
		{
			imgIce.remove();
		}
		imgIce = null;
	}
	
	public MyAnimationActor getMyAnimation() {
		return animation;
	}
	
	public void setMyAnimationActor(MyAnimationActor animation) {
		this.animation = animation;
	}
		

	public void dispose() {
		this.clearActions();
		if(animation != null)
			animation.stop();
		clear();
	}
	
	/**
	 * Only reads the fall time that render has added up; it does not move time forward. It stays
	 * false until a fall has been started.
	 */
	public boolean bFallDownTimeout(long renderTime){
		boolean timeUp = false;
		if(fallFromTime != 0){
			if(fallPassTime >= fallTime * 1000){
				Log.i(TAG, "fallPassTime = " + fallPassTime + ", fallTime = " + fallTime);
				timeUp = true;
			}
		}
		return timeUp;
	}
	
	/**
	 * Must be called after a fall completes, because render does not reset the fall fields itself
	 * and would keep calling the board handler.
	 */
	public void cleanFallDownData(){
		this.clearActions();
		fallFromTime = 0;
		fallPassTime = 0;
		falldownSpanceNum = 0;
		moveToY = 0;
		moveToX = 0;
	}
	
	public void pause(){
		
	}
	
	public void resume(){
		resume(System.currentTimeMillis());
	}

	public void clearMyAnimation() {
		if (animation != null) {
			animation.stop();
		}
	}
	
	
	/**
	 * 动画是否结束
	 * @param timeStamp 当前时间
	 * @return true:动画结束 false:动画继续
	 */
	public boolean render(long timeStamp)
	{
		
		// Locked on the element, because the timing fields can also be changed by the setters and
		// by resume.
		synchronized (this) {
			// The overlap flag lasts only until the next render call.
			if(overlappingCheck){
				overlappingCheck = false;
			}
			
			if(moveFromTime != 0){//如果需要移动元素
				// The move ends on the first call after the threshold has been reached. With calls
				// at +100 ms and +210 ms the total becomes 210, and the call after that finishes
				// the move.
				if(movePassTime < moveTime * 1000){//移动时间未用完
					movePassTime += timeStamp - moveDelaTime;
					moveDelaTime = timeStamp;
				}else{//移动元素位置 并复位参数
					// The cells are copied to local variables before the fields are zeroed, so the
					// board handler still gets the original cells.
					int row1 = this.row1, col1 = this.col1, row2 = this.row2, col2 = this.col2;
					moveFromTime = 0;
					movePassTime = 0;
					this.col1 = this.col2 = this.row2 = this.row1 = 0;
					BoardElm.getInstance().doEleMoveFnsResponse(row1, col1, row2, col2, bSwapBack);
					return true;
				}
			}
			
			if(fallFromTime != 0){//如果需要下落元素
				if(fallPassTime < fallTime * 1000){//下落时间未用完
					fallPassTime += timeStamp - fallDelaTime;
					fallDelaTime = timeStamp;
				}else{
					BoardElm.getInstance().doElesFallDownFnsResponse(timeStamp);
					return true;
				}
			}
			
			// a == 0 marks the curve as not yet computed. The code solves y = ax²+bx+c through the
			// start point, a point 2–12 px to the side and 2–20 px higher, and an end point 40–120
			// px to the side at the start height, which makes an arc. Cells whose row plus column
			// is even move left.
			if(16 == status || 64 == status){
				//实现二次曲线运动
				if (a == 0) {
					x1 = this.getX();
					y1 = this.getY();
					if ((rowIndex + columnIndex) % 2 == 0) {
						direct = true;
					}
					x2 = x1 + (direct ? -1 : 1)* MathUtils.random(2, 12);
					y2 = y1 + MathUtils.random(2, 20);
					x3 = x1 + (direct ? -1 : 1)* MathUtils.random(40, 120);
					y3 = y1;
					speedX = direct ? -speedX : speedX;
					
					b = ((y1 - y3) * (x1*x1 - x2*x2) - (y1 - y2) * (x1*x1 - x3*x3))
							/
						((x1 - x3) * (x1*x1 - x2*x2) - (x1 - x2) * (x1*x1 - x3*x3));
					a = (y1 - y2 - b * (x1 - x2))
							/
						(x1*x1 - x2*x2);
					c = y1 - a * x1*x1 - b * x1;	
				}
				
				float x = this.getX();
				x += speedX; 
				// Each call moves x by speedX pixels and reads y from the curve, so the speed
				// depends on the frame rate.
				float y = a * x * x + b * x + c;
				this.setPosition(x, y);
			}
		}
		return false;
	}
	float x1,y1,a,b,c,x2,y2, x3,y3 ;
	boolean direct = false;
	
	float speedX = 5.5f;//水平速度
	/**
	 * 恢复元素状态为使用派发出去的current时间
	 */
	public void resume(long timeStamp){
		if(moveFromTime != 0){
			moveDelaTime = timeStamp;
		}
		if(fallFromTime != 0){
			fallDelaTime = timeStamp;
		}
	}
	
	/** 元素状态 */
	private int status;		
	public int getElementStatus() {
		return status;
	}
	
	public void playShow(){
		if(show instanceof MyAnimationActor){
			((MyAnimationActor) show).play();
		}
	}

	public void setElementStatus(int status) {
		this.status = status;
	}
	
	/**
	 * The range chooses the background texture and the animation pool: 5 gives a bomb, 1 or 2
	 * gives a thumb, 3 gives a cross. Other values leave bg and animation unchanged. The
	 * background goes to index 0, under the face. The score doubles, for example from 100 to 200.
	 */
	public void upgrade() 
	{
		if(range == 5) { bg = new MyImage(Assets.Trl[1]); this.setMyAnimationActor(BoardElm.getInstance().bombIconAniPool.obtain()); }
		else if (range == 2){ bg = new MyImage(Assets.Trl[2]); this.setMyAnimationActor(BoardElm.getInstance().thumbIconAniPool.obtain()); }
		else if (range == 1){ bg = new MyImage(Assets.Trl[2]); this.setMyAnimationActor(BoardElm.getInstance().thumbIconAniPool.obtain()); }
		else if (range == 3){ bg = new MyImage(Assets.Trl[0]); this.setMyAnimationActor(BoardElm.getInstance().crossIconAniPool.obtain()); }
		
		bg.setCenterPosition(getWidth()/2, getHeight()/2);
		this.addActorAt(0,bg);
		this.addActor(animation);
		animation.play();
		animation.setLoop(true);
		setScore(getScore()*2);
	}
	
	/**
	 * Removes the old face first. KING gets an animated star centered on the cell. Other types get
	 * a new ElementAttr that is placed before the animation or the clock base if present, so those
	 * overlays still draw on top of it.
	 */
	public void setAttr(eElementAttr attr) {
		
		this.attribute = attr;
		
		removeActor(show);
		if(attr == eElementAttr.KING){
			show = new MyAnimationActor(0.15f,Assets.TrKingStar[0],0,0,false,true);
			((MyAnimationActor)show).setTimerAttr(true);
			float x = this.getWidth()/2;
			float y = this.getHeight()/2;
			((MyAnimationActor)show).setCenterPointPosition(x, y);
			
			this.addActor(show);
		}else{
			show = new ElementAttr(attr);
			if (null != animation && getChildren().contains(animation, false)) {
				this.addActorBefore(animation, show);
			}else if (timebg!= null&& getChildren().contains(timebg, false)) {
				this.addActorBefore(timebg, show);
			}else{
				this.addActor(show);
			}
		}
	}

	public ElementAttr.eElementAttr getAttr() {
		return attribute;
	}
	
	/**
	 * Works like the other setAttr, but takes the KING star frames from the caller instead of the
	 * default assets.
	 */
	public void setAttr(final ElementAttr.eElementAttr attr, final TextureRegion[] TrKingStar) {
		
		this.attribute = attr;
		
		removeActor(show);
		if(attr == eElementAttr.KING){
			show = new MyAnimationActor(0.15f,TrKingStar,0,0,false,true);
			((MyAnimationActor)show).setTimerAttr(true);
			float x = this.getWidth()/2;
			float y = this.getHeight()/2;
			((MyAnimationActor)show).setCenterPointPosition(x, y);
			
			this.addActor(show);
		}else{
			
			show = new ElementAttr(attr);
			if (null != animation && getChildren().contains(animation, false)) {
				this.addActorBefore(animation, show);
			}else if (timebg != null && getChildren().contains(timebg, false)) {
				this.addActorBefore(timebg, show);
			}else{
				this.addActor(show);
			}
		}
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * @param score the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * @return the disappear
	 */
	public int getDisappear() {
		return disappear;
	}

	/**
	 * @param disappear the disappear to set
	 */
	public void setDisappear(int disappear) {
		this.disappear = disappear;
	}

	/**
	 * @return the timeValue
	 */
	public float getTimeValue() {
		return timeValue;
	}
	
	public int getFalldownSpanceNum() {
		return falldownSpanceNum;
	}
	
	public void setFalldownSpanceNum(int spaceNum) {
		falldownSpanceNum = spaceNum;
	}
	
	public float getMoveToX() {
		return moveToX;
	}
	
	public float getMoveFromX() {
		return moveFromX;
	}
	
	public float getFromY() {
		return moveFromY;
	}
	
	public float getMoveToY() {
		return moveToY;
	}

	public void setMoveToPosition(float toX, float toY ) {
		this.moveToX = toX;
		this.moveToY = toY;
	}
	
	public void setMoveFromPosition(float fromX, float fromY) {
		this.moveFromX = fromX;
		this.moveFromY = fromY;
	}

	public void setFallFromTime(long fallFromTime) {
		this.fallFromTime = fallFromTime;
		this.fallDelaTime = fallFromTime;
	}

	public void setFallTime(float fallTime) {
		this.fallTime = fallTime;
	}
	
	public void setmoveFromTime(long moveFromTime) {
		this.moveFromTime = moveFromTime;
		this.moveDelaTime = moveFromTime;
	}
	
	/**
	 * Runs five pulses. Each pulse shrinks to 0.85 while moving to (5,5), grows to 1.2 while
	 * moving to (-5,-5), then settles to 1.0 at the origin. One pulse takes about 1.87 s, so the
	 * whole effect lasts about 9.3 s. KING faces are skipped.
	 */
	public void startScaleAni() {
		if (!(attribute == ElementAttr.eElementAttr.KING)) {
			show.clearActions();
			final float duration = 0.8f;
			RepeatAction action0 = Actions.repeat(5, Actions.sequence(
					Actions.parallel(Actions.scaleTo(0.85f, 0.85f, duration), Actions.moveTo(5, 5, duration)), 
					Actions.parallel(Actions.scaleTo(1.2f,	1.2f, duration), Actions.moveTo(-5, -5, duration)),
					Actions.parallel(Actions.scaleTo(1.0f,	1.0f, duration/3), Actions.moveTo(0,0 ,duration/3))
			));
			show.addAction(action0);
		}
	}
	
	/**
	 * Returns the face to its resting position and scale, in case the pulse was cut off partway.
	 */
	public void stopScaleAni() {
		if (!(attribute == ElementAttr.eElementAttr.KING)) {
			show.clearActions();
			show.setPosition(0, 0);
			show.setScale(1.0f);
		}
	}
	
	public void setParticleRelativePosition(){
		float x = getWidth() / 2;
		float y = getHeight() / 2;
		
	}
	
	public void setParticleAbsPosition(){
		float x = getParent().getParent().getX() + getParent().getX() + getWidth() / 2;
		float y = getParent().getParent().getY() + getParent().getY() + getHeight() / 2;
		
	}
	
	/**
	 * Centers the animation in the cell, shifted 10 px right and 10 px down. On an 80×80 cell its
	 * center ends up at (50,30).
	 */
	public void setMyAnimationRelativePosition(){
		float x = getWidth() / 2;
		float y = getHeight() / 2;
		
		x += 10;
		y -= 10;
		
		animation.setCenterPointPosition(x, y);
	}
	
	/**
	 * Same offset as the relative version, but it adds the parent's and this element's positions,
	 * giving coordinates in the grandparent's space.
	 */
	public void setMyAnimationAbsPosition(){
		float x = getParent().getX() + getWidth() / 2;
		float y = getParent().getY() + getHeight() / 2;
		
		x += getX() + 10;
		y += getY() - 10;
		
		animation.setCenterPointPosition(x, y);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Places the animation again before every draw, so it follows any change in the cell's
		// size.
		if(animation != null){
			setMyAnimationRelativePosition();
		}
		
		super.draw(batch, parentAlpha);
	}

	public boolean getOverlappingEleFlag() {
		return overlappingCheck;
	}

	public void setOverlappingEleFlag(boolean overlappingCheck) {
		this.overlappingCheck = overlappingCheck;
	}

	/**
	 * @return the range
	 */
	public int getRange() {
		return range;
	}

	/**
	 * @param range the range to set
	 */
	public void setRange(int range) {
		this.range = range;
	}

	/**
	 * @param bSwapBack the bSwapBack to set
	 */
	public void setSwapBack(boolean bSwapBack) {
		this.bSwapBack = bSwapBack;
	}






	/**
	 * Effect size read by upgrade to choose the overlay. The values used there are 1, 2, 3 and 5.
	 */
	private int range;



}
