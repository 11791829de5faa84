/*
 * Runs one timed level of a jewel-matching game on a libGDX stage: it builds a toolbar with a
 * countdown timer bar, a score bar, level, score and best-score digits and a pause button, then
 * slides "ready" and "go" images across the screen before the board is created. Progress is
 * tracked in gameStatus, which moves through READYGO, TIPS1 or TIPS2 on the first level, CREATE,
 * START and PUASE, and ends at OVER or COMPLETE. gameStatustmp holds the status to restore after a
 * pause. Overridden hooks such as setScore, addTime, addPercent, timeoutTaskPre and timeoutTask
 * update the HUD or end the level and switch to the game-over or game-complete screen. create() is
 * re-entered for retry and for the next level, and show() re-adds the built actors to a cleared
 * stage.
 */
package com.game.screen;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL10;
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
import com.game.data.Constants;
import com.game.data.GameStatus;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyProgressBar;

public class NormalGameScreen extends BaseScreen {
	private static final String TAG = "NormalGameScreen";
	private MyGroup toolbar;
	private MyImage frame;
	/**
	 * item is this screen's own copy of the chosen level entry, and score, stars, best score and
	 * lock are written to it. itemSrc keeps the entry that was passed to create.
	 */
	private MyListItem item, itemSrc;
	private BoardElm board;
	/**
	 * gameStatustmp is set together with most status changes, but not by gamePause, so gameResume
	 * can restore the status from before the pause.
	 */
	private GameStatus gameStatus, gameStatustmp;
	private JewelsStarGame game;
	private Image bg;
	private MyTimeout timeoutHandle;
	private MyProgressBar progressBarTimer;
	public MyProgressBar progressBarScore;

	private MyNumberCombination levelNumbComb, scoreNumbComb,
			bestscoreNumbComb;
	private MyImageButton pause;
	private InputMultiplexer multiplexer;
	private MyImage readyMove, goMove, tip1, tip2;
	/**
	 * Static reference to the screen that last ran create; getInstance returns it.
	 */
	private static NormalGameScreen instance;
	/**
	 * Counts pauses since the last create, which resets it to 0; read through getPauseNum.
	 */
	private int pauseNum = 0;

	public NormalGameScreen(JewelsStarGame game, final MyListItem item) {
		create(game, item);
	}

	/**
	 * The callback must be registered before board.create() so that gameStart runs once the board
	 * reports it is built.
	 */
	private void gameCreate() {
		setGameStatus(GameStatus.CREATE);
		gameStatustmp = GameStatus.CREATE;
		board.setCreateCallBack(new BoardElm.CreatedCallBackTask() {

			@Override
			public void createdCallBackTaskRunnable() {
				gameStart();
			}
		});
		board.create();
	}

	/**
	 * The current status is saved before it is overwritten with PUASE, otherwise gameResume would
	 * restore PUASE. A new PauseScreen is built on every pause.
	 */
	private void gamePause() {
		pauseNum++;
		gameStatustmp = getGameStatus();
		setGameStatus(GameStatus.PUASE);
		board.pause();
		game.setPauseScreen(new PauseScreen(game, this, item));
		game.setScreen(game.mPauseScreen);
	}

	/**
	 * Also runs from show(), so returning from the pause screen restores the saved status.
	 */
	private void gameResume() {
		setGameStatus(gameStatustmp);
		board.resume();
	}

	private void gameStart() {
		setGameStatus(GameStatus.START);
		gameStatustmp = GameStatus.START;
		board.start();
		progressBarTimer.setStart(true);
		progressBarScore.setStart(true);
	}

	@Override
	public void addPercent(int per) {
		progressBarScore.addPercent(per);
	}

