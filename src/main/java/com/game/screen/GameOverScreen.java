/*
 * Shows the level-failed panel over the level's background, with a button row that calls
 * SDK.onGameOver, returns to the menu through the loading screen, retries the level or opens the
 * leaderboards. The constructor builds the actors once. Each show() reattaches them to the stage,
 * routes input to it, drops the panel in from above with a bounce and plays the lose sound.
 * render() draws the stage and advances tweenManager each frame.
 */
package com.game.screen;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyTopLevelCombo;
import com.gamemenu.engine.SDK;

public class GameOverScreen extends BaseScreen {
	private JewelsStarGame game;
	private boolean bFinish;
	private MyListItem item;
	private BaseScreen baseScreen;
	MyImage imgbg;
	MyImage shadow;
	private Group group;
	private Group menuGroup;
	private MyImageButton menu;
	private MyImageButton retry;
	private MyImageButton more;
	private InputMultiplexer multiplexer;

	public GameOverScreen(JewelsStarGame game, BaseScreen baseScreen,
			boolean bFinish, MyListItem item) {
		this.game = game;
		this.bFinish = bFinish;
		this.item = item;
		this.baseScreen=baseScreen;
		imgbg = new MyImage(Assets.Trbg[item.style]);
		shadow = new MyImage(Assets.Trshadow);
		shadow.setSize(mScreenW, mScreenH);

		group = new Group();
		// Same size as the win panel, including half a star height above the background, although
		// this panel places no stars.
		group.setSize(Assets.TrwinBg.getRegionWidth(),
				Assets.TrwinBg.getRegionHeight()
						+ Assets.Trstareffect[0].getRegionHeight() / 2);
		group.setPosition((mScreenW - Assets.TrwinBg.getRegionWidth()) / 2,
				(mScreenH - Assets.TrwinBg.getRegionHeight()) / 2);

		MyImage bg = new MyImage(Assets.TrfailBg);
		group.addActor(bg);

		menuGroup = new Group();
		// A 20-high row sitting 20 above the panel's bottom; buttons sit at its y=0, and the
		// leaderboard combo hangs 150 below it.
		menuGroup.setSize(group.getWidth(), 20);
		menuGroup.setPosition(0, 20);

		more = new MyImageButton(Assets.TrmbtnMore,Assets.TrmbtnMore2);
		// More is centred; menu goes 10 units to its left, and retry goes 10 units to its right,
		// resized to match menu.
		more.setPosition((menuGroup.getWidth() - more.getWidth()) / 2, 0);
		more.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// SDK.onGameOver is posted to the Android UI thread, not run on the render thread.
				JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {
					public void run() {
						SDK.onGameOver();
					}
				});
			}
		});
		menuGroup.addActor(more);

		menu = new MyImageButton(Assets.Trmenu, Assets.TrmenuClk);
		menu.setPosition(more.getX() - menu.getWidth() - 10, 0);
		menu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// Clears cached screen data and frees loaded packs, then reuses or lazily creates
				// the loading screen, resets it to phase 0 and switches to it.
				game.clearScreenListData();
				game.assets.managerPckFree();
				if (game.mLoadingScreen == null) {
					game.mLoadingScreen = new LoadingScreen(game);
				}
				game.mLoadingScreen.setPhase(0);
				game.setScreen(game.mLoadingScreen);
			}
		});
		menuGroup.addActor(menu);

		retry = new MyImageButton(Assets.Trretry, Assets.TrretryClk);
		retry.setPosition(more.getX() + more.getWidth() + 10, 0);
		retry.setSize(menu.getWidth(), menu.getHeight());
		retry.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// The playing screen is prepared for a retry before it becomes the current screen
				// again.
				baseScreen.gameRetry();
				game.setScreen(baseScreen);
			}
		});
		menuGroup.addActor(retry);

		MyTopLevelCombo levelNumCom = new MyTopLevelCombo(
				JewelsStarActivity.getInstance().getTopLevel());
		// Centred horizontally with a 15-unit shift left, placed below the button row.
		levelNumCom.setPosition((mScreenW - levelNumCom.getWidth()) / 2-15,
				-150);
		levelNumCom.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// Pushes accomplishments and then opens the leaderboards, both on the Android UI
				// thread.
				JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {
					public void run() {
						((JewelsStarActivity)JewelsStarGame.getGameInstance().activity).pushAccomplishments();
						((JewelsStarActivity)JewelsStarGame.getGameInstance().activity).onShowLeaderboardsRequested2();
					}
				});
			}
		});
		menuGroup.addActor(levelNumCom);
		
		group.addActor(menuGroup);
		multiplexer = new InputMultiplexer();
		// Only the stage is registered, so touches reach just the panel's actors.
		multiplexer.addProcessor(stage);
	}

	@Override
	public void show() {
		// Clearing first keeps a repeated show() from adding the actors twice; add order gives
		// draw order from background to panel.
		stage.clear();
		stage.addActor(imgbg);
		stage.addActor(shadow);
		stage.addActor(group);
		super.show();
		Gdx.input.setInputProcessor(multiplexer);

		// target(group.getY()) is evaluated before setY below moves the panel above the screen, so
		// the bounce ends at the centred height set in the constructor.
		Timeline.createSequence().beginSequence()
				.push(Tween.to(group, MoveTweenAccessor.POSITION_Y, 0.5f)
						.ease(Bounce.OUT).target(group.getY()))
				.start(tweenManager);
		group.setY(mScreenH);
		AudioMng.getInstance().playAudio("soundLose.ogg", false);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		super.render(delta);
		stage.act(delta);
		stage.draw();
		// Tweens advance by the graphics frame time after the stage is drawn, so their changes
		// appear on the next frame.
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
	}

	@Override
	public void unload() {

	}

	@Override
	public void dispose() {
		super.dispose();

	}

	@Override
	public BaseScreen getInstance() {
		return null;
	}
	@Override
	public boolean isLoad() {
		return false;
	}
}
