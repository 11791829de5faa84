/*
 * A timed puzzle level screen. create builds the stage, the board inside a frame, a toolbar with
 * timer, level and score displays, and a separate score bar. It also starts a level intro
 * animation; when that finishes, gameCreate builds the board, and the board's created callback
 * starts the board and both bars. The timer bar is handed timeoutHandle, which leads to
 * timeoutTaskPre: with a non-negative score it completes the level, saves the record and switches
 * to the complete screen. Retry and next level call create again, which disposes the previous
 * batch, stage and board and replaces every field.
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
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyProgressBar;

public class PuzzleGameScreen extends BaseScreen {
	private static final String TAG = "NormalGameScreen";
	/**
	 * Set by each create call, so getInstance returns the most recently created screen.
	 */
	private static PuzzleGameScreen instance;
	private GameStatus gameStatus;
	private JewelsStarGame game;
	private Stage stage;
	private SpriteBatch batch;
	private MyGroup toolbar;
	private MyNumberCombination levelNumbComb, scoreNumbComb, bestscoreNumbComb;
	private InputMultiplexer multiplexer;
	private BoardElm board;
	private MyImageButton pause;
	/**
	 * itemSrc is the item passed to create; item is a copy built from it that this screen edits
	 * (score, stars, best, lock).
	 */
	private MyListItem itemSrc, item;
	private MyImage levelMove;
	private MyNumberCombination levelNumMove;
	/**
	 * Passed to the timer bar's constructor; when called it routes to timeoutTaskPre.
	 */
	private MyTimeout timeoutHandle;
	private MyProgressBar progressBarTimer;
	public MyProgressBar progressBarScore;

	public PuzzleGameScreen(JewelsStarGame game, MyListItem item) {
		super();
		create(game, item);
	}

	/**
	 * The callback is registered before board.create() so it is already in place whenever the
	 * board reports that creation is done; that callback is the only path to gameStart here.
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
	 * A new PauseScreen is built on every pause, given this screen and the current item, after the
	 * board is paused and the status is set.
	 */
	private void gamePause() {
		
		setGameStatus(GameStatus.PUASE);
		board.pause();
		game.setPauseScreen(new PauseScreen(game, this, item));
		game.setScreen(game.mPauseScreen);
	}

	/**
	 * show() calls this, so the status becomes START and the board resumes every time the screen
	 * is shown.
	 */
	private void gameResume() {
		
		setGameStatus(GameStatus.START);
		board.resume();
	}

	/**
	 * The timer and score bars only begin counting here, after the board has been created.
	 */
	private void gameStart() {
		
		setGameStatus(GameStatus.START);
		board.start();
		progressBarTimer.setStart(true);
		progressBarScore.setStart(true);
	}

	@Override
	public void addPercent(int percent) {
		progressBarScore.addPercent(percent);
	}

	@Override
	public void addTime(float x, float y, final float addedTime) {
		Group store = new Group();
		store.setPosition(x, y);
		store.setName("time");
		
		MyImage time1=new MyImage(Assets.TrpTime[1]);
		MyImage time2=new MyImage(Assets.TrpTime[1]);
		time2.setRotation(75);
		
		store.addActor(time1);
		store.addActor(time2);
		
		stage.addActor(store);
		// fly the time icon to the timer bar, then add the time
		Timeline.createParallel()
				.beginParallel()
				.push(Tween.to(store, MoveTweenAccessor.POSITION_XY, 1.5f).target(
						getProgressBarX() + getProgressBarW() / 2,
						getProgressBarY()))
				.setUserData(addedTime).setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						
						progressBarTimer
								.addTime(((Float) source.getUserData()));
						// This removes the first root child named "time", not necessarily the
						// group created by this call.
						removeTimeImg();
					}
				}).start(tweenManager);
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
	}

	@Override
	public void addTimeStyle2(final float addTime) {
		final Group store = new Group();
		store.setPosition((PuzzleGameScreen.mScreenW-120f)/2, PuzzleGameScreen.mScreenH/2-60);
		store.setName("time");
		store.addActor(new MyImage(Assets.Trstareffect[0]));
		stage.addActor(store);
		Timeline.createParallel()
				.beginParallel()
				.push(Tween.to(store, MoveTweenAccessor.POSITION_XY, 1.5f).target(
						store.getX()-60, store.getY()+120))
				.setUserData(store).setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						progressBarTimer.addTime(addTime);
						stage.getRoot().removeActor(store);
					}
				}).start(tweenManager);
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
	}

	
	
	/**
	 * Runs on first construction, on retry and on next level. Each run rebuilds every actor, tween
	 * and the input multiplexer from the given item.
	 */
	public void create(final JewelsStarGame g, MyListItem item) {

		instance = this;
		this.game = g;
		this.itemSrc = item;	
		// work on a copy so the selector's item stays untouched
		this.item=new MyListItem(itemSrc.bLock, itemSrc.level, 0, itemSrc.bestScore, itemSrc.starCount,
				itemSrc.getX(), itemSrc.getWidth(), itemSrc.getHeight(), itemSrc.style, itemSrc.elementTypeNum);
		// The constructor call above does not take totalTime, so it is copied separately.
		this.item.totalTime=itemSrc.totalTime;
		// A retry or next level runs create again: the last run's batch, stage and board go first.
		if (batch != null) dispose();
		batch = new SpriteBatch();
		stage = new Stage(mScreenW, mScreenH, false);

		toolbar = new MyGroup();
		// The toolbar is a 140-pixel strip along the top edge of the stage.
		toolbar.setPosition(0, stage.getHeight() - 140);
		toolbar.setSize(stage.getWidth(), 140);

		// 背景图片
		Image background1 = new Image(Assets.Trclassic);
		stage.addActor(background1);

		// The frame is centred horizontally at y 80. The board sits 10 pixels inside it on each
		// side, so with a 460-wide frame on a 480-wide screen the board starts at x 20 and is 440
		// wide; its height is the full screen height.
		float xx = (stage.getWidth() - Assets.Trframe.getRegionWidth()) / 2;
		MyImage frame = new MyImage(Assets.Trframe);
		frame.setPosition(xx, 80);
		stage.addActor(frame);

		xx += 10;
		float yy = 80 + 10;
		float w = Assets.Trframe.getRegionWidth() - 20;
		float h = PuzzleGameScreen.mScreenH;
		board = new BoardElm(g, this, xx, yy, w, h,itemSrc.elementTypeNum);
		stage.addActor(board);
		timeoutHandle = new MyTimeout() {
			@Override
			public void timoutTaskRunnable(Actor actor, float time) {
				
				timeoutTaskPre();
		
			}
		};

		MyImage timerBg = new MyImage(Assets.TrTimerBg);

		timerBg.setPosition((toolbar.getWidth() - timerBg.getWidth()) / 2, 0);
		toolbar.addActor(timerBg);
		// Centres the timer vertically inside its background; its x is fixed at 90 within the
		// toolbar.
		yy = timerBg.getY() + (timerBg.getHeight() - Assets.Trtimer.getRegionHeight()) / 2;
		w = Assets.Trtimer.getRegionWidth();
		h = Assets.Trtimer.getRegionHeight();

		progressBarTimer = new MyProgressBar(90.0f, yy, w, h, null,
				Assets.Trtimer, Assets.Trtimer, itemSrc.totalTime, 5, timeoutHandle, true);
		progressBarTimer.setPerChangeListener(new MyProgressBar.PerChangeListener() {
			@Override
			public void perChangeTask(float per) {
			}
		});
		// toggles a warning frame over the board
		progressBarTimer.setWarnListener(new MyProgressBar.PerChangeListener() {
			@Override
			public void perChangeTask(float per) {
				// Each call flips the frame: the first call adds "rect" over the board and plays
				// the warning sound, and the next call removes it, so repeated calls make it
				// blink.
				if (stage.getRoot().findActor("rect") == null) {
					MyImage rect = new MyImage( Assets.Trrect);
					rect.setName("rect");
					rect.setPosition(board.getX(), board.getY());
					rect.setSize(board.getWidth(), board.getHeight());
					stage.addActor(rect);
					AudioMng.getInstance().playAudio("sfx_timewarning.ogg",
							false);
				} else {
					stage.getRoot().removeActor(stage.getRoot().findActor("rect"));
				}
			}
		});

		toolbar.addActor(progressBarTimer);

		xx = 0;
		h = 14;
		{

			// The score bar is added to the stage, not the toolbar, so the toolbar's y is added to
			// place it 10 pixels below the timer's bottom edge. Because xx is 0 it spans the full
			// screen width.
			yy = toolbar.getY() + progressBarTimer.getY() - progressBarTimer.getHeight() - 10;
			w = PuzzleGameScreen.mScreenW - 2 * xx;
			progressBarScore = new MyProgressBar(xx, yy, w, h,
					Assets.Trtimebackground, Assets.Trtimer, Assets.Trtimer, 0,
					200, null, false);
		}
		progressBarScore.setTimeoutListener(new MyTimeout() {
			@Override
			public void timoutTaskRunnable(Actor actor, float time) {
				// Clears itself on its first call and does nothing else; showGameLevelUpAction
				// also clears it.
				progressBarScore.setTimeoutListener(null);
			}
		});
		stage.addActor(progressBarScore);
		MyImage levelImage = new MyImage( Assets.Trlevel);
		levelImage.setPosition(20, toolbar.getHeight() - levelImage.getHeight()
				- 10);
		toolbar.addActor(levelImage);
		levelNumbComb = new MyNumberCombination(this.item.level,
				Assets.Arnumber, 3, levelImage.getX(),
				10 + toolbar.getHeight() / 2, 80, Assets.Arnumber
						.getRegionHeight(), false);
		toolbar.addActor(levelNumbComb);
		MyImage scoreImage = new MyImage( Assets.Trscore);
		// The level, score and best-score labels share one row at x 20, 120 and 260.
		scoreImage.setPosition(120, levelImage.getY());
		toolbar.addActor(scoreImage);

		scoreNumbComb = new MyNumberCombination(0, Assets.Arnumber, 5,
				scoreImage.getX(), 10 + toolbar.getHeight() / 2, 80, Assets.Arnumber
						.getRegionHeight(), true);
		toolbar.addActor(scoreNumbComb);
		MyImage bestScoreImage = new MyImage( Assets.Trbestscore);
		bestScoreImage.setPosition(260, levelImage.getY());
		toolbar.addActor(bestScoreImage);

		bestscoreNumbComb = new MyNumberCombination(0, Assets.Arnumber, 5,
				bestScoreImage.getX(), 10 + toolbar.getHeight() / 2, 80, Assets.Arnumber
						.getRegionHeight(), true);

		toolbar.addActor(bestscoreNumbComb);

		pause = new MyImageButton(Assets.Trpause,
				Assets.Trpause_on);
		// Right-aligned 20 pixels from the screen edge and centred vertically in the upper half of
		// the toolbar.
		pause.setPosition(PuzzleGameScreen.mScreenW - 20 - Assets.Trpause.getRegionWidth(), 
				toolbar.getHeight() / 2 + ((toolbar.getHeight() / 2) - pause.getHeight()) / 2);
		pause.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Log.i(TAG, "handle -fsf> this.pause");
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				gamePause();
			}

		});
		toolbar.addActor(pause);
		stage.addActor(toolbar);

		// level intro: the label slides in from the left and back out
		levelMove = new MyImage( Assets.Trlevel);
		// Starts just past the left edge, vertically centred. The first tween brings it to 10
		// pixels left of screen centre; the second waits 0.5 s and returns it off-screen.
		levelMove.setPosition(-levelMove.getWidth(),
				(PuzzleGameScreen.mScreenH - levelMove.getHeight()) / 2);

		final Tween tweenMove1 = Tween
				.to(levelMove, MoveTweenAccessor.POSITION_X, 1.5f)
				.ease(Circ.OUT)
				.target(PuzzleGameScreen.mScreenW / 2 - levelMove.getWidth() - 10);
		final Tween tweenMove2 = Tween.to(levelMove, MoveTweenAccessor.POSITION_X, 1.5f)
				.ease(Circ.OUT).delay(0.5f).target(-levelMove.getWidth());

		Timeline timeline = Timeline.createSequence();
		timeline.push(tweenMove1).push(tweenMove2);
		timeline.start(tweenManager);

		// The level number mirrors the label from the right edge. Its sequence also takes 1.5 +
		// 0.5 + 1.5 = 3.5 s, so the board is created when both slides are done.
		levelNumMove = new MyNumberCombination(this.item.level, Assets.Arnumber,
				2, PuzzleGameScreen.mScreenW, PuzzleGameScreen.mScreenH / 2, 40, 20,false);

		final Tween tweenLevelMove1 = Tween.to(levelNumMove, MoveTweenAccessor.POSITION_X,
				1.5f).ease(Circ.OUT).target(10 + (PuzzleGameScreen.mScreenW / 2 + levelNumMove.getWidth()));
		final Tween tweenLevelMove2 = Tween.to(levelNumMove, MoveTweenAccessor.POSITION_X,
				1.5f).ease(Circ.OUT).delay(0.5f).target(PuzzleGameScreen.mScreenW);

		// the board is created once the intro has finished
		Timeline tt = Timeline.createSequence().push(tweenLevelMove1).push(tweenLevelMove2)
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						gameCreate();
					}
				});
		tt.start(tweenManager);

		stage.addActor(levelMove);
		stage.addActor(levelNumMove);

		// InputMultiplexer stops at the first processor that handles an event. The screen sees
		// input first, then the board, then the stage, so the pause button only gets touches the
		// first two leave unhandled.
		multiplexer = new InputMultiplexer();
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
	 * Example: best 500 and score 620 give 2 stars and a new best of 620. A score of 400 or 500
	 * gives 1 star and leaves the best at 500. The record is saved before the bars stop and the
	 * board is destroyed.
	 */
	public void gameComplete() {
		
		LevelItem levelItem = new LevelItem();
		levelItem.level = item.level;
		levelItem.totalTime=item.totalTime;
		levelItem.score = item.lastScore;
		// A new best earns a second star, so it is judged against the old best.
		item.starCount = 1;
		item.starCount += (item.lastScore > item.bestScore) ? 1 : 0;
		item.bestScore = (item.bestScore > levelItem.score) ? item.bestScore : levelItem.score;
		levelItem.bestscore = item.bestScore;
		item.bLock = false;
		levelItem.lock = item.bLock;
		levelItem.starNum = item.starCount;
		MyLevelPre.getIntanse().changeLevelItem(levelItem);

		progressBarTimer.stop();
		progressBarScore.stop();
		
		setGameStatus(GameStatus.COMPLETE);
		board.destory();
		game.setGameCompleteScreen(new GameCompleteScreen(game, this, true, item));
		game.setScreen(game.mGameCompleteScreen);
		AudioMng.getInstance().playAudio("sfx_pass.ogg", false);
	}

	
	@Override
	public void gameRetry(){
		create(game, item);
	}

	
	@Override
	public void gameStartNextLevel(){
		MyListItem item=game.mListSeletorScreen.getNextLevelItem();
		
		this.item.bLock=item.bLock;
		this.item.level=item.level;
		this.item.lastScore=item.lastScore;
		this.item.bestScore=item.bestScore;
		this.item.totalTime=item.totalTime;
		this.item.starCount=item.starCount;
		this.item.elementTypeNum=item.elementTypeNum;
		this.item.style=item.style;
		create(game, this.item);
	}
	
	
	
	@Override
	public GameStatus getGameStatus() {
		return gameStatus;
	}

	@Override
	public PuzzleGameScreen getInstance() {
		return instance;
	}

	/**
	 * The timer bar lives inside the toolbar, so these getters add the toolbar offset to give
	 * stage coordinates for addTime's target.
	 */
	public float getProgressBarW() {
		return progressBarTimer.getWidth();
	}

	public float getProgressBarX() {
		return progressBarTimer.getX() + toolbar.getX();
	}

	public float getProgressBarY() {
		return progressBarTimer.getY() + toolbar.getY();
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
	 * Only direct children of the root are searched, and only the first one named "time" is
	 * removed. Children without a name are skipped.
	 */
	public void removeTimeImg() {
		Array<Actor> items = stage.getRoot().getChildren();
		for (int i = 0; i < items.size; i++) {
			if (items.get(i).getName()!=null&&items.get(i).getName().equals("time")) {
				stage.getRoot().removeActor(items.get(i));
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
		progressBarScore.render(batch);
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
	/**
	 * Unlocks the next level in memory and saves only its lock field; nothing happens when there
	 * is no next level.
	 */
	public void saveGameLevelUp() {
		// 保存进度
		MyListItem item=game.mListSeletorScreen.getNextLevelItem();
		if(item!=null){
			item.bLock = false;
			LevelItem levelItem = new LevelItem();
			levelItem.level = item.level;
			levelItem.lock = item.bLock;
			MyLevelPre.getIntanse().changeLevelItemSingle(levelItem, "lock", levelItem.lock);
		}

	}

	public void setGameStatus(GameStatus gameStatus) {
		this.gameStatus = gameStatus;
	}
	

	@Override
	public void setScore(int score) {
		item.lastScore = score;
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

	/**
	 * The group is centred horizontally over the board at a quarter of its height. Over 1.5 s it
	 * moves 100 left and 100 up, grows to 3.5 times its size and fades toward 0.5 alpha.
	 */
	public void showGameLevelUpAction() {
		final Group store = new Group();
		store.setPosition(board.getX() + (board.getWidth() - Assets.Trlevel.getRegionWidth()) / 2,
				board.getY() + board.getHeight() / 4);
		store.setName("LevelUp");
		store.addActor(new MyImage(Assets.Trlevel));
		stage.addActor(store);
		// The callback hangs off the first pushed tween and removes the group by its "LevelUp"
		// name. The move, scale and fade tweens all run in parallel over 1.5 s.
		Timeline.createParallel()
				.beginParallel()
				.push(Tween.to(store, MoveTweenAccessor.POSITION_XY, 1.5f).target(
						store.getX() - 100, store.getY() + 100))
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						removeTimeImg();
						stage.getRoot().removeActor(stage.getRoot().findActor("LevelUp"));
					}
				}).push(Tween.to(store, MoveTweenAccessor.SCALE, 1.5f).target(3.5f, 3.5f))
				.push(Tween.to(store, MoveTweenAccessor.FADE_OUT, 1.5f).target(0.5f)).start(tweenManager);
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
		// Detaches the score bar's timeout listener so that listener cannot run after the level-up
		// effect.
		progressBarScore.setTimeoutListener(null);
	}
	
	@Override
	public void timeoutTask() {
		
		board.destory();
		
			game.setGameOverScreen(new GameOverScreen(game, this, false, item));
			game.setScreen(game.mGameOverScreen);

	}
	
	
	/**
	 * Any score of zero or more, including a score of 0 at timeout, completes the level. Only a
	 * negative score stops the bars, sets OVER and calls destoryPre.
	 */
	public void timeoutTaskPre() {
		if (this.getScore() >=0 ) {
			runGameCompleteTask();
		} else {
			progressBarTimer.stop();
			progressBarScore.stop();
			setGameStatus(GameStatus.OVER);
			board.destoryPre();
		}
	}
	

	@Override
	public void unload() {
	}
}
