/*
 * Runs one timed round on a libGDX stage. create builds the background, the framed board, a
 * toolbar with timer and score bars, level and score counters and a pause button, then slides a
 * level banner in and out with tweens. When the banner timeline ends, gameCreate asks the board to
 * build itself, and the board's callback calls gameStart, which starts the board and both bars.
 * The gameStatus field tracks the round through pause, resume, completion or timeout, and each of
 * these hands control to another screen that receives this screen and the current item.
 */
package com.game.screen;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.GameStatus;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyProgressBar;

public class BlockGameScreen extends BaseScreen{
	private static final String TAG="NormalGameScreen";
	private SpriteBatch batch;
	private JewelsStarGame game;
	private InputMultiplexer multiplexer;
	private Stage stage;
	private MyImage levelMove;
	private MyNumberCombination levelNumMove;

	private MyGroup toolbar;
	private MyImageButton pause;
	private MyProgressBar progressBarTimer;	
	private MyNumberCombination levelNumbComb;
	private MyNumberCombination scoreNumbComb;
	private MyNumberCombination bestscoreNumbComb;

	
	private BoardElm board;
	
	public MyProgressBar progressBarScore;	

	
	private GameStatus gameStatus;

	private MyListItem item;

	private MyTimeout timeoutHandle;

	/**
	 * Set to the newest screen on every create and returned by getInstance.
	 */
	private static BlockGameScreen instance;

	

	/**
	 * Builds everything through create, the same path a retry takes.
	 */
	public BlockGameScreen(JewelsStarGame game,MyListItem item) {
		create(game);
		
	}
	/**
	 * The callback is registered before board.create, so gameStart only runs once the board
	 * reports that it has been built.
	 */
	private void gameCreate() {
		setGameStatus(GameStatus.CREATE);
		
		board.setCreateCallBack(new BoardElm.CreatedCallBackTask() {
			
			@Override
			public void createdCallBackTaskRunnable() {
				gameStart();
			}
		});
		board.create();
	
	}
	/**
	 * A fresh PauseScreen is made on each pause and given this screen and the item, so it can come
	 * back here.
	 */
	private void gamePause() {
		setGameStatus(GameStatus.PUASE);
		board.pause();
		game.setPauseScreen(new PauseScreen(game,this,item));
		game.setScreen(game.mPauseScreen);

		
	}
	/**
	 * show also calls this, so the status reads START on entry even before the banner timeline
	 * sets CREATE.
	 */
	private void gameResume() {
		setGameStatus(GameStatus.START);
		board.resume();
	
		
	}
	/**
	 * Reached only through the board's created callback.
	 */
	private void gameStart() {
		setGameStatus(GameStatus.START);
		board.start();
		progressBarTimer.setStart(true);
		progressBarScore.setStart(true);
		
	}

	
	@Override
	public void addPercent(int per) {
		progressBarScore.addPercent(per);
		
		
	}