	@Override
	public void addTime(float x, float y, final float addTime) {
		// Builds a clock icon from a face and two hands and adds it as a group named "time" at (x
		// + 10, y). It flies for 1.5 s to the middle of the timer bar. The target adds the toolbar
		// offset because the bar is a child of the toolbar, and the tween works in stage
		// coordinates.
		final Group timeroot = new Group();
		timeroot.setPosition(x + 10, y);
		timeroot.setName("time");
		final MyImage trtime = new MyImage(Assets.TrpTime[0]);
		final MyImage trtimepin = new MyImage(Assets.TrpTime[1]);
		trtimepin.setPosition(trtime.getWidth() / 2 - trtimepin.getWidth(),
				trtime.getHeight() / 2);
		final MyImage trtimepin2 = new MyImage(Assets.TrpTime[1]);
		trtimepin2.setPosition(trtime.getWidth() / 2 - trtimepin.getWidth(),
				trtime.getHeight() / 2);
		// The second hand is turned 75 degrees so the icon shows two hands from the same pivot
		// point.
		trtimepin2.setRotation(75);
		timeroot.addActor(trtime);
		timeroot.addActor(trtimepin);
		timeroot.addActor(trtimepin2);
		stage.addActor(timeroot);
		Timeline timeadd = Timeline
				.createParallel()
				.beginParallel()
				.push(Tween
						.to(timeroot, MoveTweenAccessor.POSITION_XY, 1.5f)
						.target(progressBarTimer.getX() + toolbar.getX()
								+ progressBarTimer.getWidth() / 2,
								progressBarTimer.getY() + toolbar.getY()))
				.setUserData(addTime).setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						progressBarTimer.addTime((Float) source.getUserData());
						// removeTimeImg drops the first "time" actor in the stage root. Children
						// are appended in order, so this is the oldest icon still on screen.
						removeTimeImg();
					}
				});
		timeadd.start(tweenManager);
		AudioMng.getInstance().playAudio("addtime.ogg", false);

	}

	@Override
	public void addTimeStyle2(final float addTime) {
		final Group timeroot = new Group();
		// The star group starts near the screen centre and drifts 60 px left and 120 px up over
		// 1.5 s. This callback removes its own group directly rather than searching by name.
		timeroot.setPosition((mScreenW - 120f) / 2, mScreenH / 2 - 60);
		timeroot.setName("time");
		MyImage timeStar = new MyImage(Assets.Trstareffect[0]);
		timeroot.addActor(timeStar);

		stage.addActor(timeroot);
		Timeline timeadd = Timeline
				.createParallel()
				.beginParallel()
				.push(Tween.to(timeroot, MoveTweenAccessor.POSITION_XY, 1.5f)
				.target(timeroot.getX() - 60, timeroot.getY() + 120))
				.setUserData(timeroot).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						progressBarTimer.addTime(addTime);
						stage.getRoot().removeActor(timeroot);
					}
				});
		timeadd.start(tweenManager);
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);

	}

	public int caluCompleteStarNum(MyListItem listItem) {
		// per is the timer's remaining percent, 0 if no timer exists, and is capped at 100.
		float per = progressBarTimer != null ? progressBarTimer.getPercent()
				: 0;
		per = per >= 100 ? 100 : per;
		// 解锁后星星数至少是1个
		return listItem.level > Constants.listSize / 4 * 3 ? (per > 30 ? 3 : (per > 10 ? 2
				: 1))
				: (listItem.level > Constants.listSize / 4 * 2 ? (per > 40 ? 3
						: (per > 15 ? 2 : 1))
						: (listItem.level > Constants.listSize / 4 * 1 ? (per > 50 ? 3
								: (per > 30 ? 2 : 1)) : (per > 60 ? 3
								: (per > 40 ? 2 : 1))));
	}

	/**
	 * Rebuilds every actor and tween for the level in listItem, so it can be re-entered by
	 * gameRetry and gameStartNextLevel. On those paths listItem is this screen's own item, and the
	 * new item is copied from it.
	 */
	public void create(JewelsStarGame game, final MyListItem listItem) {

		JewelsStarGame.printGameHeap(TAG + " create before");
		instance = this;
		pauseNum = 0;
		this.game = game;
		itemSrc = listItem;
		item = new MyListItem(listItem.bLock, listItem.level, 0,
				listItem.bestScore, listItem.starCount, listItem.getX(),
				listItem.getWidth(), listItem.getHeight(), listItem.style,
		listItem.elementTypeNum);
		item.totalTime = listItem.totalTime;

		// Clears actors left from a previous run; show() adds the newly built ones back.
		stage.clear();

		// The toolbar is 140 px tall, or 120 px when bFilterModel() is false. The same flag moves
		// the frame 24 px higher and shifts the labels and pause button.
		float toolbarH = 140;
		if (!JewelsStarActivity.bFilterModel())
			toolbarH -= 20;
		toolbar = new MyGroup();
		toolbar.setPosition(0, stage.getHeight() - toolbarH);
		toolbar.setSize(stage.getWidth(), toolbarH);
		bg = new Image(Assets.Trbg[listItem.style]);
		// The frame is centred horizontally. The board sits inside it with 14 px top padding and
		// 13 px side padding, and its height runs from that point up to the top of the screen.
		float x = (stage.getWidth() - Assets.Trframe.getRegionWidth()) / 2;
		float y = 80;
		if (!JewelsStarActivity.bFilterModel())
			y += 24;
		frame = new MyImage(Assets.Trframe);
		frame.setPosition(x, y);
		float paddingTop = 14f;
		float paddingLeft = 13f;
		float paddingRight = 13f;
		y += paddingTop;
		x += paddingLeft;
		JewelsStarGame.printGameHeap(TAG + " BoardElm before");
		board = new BoardElm(game, this, x, y,
				Assets.Trframe.getRegionWidth() - (paddingRight + paddingLeft),
				mScreenH - y, listItem.elementTypeNum);

		JewelsStarGame.printGameHeap(TAG + " BoardElm end");
		// Runs when the timer bar times out, and marks the level OVER through timeoutTaskPre.
		timeoutHandle = new MyTimeout() {
			@Override
			public void timoutTaskRunnable(Actor actor, float delta) {
				timeoutTaskPre(GameStatus.OVER);
			}
		};
		MyImage TrTimerBg = new MyImage(Assets.TrTimerBg);
		TrTimerBg.setPosition((toolbar.getWidth() - TrTimerBg.getWidth()) / 2,
				0);
		toolbar.addActor(TrTimerBg);
		x = (90 - 2);
		// Vertically centres the timer sprite inside its background image, then moves it down 1
		// px.
		y = TrTimerBg.getY() + (TrTimerBg.getHeight() - Assets.Trtimer.getRegionHeight())/2-1;
		float w = (Assets.Trtimer.getRegionWidth() + 5);
		float h = Assets.Trtimer.getRegionHeight();
		progressBarTimer = new MyProgressBar(x, y, w, h, null, Assets.Trtimer,
				Assets.Trtimeless, listItem.totalTime, 15,
				timeoutHandle, true);
		progressBarTimer.setPerChangeListener(new MyProgressBar.PerChangeListener() {

			@Override
			public void perChangeTask(float per) {

			}
		});
		// toggles the red warning overlay on each warning tick
		progressBarTimer.setWarnListener(new MyProgressBar.PerChangeListener() {

			@Override
			public void perChangeTask(float per) {
				
				// The actor name "rect" is the only state shared between ticks. The overlay covers
				// the whole stage, and the warning sound plays only on ticks that show it.
				if(stage.getRoot().findActor("rect")==null){
					
					final MyImage rect = new MyImage(Assets.Trrect);
					rect.setName("rect");
					rect.setPosition(0, 0);
					rect.setSize(stage.getWidth(), stage.getHeight());
					stage.addActor(rect);
					AudioMng.getInstance().playAudio("sfx_timewarning.ogg",
							false);
				}else{
					Actor rect = stage.getRoot().findActor("rect");
					stage.getRoot().removeActor(rect);
				}
				

			}
		});
		toolbar.addActor(progressBarTimer);

		h = 14;
		x = 0;
		// The score bar sits below the timer bar, offset by the timer bar's height plus 10 px.
		// With x = 0, w spans the full screen width.
		y = progressBarTimer.getY() - 10 - progressBarTimer.getHeight();
		w = mScreenW - 2 * x;
		progressBarScore = new MyProgressBar(x, y, w, h, Assets.Trtimebackground,
				Assets.Trtimer, Assets.Trtimer, 0, 200, null, false);
		// progressBarScore gets a do-nothing timeout listener here; showGameLevelUpAction clears
		// it to null.
		progressBarScore.setTimeoutListener(new MyTimeout() {
			@Override
			public void timoutTaskRunnable(Actor actor, float delta) {

			}
		});

		MyImage level = new MyImage(Assets.Trlevel);
		level.setPosition(20, toolbar.getHeight() - level.getHeight() - 10);
		if (!JewelsStarActivity.bFilterModel())
			level.setPosition(20, toolbar.getHeight() - level.getHeight());
		toolbar.addActor(level);
		w = 80;
		if (!JewelsStarActivity.bFilterModel()) {
			// The displayed level is level + 1 because level 0 is the first level. The 20 px
			// versus 10 px vertical offset follows the same bFilterModel() layout switch as the
			// toolbar.
			levelNumbComb = new MyNumberCombination(this.item.level + 1,
					Assets.Arnumber, 3, level.getX() - 8, 20
							+ toolbar.getHeight() / 2, w,
					Assets.Arnumber.getRegionHeight(), false);
		} else {
			levelNumbComb = new MyNumberCombination(this.item.level + 1,
					Assets.Arnumber, 3, level.getX() - 8, 10
							+ toolbar.getHeight() / 2, w,
					Assets.Arnumber.getRegionHeight(), false);
		}
		toolbar.addActor(levelNumbComb);
		MyImage score = new MyImage(Assets.Trscore);
		score.setPosition(130, level.getY());
		toolbar.addActor(score);
		if (!JewelsStarActivity.bFilterModel()) {
			scoreNumbComb = new MyNumberCombination(0, Assets.Arnumber, 8,
					score.getX() - 10, 20 + toolbar.getHeight() / 2, w,
					Assets.Arnumber.getRegionHeight(), true);
		} else {
			scoreNumbComb = new MyNumberCombination(0, Assets.Arnumber, 8,
					score.getX() - 10, 10 + toolbar.getHeight() / 2, w,
					Assets.Arnumber.getRegionHeight(), true);
		}
		toolbar.addActor(scoreNumbComb);

		MyImage TrBestScore = new MyImage(Assets.Trbestscore);
		TrBestScore.setPosition(130 + 130, level.getY());
		toolbar.addActor(TrBestScore);
		if (!JewelsStarActivity.bFilterModel()) {
			bestscoreNumbComb = new MyNumberCombination(listItem.bestScore,
					Assets.Arnumber, 8, TrBestScore.getX() - 15,
					20 + toolbar.getHeight() / 2, w,
					Assets.Arnumber.getRegionHeight(), false);
		} else {
			bestscoreNumbComb = new MyNumberCombination(listItem.bestScore,
					Assets.Arnumber, 8, TrBestScore.getX() - 15,
					10 + toolbar.getHeight() / 2, w,
					Assets.Arnumber.getRegionHeight(), false);
		}

		toolbar.addActor(bestscoreNumbComb);

		pause = new MyImageButton(Assets.Trpause, Assets.Trpause_on);
		// The button is placed in the top-right corner, 20 px from the right edge. It is 10 px
		// lower when bFilterModel() is true.
		pause.setPosition(mScreenW - 20 - Assets.Trpause.getRegionWidth(),
				mScreenH - pause.getHeight() - 10);
		if (!JewelsStarActivity.bFilterModel())
			pause.setPosition(mScreenW - 20 - Assets.Trpause.getRegionWidth(),
					mScreenH - pause.getHeight());
		pause.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				gamePause();
			}

		});
		readyMove = new MyImage(Assets.Trready);
		readyMove.setPosition(-readyMove.getWidth(),
				(mScreenH - readyMove.getHeight()) / 2);
		// "Ready" slides in from off-screen left over 1.5 s and stops 10 px left of centre. When
		// it arrives, its callback plays the "go" sound. ready.ogg below starts immediately.
		Tween readyNomalIn = Tween.to(readyMove, MoveTweenAccessor.POSITION_X, 1.5f).ease(Circ.OUT)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						AudioMng.getInstance().playAudio("go.ogg", false);
					}

				})
				.target(mScreenW / 2 - readyMove.getWidth() - 10);
		AudioMng.getInstance().playAudio("ready.ogg", false);
		Tween readyNomalout = Tween.to(readyMove, MoveTweenAccessor.POSITION_X, 0.5f).ease(Circ.OUT)
				.delay(0.5f).target(-readyMove.getWidth());
		// Each image holds for the 0.5 s delay and then slides back off-screen. The ready and go
		// sequences run at the same time.
		Timeline.createSequence().push(readyNomalIn).push(readyNomalout)
				.start(tweenManager);
		goMove = new MyImage(Assets.Trgo);
		goMove.setPosition(mScreenW, (mScreenH - goMove.getHeight()) / 2);
		Tween goNomalIn = Tween.to(goMove, MoveTweenAccessor.POSITION_X, 1.5f).ease(Circ.OUT)
				.target(mScreenW / 2 + 10);
		Tween goNomalout = Tween.to(goMove, MoveTweenAccessor.POSITION_X, 0.5f).ease(Circ.OUT)
				.delay(0.5f).target(mScreenW);
		// The callback fires when the go sequence finishes. On level 0 the first tip is shown and
		// the game waits for a touch in touchDown; on other levels the board is created at once.
		Timeline.createSequence().push(goNomalIn).push(goNomalout)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// 第一关开始前显示提示
						if (listItem.level == 0) {
							showClearAllBlocksTips();
							setGameStatus(GameStatus.TIPS1);
							gameStatustmp = GameStatus.TIPS1;
						} else {
							gameCreate();
						}
					}

				}).start(tweenManager);
		// Processor order matters. The screen sees keys and touches first, then the stage with the
		// pause button, then the board, so when the screen's touchDown returns true during a tip,
		// the board never receives that touch.
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(board);
		// gameStatustmp is set too, so a pause and resume during the intro restores READYGO.
		setGameStatus(GameStatus.READYGO);
		gameStatustmp = GameStatus.READYGO;
		JewelsStarGame.printGameHeap(TAG + " create end");
	}

	@Override
	public void dispose() {
		board.destory();
	}

	/**
	 * Writes the finished level's record (score, stars, best score, unlocked) through MyLevelPre,
	 * then unlocks the next level's stored record. After that it stops both bars, marks COMPLETE
	 * and destroys the board before showing the complete screen.
	 */
	public void gameComplete() {
		LevelItem lastItem = new LevelItem();
		lastItem.level = item.level;
		lastItem.totalTime = item.totalTime;

		lastItem.score = item.lastScore;
		// Stars are computed from the time left on the timer bar, so the bars must not be reset
		// before this point.
		item.starCount = caluCompleteStarNum(item);
		lastItem.starNum = item.starCount;
		// The best score is the larger of the stored best and this run's score.
		item.bestScore = Math.max(item.bestScore, lastItem.score);
		lastItem.bestscore = item.bestScore;
		item.bLock = false;
		lastItem.lock = false;
		lastItem.starNum = item.starCount;

		MyLevelPre.getIntanse().changeLevelItem(lastItem);

		// The next level keeps its own record and is only unlocked.
		LevelItem nextItem = MyLevelPre.getIntanse().getLevelItem(lastItem.level + 1);
		nextItem.lock = false;

		MyLevelPre.getIntanse().changeLevelItem(nextItem);
		progressBarTimer.stop();
		progressBarScore.stop();
		setGameStatus(GameStatus.COMPLETE);
		board.destory();
		game.setGameCompleteScreen(new GameCompleteScreen(game, this, true,
				item));
		game.setScreen(game.mGameCompleteScreen);
		AudioMng.getInstance().playAudio("sfx_pass.ogg", false);
	}

	@Override
	public void gameRetry() {
		// Kills tweens from the previous run so their callbacks, such as the intro ending in
		// gameCreate, cannot fire against the rebuilt board.
		tweenManager.killAll();
		create(game, item);
	}

	@Override
	public void gameStartNextLevel() {
		// Copies the next level's fields into the same item object and rebuilds.
		MyListItem tp = game.mListSeletorScreen.getNextLevelItem();
		this.item.bLock = tp.bLock;
		this.item.level = tp.level;
		this.item.lastScore = tp.lastScore;
		this.item.bestScore = tp.bestScore;
		this.item.totalTime = tp.totalTime;
		this.item.starCount = tp.starCount;
		this.item.elementTypeNum = ListSeletorScreen.getElementTypeNum(item.level);
		// The style index is the level's quarter band. For example, if listSize were 100, level 60
		// gives 60 / 25 = 2.
		this.item.style = tp.level / (Constants.listSize / 4);
		create(game, item);
	}

	@Override
	public MyListItem getCurrentLevel() {
		return item;
	}

	@Override
	public GameStatus getGameStatus() {
		return gameStatus;
	}

	@Override
	public NormalGameScreen getInstance() {
		return instance;
	}

	@Override
	public int getPauseNum() {
		Log.i(TAG, "pauseNum = " + pauseNum);
		return pauseNum;
	}

	public float getProgressBarW() {
		return progressBarTimer.getWidth();
	}

	/**
	 * Adds the toolbar offset to turn the bar's toolbar-local position into stage coordinates;
	 * getProgressBarY does the same.
	 */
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
	public void hide() {
		super.hide();
		game.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

			}
		});
	}

	@Override
	public boolean isLoad() {

		return false;
	}

	@Override
	public boolean keyUp(int keyCode) {
		// The Android back key behaves like the pause button. Returning true consumes the key so
		// it does not reach the stage or the board.
		if (keyCode == Keys.BACK) {
			AudioMng.getInstance().playAudio("sfx_click.ogg", false);
			gamePause();
			return true;
		}
		return false;
	}

	@Override
	public void pause() {
		gamePause();
		super.pause();
	}

	/**
	 * Removes at most one actor. The loop must stop after a removal because removing shifts the
	 * indices of the later children.
	 */
	public void removeTimeImg() {
		Array<Actor> group = stage.getRoot().getChildren();
		for (int i = 0; i < group.size; i++) {
			if (group.get(i).getName() != null
					&& group.get(i).getName().equals("time")) {
				stage.getRoot().removeActor(group.get(i));
				break;
			}
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		super.render(delta);
		stage.act(delta);
		stage.draw();
		SpriteBatch sb = stage.getSpriteBatch();
		sb.begin();
		// Tweens advance by Gdx.graphics.getDeltaTime() rather than by delta. This happens inside
		// the batch pass that draws the board and both bars after stage.draw(), so those appear
		// above the stage actors.
		tweenManager.update(Gdx.graphics.getDeltaTime());
		board.render(sb);
		progressBarTimer.render(sb);
		progressBarScore.render(sb);
		sb.end();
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
	 * Unlocks the next list entry in memory and saves only its "lock" field. Nothing is saved when
	 * there is no next entry.
	 */
	public void saveGameLevelUp() {
		MyListItem nextItem = game.mListSeletorScreen.getNextLevelItem();
		if(nextItem != null){
			nextItem.bLock = false;
			LevelItem nextLevelItem = new LevelItem();
			nextLevelItem.level = nextItem.level;
			nextLevelItem.lock = nextItem.bLock;
			MyLevelPre.getIntanse().changeLevelItemSingle(nextLevelItem, "lock", nextLevelItem.lock);
		}
	}

	public void setGameStatus(GameStatus gameStatus) {
		this.gameStatus = gameStatus;
	}

	@Override
	public void setScore(int score) {
		// item.lastScore is the score read by getScore and by gameComplete.
		item.lastScore = score;
		scoreNumbComb.setNumber(item.lastScore);
	}

	@Override
	public void show() {
		// Re-adds the built actors in draw order: background, frame, toolbar, board, intro images
		// and pause button. Actors added later, such as tips, time icons or the "rect" overlay,
		// are not re-added after the stage is cleared.
		stage.clear();
		stage.addActor(bg);
		stage.addActor(frame);
		stage.addActor(toolbar);
		stage.addActor(board);
		stage.addActor(readyMove);
		stage.addActor(goMove);
		stage.addActor(pause);
		super.show();
		board.show();
		gameResume();
		// Input goes through the multiplexer built in create, so the screen's key and touch
		// handlers run first.
		Gdx.input.setInputProcessor(multiplexer);
		game.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

			}

		});
	}

	@Override
	public void showBringDownWormsTips() {
		// Sets TIPS2 and stops the timer while the tip is shown. touchDown restarts the timer only
		// when item.level is 0.
		tip2 = new MyImage(Assets.Trtip2);
		tip2.setPosition(0, (BaseScreen.mScreenH - tip1.getWidth()) / 2);
		setGameStatus(GameStatus.TIPS2);
		gameStatustmp = GameStatus.TIPS2;
		Tween tip2In = Tween.to(tip2, MoveTweenAccessor.POSITION_Y, 0.2f).target(BaseScreen.mScreenH / 2);
		Timeline.createSequence().push(tip2In).start(tweenManager);
		stage.addActor(tip2);
		progressBarTimer.stop();
	}

	public void showClearAllBlocksTips() {
		tip1 = new MyImage(Assets.Trtip1);
		tip1.setPosition(0, (BaseScreen.mScreenH - tip1.getWidth()) / 2);
		// The tip moves vertically to the middle of the screen over 0.2 s.
		Tween tip1In = Tween.to(tip1, MoveTweenAccessor.POSITION_Y, 0.2f).target(BaseScreen.mScreenH / 2);
		Timeline.createSequence().push(tip1In).start(tweenManager);
		stage.addActor(tip1);
	}

	public void showGameLevelUpAction() {
		// The level image grows to 3.5x scale, moves 100 px left and up, and tweens its fade to
		// 0.5 in parallel over 1.5 s. The callback set on the timeline runs when the parallel
		// group ends and removes the "LevelUp" group and one "time" actor.
		final Group levelupRoot = new Group();
		levelupRoot.setPosition(board.getX()
				+ (board.getWidth() - Assets.Trlevel.getRegionWidth()) / 2,
				board.getY() + board.getHeight() / 4);
		levelupRoot.setName("LevelUp");
		MyImage levelUp = new MyImage(Assets.Trlevel);
		levelupRoot.addActor(levelUp);
		stage.addActor(levelupRoot);
		Timeline levelUpAdd = Timeline
				.createParallel()
				.beginParallel()
				.push(Tween
						.to(levelupRoot, MoveTweenAccessor.POSITION_XY, 1.5f)
						.target(levelupRoot.getX() - 100,
								levelupRoot.getY() + 100))
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						removeTimeImg();
						stage.getRoot().removeActor(
								stage.getRoot().findActor("LevelUp"));
					}
				}).push(Tween.to(levelupRoot, MoveTweenAccessor.SCALE, 1.5f).target(3.5f, 3.5f))
				.push(Tween.to(levelupRoot, MoveTweenAccessor.FADE_OUT, 1.5f).target(0.5f));
		levelUpAdd.start(tweenManager);
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
		progressBarScore.setTimeoutListener(null);
	}

	@Override
	public void timeoutTask() {
		if (gameStatus == GameStatus.OVER) {
			board.destory();
			game.setGameOverScreen(new GameOverScreen(game, this, false,
					item));
			game.setScreen(game.mGameOverScreen);
		} else if (gameStatus == GameStatus.COMPLETE) {
			runGameCompleteTask();
		}
	}

	@Override
	public void timeoutTaskPre(GameStatus pre) {
		progressBarTimer.stop();
		progressBarScore.stop();
		setGameStatus(pre);
		board.destoryPre();
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		// The tips only appear on the first level, so touches are only consumed there.
		if (item.level == 0) {

			if (getGameStatus() == GameStatus.TIPS1) {

				// The board starts building at once while the tip slides out. The status changes
				// to CREATE, so further touches fall through to the base handler.
				gameCreate();
				Tween tip1Out = Tween.to(tip1, MoveTweenAccessor.POSITION_Y, 0.5f).target(0)
						.setCallback(new TweenCallback() {

							@Override
							public void onEvent(int type, BaseTween<?> source) {
								if(tip1 != null){
									tip1.remove();
								}
								
							}
						});
				tip1Out.start(tweenManager);
				return true;
			}

			if (getGameStatus() == GameStatus.TIPS2) {
				Tween tip2Out = Tween.to(tip2, MoveTweenAccessor.POSITION_Y, 0.5f).target(0)
						.setCallback(new TweenCallback() {

							@Override
							public void onEvent(int type, BaseTween<?> source) {
								tip2.remove();
								// Restarting the timer and setting START happen only after the tip
								// has left the screen, which undoes the pause done by
								// showBringDownWormsTips.
								progressBarTimer.start();
								setGameStatus(GameStatus.START);
							}
						});
				tip2Out.start(tweenManager);
				return true;
			}
		}
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public void unload() {

	}
}
