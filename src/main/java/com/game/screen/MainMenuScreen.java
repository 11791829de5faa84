/*
 * Runs the main menu: a background, btnClassic and btnMore, and a table holding a sound toggle,
 * btnPaihang and btnRate. show() rebuilds the whole UI through createUI and slides the controls in
 * from the right edge. The screen is the listener of every control, so each tap reaches handle().
 * A tap on any control but the sound toggle disables touch and slides the controls out. When the
 * table's slide completes, handMENU_CLASS acts on clickedActor. btnClassic opens a new
 * ListSeletorScreen. The other buttons call the activity or the SDK on the UI thread, then call
 * show() to bring the menu back.
 */
package com.game.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.ui.MyCheckBox;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.gamemenu.engine.SDK;

public class MainMenuScreen extends BaseScreen {
	private static final String TAG = "MainMenuScreen";

	private JewelsStarGame game;
	private MyImage menuBg;
	private MyImageButton btnClassic, btnMore, btnRate, btnPaihang;
	public MyCheckBox btnSound;
	private InputMultiplexer multiplexer;
	/**
	 * Control whose tap started the current fade-out; handMENU_CLASS reads it when the slide ends.
	 */
	private Actor clickedActor = null;
	/**
	 * Rebuilt on every createUI and freed by hide() or dispose().
	 */
	private Skin skin;
	private Table tableCtr;

	public MainMenuScreen(JewelsStarGame game) {
		this.game = game;
	}

	public void cleanMoveTo() {
		btnClassic.clearActions();
		btnMore.clearActions();
	}

	/**
	 * Each button keeps its resting spot in srcXY and starts at x = mScreenW, just past the right
	 * edge. btnClassic rests 40 from the right edge and 20 above the middle; btnMore rests 80
	 * below the middle.
	 */
	public void createUI() {
		btnClassic = new MyImageButton(new TextureRegionDrawable(
				Assets.Trbtnplay), new TextureRegionDrawable(
						Assets.Trbtnplayclick));
		btnClassic.setSrcXY(mScreenW - Assets.Trbtnplay.getRegionWidth() - 40f , mScreenH / 2 + 20 
				);
		btnClassic.setPosition(mScreenW, mScreenH / 2 + 20);
		// The screen itself is the listener, so clicks arrive in handle().
		btnClassic.addListener(this);
		
		btnMore = new MyImageButton(new TextureRegionDrawable(
				Assets.Trbtnmore), new TextureRegionDrawable(
				Assets.Trbtnmoreclick));
		btnMore.setSrcXY(mScreenW - Assets.Trbtnmore.getRegionWidth() - 40f , mScreenH / 2 - 80 
				);
		btnMore.setPosition(mScreenW, mScreenH / 2 - 80);
		btnMore.addListener(this);

		btnRate = new MyImageButton(new TextureRegionDrawable(
				Assets.Trrate), new TextureRegionDrawable(
				Assets.Trrate));
		btnRate.addListener(this);
		
		btnPaihang = new MyImageButton(new TextureRegionDrawable(
				Assets.Trpaihang), new TextureRegionDrawable(
				Assets.Trpaihang));
		btnPaihang.addListener(this);

		// show() also runs again with no hide() before it (More, Rate, ranking): the last skin
		// is freed first.
		hide();
		skin = new Skin(Gdx.files.internal("data/bg.json"),
				new TextureAtlas("data/start/start.pack"));
		// Checked means audio is on; show() sets it from the music flag.
		btnSound = new MyCheckBox("", skin, "sound", true);
		btnSound.addListener(this);
		
		tableCtr = new Table();
		// Sits 100 below btnMore's resting y and, like the buttons, starts off-screen at the
		// right.
		tableCtr.setPosition(mScreenW, btnMore.getSrcY() - 100);
		tableCtr.setSize(220, 60);
		tableCtr.row().fillX();
		tableCtr.add(btnSound).padRight(20).padTop(5);
		tableCtr.add(btnPaihang).center();
		tableCtr.add(btnRate).padLeft(20).padTop(5);
		

		menuBg = new MyImage(Assets.Trmainbg);

		// A new multiplexer on each build; the stage takes input before this screen's keyUp.
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(this.stage);
		multiplexer.addProcessor(this);
	}

	@Override
	public void dispose() {
		// Both dispose() and hide() null the skin after freeing it, so a second call does nothing.
		if (skin != null) {
			skin.dispose();
			skin = null;
		}
	}

	@Override
	public BaseScreen getInstance() {
		return this;
	}