	/**
	 * Flies a group named time from (x, y) to the top centre of the timer bar over 1.5 s. It holds
	 * two copies of one image, the second turned 75 degrees. The bonus rides in the timeline's
	 * user data and is read back when the timeline completes, so the timer gains it only after the
	 * flight. removeTimeImg then drops the first root child named time rather than this exact
	 * group.
	 */
	@Override
	public void addTime(float x,float y,float addTime) {
		Group g=new Group();
		g.setPosition(x, y);
		g.setName("time");
		MyImage addtime=new MyImage(Assets.TrpTime[1]);
		MyImage time=new MyImage(Assets.TrpTime[1]);
		time.setRotation(75);
		g.addActor(addtime);
		g.addActor(time);
		stage.addActor(g);
    	final Timeline tl=Timeline.createParallel()
        		.beginParallel()
	   					.push(Tween.to(g, MoveTweenAccessor.POSITION_XY, 1.5F).target(getProgressBarX()+getProgressBarW()/2, getProgressBarY()))
	   			.setUserData(addTime)
	   			.setCallback(new TweenCallback() {

	   				@Override
	   				public void onEvent(int type, BaseTween<?> source) {
	   					progressBarTimer.addTime((Float) source.getUserData());
	   					removeTimeImg();
	   					
	   				}
	   			});
    	tl.start(this.tweenManager);
    	AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);

		
	}

	/**
	 * Starts a group at the screen centre less 60 on each axis and moves it 60 left and 120 up
	 * over 1.5 s. For a 480 wide screen, x goes from 180 to 120. On completion it adds addTime to
	 * the timer and removes this same group, which the closure holds.
	 */
	@Override
	public void addTimeStyle2(final float addTime) {
		final Group timeGroup=new Group();
		timeGroup.setPosition((BaseScreen.mScreenW-120.0F)/2, BaseScreen.mScreenH/2-60);
		timeGroup.setName("time");
		final MyImage timeImg=new MyImage(Assets.Trstareffect[0]);
		timeGroup.addActor(timeImg);
		stage.addActor(timeGroup);
		
		final Timeline tl=Timeline.createParallel()
        		.beginParallel()
	   					.push(Tween.to(timeGroup, MoveTweenAccessor.POSITION_XY, 1.5F).target(timeGroup.getX()-60,timeGroup.getY()+120))
	   			.setUserData(timeGroup)
	   			.setCallback(new TweenCallback() {
	   				@Override
	   				public void onEvent(int type, BaseTween<?> source) {
	   					progressBarTimer.addTime(addTime);
	   					stage.getRoot().removeActor(timeGroup);
	   				}
	   			});
    	tl.start(this.tweenManager);
    	AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);

		
	}
	/**
	 * Every run, including a retry, replaces item with a new MyListItem with 7 element types and a
	 * totalTime of 90. Each round therefore starts from the same settings with no score.
	 */
	public void create(JewelsStarGame game) {
		instance=this;
		this.game=game;
		MyLevelPre.getIntanse();
		
		// on the first call there is no level item yet
		if(item!=null){
			item.elementTypeNum=7;
		}
		int elementTypeNum=7;
		item=new MyListItem(false, 21, 88, 55, 2,0, 0, 0, 0,elementTypeNum);
		item.totalTime=90;
		
		
		// a retry runs create again: the last run's batch, stage and board go first
		if(batch!=null) dispose();
		batch=new SpriteBatch();
		stage=new Stage(BaseScreen.mScreenW,BaseScreen.mScreenH,false);
	
		toolbar=new MyGroup();
		toolbar.setPosition(0, stage.getHeight()-140);
		toolbar.setSize(stage.getWidth(), 140);


		Image bg1=new Image(Assets.Trclassic);
		stage.addActor(bg1);

		// Centres the frame horizontally. With a 480 wide stage and a 460 wide frame, board_x is
		// 10.
		float board_x=(stage.getWidth()-Assets.Trframe.getRegionWidth())/2;
		float board_y=80;
		MyImage frame=new MyImage(Assets.Trframe);
		frame.setPosition(board_x, board_y);
		stage.addActor(frame);
		
		// The playing area sits 13 px inside the frame on the left and right and 14 px above its
		// bottom. Its height is the full screen height.
		float board_x1=board_x+13;
		float board_y1=board_y+14;
		float board_w=Assets.Trframe.getRegionWidth()-2*13;
		float board_h=BaseScreen.mScreenH;

		
		board=new BoardElm(game,this,board_x1,board_y1,board_w,board_h,item.elementTypeNum);
		
		timeoutHandle=new MyTimeout() {
			
			@Override
			public void timoutTaskRunnable(Actor actor, float data) {
				timeoutTaskPre();
				
			}
		};

		MyImage timerIndu=new MyImage(Assets.TrTimerBg);
		timerIndu.setPosition((toolbar.getWidth()-timerIndu.getWidth())/2, 0);

		toolbar.addActor(timerIndu);
		// Centres the timer fill vertically in its background: y = bg.y + (bgH - fillH) / 2.
		float timeProY1=timerIndu.getY()+(timerIndu.getHeight()-Assets.Trtimer.getRegionHeight())/2;
		float timeProWid1=Assets.Trtimer.getRegionWidth();
		float timeProHei1=Assets.Trtimer.getRegionHeight();
		
		// Sized to the timer texture and run for item.totalTime. timeoutHandle routes its timeout
		// into timeoutTaskPre.
		progressBarTimer=new MyProgressBar(90, timeProY1, timeProWid1, timeProHei1, null,Assets.Trtimer,Assets.Trtimeless, item.totalTime,5,timeoutHandle,true);
		progressBarTimer.setPerChangeListener(new MyProgressBar.PerChangeListener() {
			
			@Override
			public void perChangeTask(float per) {
				
			}
		});
		// Toggles a full-screen overlay named rect. It adds the overlay and plays the warning
		// sound if the overlay is absent, and removes it if present, so repeated calls flash it on
		// and off.
		progressBarTimer.setWarnListener(new MyProgressBar.PerChangeListener() {
			
			@Override
			public void perChangeTask(float per) {
				Actor rect=stage.getRoot().findActor("rect");
				if(rect==null){
					MyImage warn=new MyImage(Assets.Trrect);
					warn.setName("rect");
					warn.setPosition(0, 0);
					warn.setSize(stage.getWidth(), stage.getHeight());
					stage.addActor(warn);
					AudioMng.getInstance().playAudio("sfx_timewarning.ogg", false);

				}
				else{
					stage.getRoot().removeActor(rect);
					
				}
			}
		});
		toolbar.addActor(progressBarTimer);
		
		
		float toolbar_timebackground_w=mScreenW-2*0;
		float toolbar_timebackground_h=14;
		// The score bar is added to the stage, not the toolbar, so the toolbar's y is added by
		// hand. That places the bar 10 px plus one timer height below the timer.
		float toolbar_timebackground_Y=toolbar.getY()+progressBarTimer.getY()-progressBarTimer.getHeight()-10;
		float toolbar_timebackground_X=0;
		
		// Spans the full width at 14 px high. Its timeout listener does nothing.
		progressBarScore=new MyProgressBar(toolbar_timebackground_X, toolbar_timebackground_Y, toolbar_timebackground_w, toolbar_timebackground_h, Assets.Trtimebackground, Assets.Trtimer,Assets.Trtimer,0, 200,null,false);

		progressBarScore.setTimeoutListener(new MyTimeout() {

			@Override
			public void timoutTaskRunnable(Actor actor, float data) {
				
			}
		
		});
		stage.addActor(progressBarScore)	;		
			
			
		
		MyImage level=new MyImage(Assets.Trlevel);
		float x=20;
		float y=toolbar.getHeight()-level.getHeight()-10;
		level.setPosition(x, y);
		toolbar.addActor(level);
		
		// Shows item.level + 1, so a zero-based level displays from 1. The level, score and best
		// score labels sit at x 20, 120 and 260.
		levelNumbComb=new MyNumberCombination(this.item.level+1, Assets.Arnumber, 3, level.getX(), 10+toolbar.getHeight()/2, 80,Assets.Arnumber.getRegionHeight(),false);
		toolbar.addActor(levelNumbComb);
	
		MyImage sco=new MyImage(Assets.Trscore);
		float x1=120;
		float y1=level.getY();
		sco.setPosition(x1, y1);
		toolbar.addActor(sco);
		
		scoreNumbComb=new MyNumberCombination(0, Assets.Arnumber, 5, sco.getX(), 10+toolbar.getHeight()/2, 80,Assets.Arnumber.getRegionHeight(),true);
		toolbar.addActor(scoreNumbComb);

		
		MyImage bestscore=new MyImage(Assets.Trbestscore);
		float x2=260;
		float y2=level.getY();
		bestscore.setPosition(x2, y2);
		toolbar.addActor(bestscore);
		
		bestscoreNumbComb=new MyNumberCombination(0, Assets.Arnumber, 5, bestscore.getX(), 10+toolbar.getHeight()/2, 80,Assets.Arnumber.getRegionHeight(),true);
		toolbar.addActor(bestscoreNumbComb);

		
		
		pause=new MyImageButton(Assets.Trpause, Assets.Trpause_on);
		// Right-aligned 20 px from the edge and centred in the upper half of the toolbar.
		pause.setPosition(mScreenW-20-Assets.Trpause.getRegionWidth(), toolbar.getHeight()/2+(toolbar.getHeight()/2-pause.getHeight())/2);
		pause.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Log.i(TAG, "handle -fsf> this.pause");
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				gamePause();
			}
		});
		toolbar.addActor(pause);
		stage.addActor(toolbar);
		// The banner starts off the left edge and eases in to just left of centre over 1.5 s.
		// After a 0.5 s pause it eases back out. The number mirrors this from the right edge.
		levelMove=new MyImage(Assets.Trlevel);
		levelMove.setPosition(-levelMove.getWidth(), (BaseScreen.mScreenH-levelMove.getHeight())/2);
		Tween t2=Tween.to(levelMove, MoveTweenAccessor.POSITION_X, 1.5F).ease(Circ.OUT).target(BaseScreen.mScreenW/2-levelMove.getWidth()-10);
		Tween t3=Tween.to(levelMove, MoveTweenAccessor.POSITION_X, 1.5F).ease(Circ.OUT).delay(0.5f).target(-levelMove.getWidth());	
		Timeline.createSequence().push(t2).push(t3).start(tweenManager);
		levelNumMove=new MyNumberCombination(item.level+1, Assets.Arnumber, 2, BaseScreen.mScreenW, BaseScreen.mScreenH/2, 40, 20, false);
		Tween t21=Tween.to(levelNumMove, MoveTweenAccessor.POSITION_X, 1.5F).ease(Circ.OUT).target(BaseScreen.mScreenW/2+levelNumMove.getWidth()+10);
		Tween t31=Tween.to(levelNumMove, MoveTweenAccessor.POSITION_X, 1.5F).ease(Circ.OUT).delay(0.5f).target(BaseScreen.mScreenW);	
		// Only this timeline carries a callback. Both sequences last 3.5 s, so gameCreate runs as
		// both banners leave.
		Timeline tl=Timeline.createSequence().push(t21).push(t31);
		
		tl.setCallback(new TweenCallback(){

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				gameCreate();			
			}
		});
		tl.start(tweenManager);
		// Add order sets draw order: the board covers the toolbar and the banners draw on top.
		stage.addActor(board);
		stage.addActor(levelMove);
		stage.addActor(levelNumMove);
		
		// A processor that handles an event stops the later ones, so the screen sees input first,
		// then the board, then the stage. The multiplexer is only installed in show.
		multiplexer=new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(board);
		multiplexer.addProcessor(stage);
		
		
	}
	
	@Override
	public void dispose() {
		batch.dispose();
		stage.dispose();
		board.destory();
		super.dispose();
	}

	/**
	 * Stops both bars and marks the round COMPLETE before tearing down the board and switching to
	 * the complete screen with flag true.
	 */
	public void gameComplete() {
		progressBarTimer.stop();
		progressBarScore.stop();
		setGameStatus(GameStatus.COMPLETE);
		board.destory();
		game.setGameCompleteScreen(new GameCompleteScreen(game, this,true, item));
		game.setScreen(game.mGameCompleteScreen);
		AudioMng.getInstance().playAudio("sfx_pass.ogg", false);
	}
	@Override
	public void gameRetry() {
		create(game);
		
	}
	@Override
	public MyListItem  getCurrentLevel(){
		
		return item;
		
		
	}
	@Override
	public GameStatus getGameStatus() {
		return gameStatus;
	}
	@Override
	public BlockGameScreen getInstance() {
		return instance;
	}
	/**
	 * These getters turn toolbar-relative positions into stage coordinates by adding the toolbar
	 * offset. addTime uses them as its flight target.
	 */
	public  float getProgressBarW() {
		return progressBarTimer.getWidth();
	}
	public  float getProgressBarX() {
		return progressBarTimer.getX()+toolbar.getX();
	}
	public float getProgressBarY() {
		return progressBarTimer.getY()+toolbar.getY();
	}
	@Override
	public int getScore() {
		return item.lastScore;
	}

	public Stage getStage() {
		return stage;
	}

	@Override
	public boolean isLoad() {
		return false;
	}	

	@Override
	public void pause() {
		gamePause();
		super.pause();
	}
	/**
	 * Stops after the first match. That removes one group per call and avoids walking the array
	 * after it has changed.
	 */
	public void removeTimeImg() {
		Array<Actor> arr=stage.getRoot().getChildren();
		for(int i=0;i<arr.size;i++){
			if(arr.get(i).getName()!=null&&arr.get(i).getName().equals("time")){
				stage.getRoot().removeActor(arr.get(i));
				break;
			}
		}
	}
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render(delta);

		stage.act(delta);
		stage.draw();
		batch.begin();
		tweenManager.update(Gdx.graphics.getDeltaTime());
		board.render(batch);
		progressBarTimer.render(batch);
		progressBarScore.render(batch)	;		
		
		
		batch.end();
		

	}
	@Override
	public void resume() {
		super.resume();		
		gameResume();
	}
	@Override
	public void runGameCompleteTask() {
		gameComplete();
		
	}
	public void setGameStatus(GameStatus gameStatus) {
		this.gameStatus = gameStatus;
	}
	@Override
	public void setScore(int score) {
		item.lastScore=score;
		scoreNumbComb.setNumber(item.lastScore);		
	}
	@Override
	public void show() {
		super.show();
		board.show();
		gameResume();
		Gdx.input.setInputProcessor(multiplexer);
		Log.i(TAG, "show()");
		
	}
	@Override
	public void timeoutTask() {
		board.destory();
		game.setGameOverScreen(new GameOverScreen(game, this, false, item));
		game.setScreen(game.mGameOverScreen);

		
	}
	/**
	 * Called through the timer's timeout handle. It stops both bars, marks the round OVER and
	 * calls board.destoryPre, leaving the switch to timeoutTask.
	 */
	public void timeoutTaskPre() {
		progressBarTimer.stop();
		progressBarScore.stop();
		setGameStatus(GameStatus.OVER);
		board.destoryPre();

		
	}

	@Override
	public void unload() {	
		
	}
	

}