	public void handMENU_CLASS() {
		Log.i(TAG, "handMENU_CLASS");
		// Only btnClassic leaves this screen. The other branches call show(), which builds fresh
		// controls in place of the ones that slid away.
		if (clickedActor == this.btnClassic) {
			game.setListSeletorScreen(new ListSeletorScreen(game));
			game.setScreen(game.mListSeletorScreen);
		}
		 else if (clickedActor == this.btnMore) {
			 // SDK and activity calls are posted to the Android UI thread rather than run on the
			 // render thread.
			 JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {
		 		@Override
		 		public void run() {
		 			SDK.onShowMore();
		 		}
		 	});
			 show();
		 }
		 else if (clickedActor == this.btnRate){
			 JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {
 		 		@Override
 		 		public void run() {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="+JewelsStarGame.getGameInstance().activity.getPackageName()));
					try {
						JewelsStarGame.getGameInstance().activity.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No app on the phone opens store links; the menu stays.
					}
 		 		}});
			 // The buttons have slid off; they slide back in, as after More.
			 show();
		 }
		 else if (clickedActor == this.btnPaihang){
			 JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {
	 		 		@Override
	 		 		public void run() {
	 		 			((JewelsStarActivity)JewelsStarGame.getGameInstance().activity).pushAccomplishments();
	 		 			((JewelsStarActivity)JewelsStarGame.getGameInstance().activity).onShowLeaderboardsRequested2();
	 		 		}});
			 show();
				 }
		
	}

	@Override
	public boolean handle(Event event) {
		// Only ChangeEvents are acted on; any other event returns false and passes on.
		if (event instanceof ChangeListener.ChangeEvent) {
			AudioMng.getInstance().playAudio("sfx_click.ogg", false);
			final Actor target = event.getTarget();
			if (target.equals(btnClassic)) {
				clickedActor = btnClassic;
				showFadeOut();
				return true;
			} 
			else if (target.equals(btnMore)) {
				clickedActor = btnMore;
				showFadeOut();
				return true;
			} 
			else if (target.equals(btnSound))
			{
				// The toggle sets the music and sound flags together. Off stops all audio; on
				// restarts bg.ogg looping. This branch returns false, as unmatched events do.
				if (!btnSound.isChecked()) {
					AudioMng.getInstance().setbMusic(false);
					AudioMng.getInstance().setbSound(false);
					AudioMng.getInstance().stopAll();
				} else {
					AudioMng.getInstance().setbMusic(true);
					AudioMng.getInstance().setbSound(true);
					AudioMng.getInstance().playBgAudio("bg.ogg", true);
				}
			} 
			else if (target.equals(btnRate)) {
				clickedActor = btnRate;
				showFadeOut();
				return true;
			} 
			else if (target.equals(btnPaihang)) {
				clickedActor = btnPaihang;
				showFadeOut();
				return true;
			} 
		}
		return false;
	}

	@Override
	public void hide() {
		if (skin != null) {
			skin.dispose();
			skin = null;
		}
	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// BACK hands over to SDK.onExit on the UI thread; the key is still reported as unhandled.
		if (keycode == Keys.BACK) {
			
			JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {
		 		@Override
		 		public void run() {
					SDK.onExit();
		 		}
		 		});
			return false;
		}
		return false;
	}

	@Override
	public void pause() {
		super.pause();

	}

	@Override	
	public void render(float delta) {
		// Only the color buffer is cleared. Tweens step after drawing, by
		// Gdx.graphics.getDeltaTime().
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act();
		stage.draw();
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
		super.resume();
	}

	@Override
	public void show() {

		stage.clear();
		// Every show builds new controls, so positions, touchability and the skin start afresh.
		createUI();
		stage.addActor(menuBg);

		stage.addActor(btnClassic);
		stage.addActor(btnMore);

		stage.addActor(tableCtr);

		super.show();
		Gdx.input.setInputProcessor(multiplexer);
		// Mirrors the music flag so the toggle matches the current audio state.
		btnSound.setChecked(AudioMng.getInstance().getbMusic());
		// The slides end at staggered times: btnClassic after 0.8 s, btnMore 0.2 s later, and the
		// table 0.4 s later at 20 left of btnMore's resting x. Each tween reads its start on its
		// first update, so the setX calls below still set where it begins.
		Timeline.createParallel()
				.push(Tween.to(btnClassic, MoveTweenAccessor.POSITION_X, .8f).target(btnClassic.getSrcX())
						.ease(Circ.OUT)).start(tweenManager);
		btnClassic.setX(mScreenW);

		Timeline.createParallel()
				.push(Tween.to(btnMore, MoveTweenAccessor.POSITION_X, .8f).target(btnMore.getSrcX())
						.delay(.2f).ease(Circ.OUT)).start(tweenManager);
		btnMore.setX(mScreenW);

		Timeline	.createSequence()
				.push(Tween.to(tableCtr, MoveTweenAccessor.POSITION_X, .8f).target(btnMore.getSrcX() - 20)
                .delay(.4f).ease(Circ.OUT))
                .start(tweenManager);
		tableCtr.setX(mScreenW);

	}

	public void showFadeOut() {
		// The buttons take no more taps while they leave, so handMENU_CLASS runs once; show()
		// builds new ones.
		btnClassic.setTouchable(Touchable.disabled);
		btnMore.setTouchable(Touchable.disabled);
		tableCtr.setTouchable(Touchable.disabled);
		// btnClassic is put back at its resting x so its exit slide starts from there.
		btnClassic.setX(btnClassic.getSrcX());
		Timeline.createParallel()
				.push(Tween.to(btnClassic, MoveTweenAccessor.POSITION_X, .5f).target(mScreenW))
				.start(tweenManager);

		Timeline.createParallel()
		.push(Tween.to(btnMore, MoveTweenAccessor.POSITION_X, .5f).target(mScreenW)
		.delay(.1f))
		.start(tweenManager);
		
		// The table leaves last, 0.2 s after btnClassic. Its completion at 0.7 s is when all three
		// are off-screen, and that is when handMENU_CLASS runs.
		Timeline.createParallel()
		.push(Tween.to(tableCtr, MoveTweenAccessor.POSITION_X, .5f).target(mScreenW)
		.delay(.2f))
		.setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				handMENU_CLASS();
			}
		})
		.start(tweenManager);
		
	}

	@Override
	public void unload() {

	}

}
