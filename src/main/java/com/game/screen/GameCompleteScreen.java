/*
 * Builds and animates the level-won panel, which is drawn over the level's background. The
 * constructor lays out every actor once. It also adds the last score to MyLevelPre, queues all
 * star and button-row tweens on tweenManager and logs a Umeng event. Each show() reattaches the
 * actors to the stage, routes input to it, plays the win sound and may request an ad, while
 * render() draws the stage and advances the tweens. Retry and next hand control back to the
 * playing screen passed in, menu goes through the loading screen, and the leaderboard combo calls
 * into the Android activity on its UI thread.
 */
package com.game.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyTopLevelCombo;
import com.gamemenu.engine.SDK;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GameCompleteScreen extends BaseScreen {
	private JewelsStarGame game;
	private boolean bFinish;
	private MyListItem item;
	private BaseScreen baseScreen;
	private MyImage imgbg;
	private MyImage shadow;
	private Group group;
	private Group menuGroup;
	private MyImageButton retry;
	private MyImageButton resume;
	private MyImageButton next;
	private MyImageButton menu;
	private InputMultiplexer multiplexer;
	private MyNumberCombination lastScoreNumCom;
	private MyNumberCombination bestScoreNumCom;
	private MyNumberCombination levelNumCom;
	/**
	 * Filled stars, one per earned star, each animated into the empty slot of noStarArray with the
	 * same index.
	 */
	private List<MyImage> starArray = new ArrayList<MyImage>();
	private List<MyImage> noStarArray = new ArrayList<MyImage>();
	/**
	 * Set once an ad has been requested, so repeated show() calls on this instance request it at
	 * most once.
	 */
	private Boolean showAD=false;
	public GameCompleteScreen(JewelsStarGame game, BaseScreen baseScreen,
			boolean bFinish, MyListItem item) {
		this.game = game;
		this.bFinish = bFinish;
		this.item=item;
		this.baseScreen=baseScreen;
		imgbg = new MyImage(Assets.Trbg[item.style]);
		shadow = new MyImage(Assets.Trshadow);
		shadow.setSize(mScreenW,mScreenH);

		group = new Group();
		// The extra half star height keeps stars centred on the panel's top edge inside the
		// group's bounds.
		group.setSize(Assets.TrwinBg.getRegionWidth(), Assets.TrwinBg.getRegionHeight()+Assets.Trstareffect[0].getRegionHeight()/2);
		// Centres the panel on screen, then lifts it 30 units.
		group.setPosition((mScreenW-Assets.TrwinBg.getRegionWidth())/2, (mScreenH-Assets.TrwinBg.getRegionHeight())/2+30);
		
		MyImage bg=new MyImage(Assets.TrwinBg);
		group.addActor(bg);
		MyImage bestScore=new MyImage(Assets.TrWinBestScore);
		bestScore.setPosition(mScreenW/2-bestScore.getWidth(), Assets.TrwinBg.getRegionHeight()/2+40);
		group.addActor(bestScore);
		bestScoreNumCom=new MyNumberCombination(item.bestScore,Assets.scoreTr[2], 8, mScreenW/2+10, bestScore.getY(), 80, 20,false);
		group.addActor(bestScoreNumCom);
		MyImage scoreBg2=new MyImage(Assets.TrScoreframe);
		scoreBg2.setPosition((mScreenW-scoreBg2.getWidth())/2, bestScore.getY()-20-scoreBg2.getHeight());
		group.addActor(scoreBg2);
		
		
		// The 160-wide counter is centred inside the score frame, and the digit height is centred
		// vertically; a 200-wide frame, for example, puts it 20 in from the frame's left edge.
		lastScoreNumCom=new MyNumberCombination(item.lastScore,Assets.Arretnumber, 8, scoreBg2.getX()+(scoreBg2.getWidth()-160)/2, scoreBg2.getY()+(scoreBg2.getHeight()-Assets.Arretnumber.getRegionHeight())/2, 160, Assets.Arretnumber.getRegionHeight(),true);
		lastScoreNumCom.setCountMusic("sfx_count.ogg");
		group.addActor(lastScoreNumCom);
		
		for(int i=0;i<3;i++)
		{
			MyImage star =new MyImage(Assets.Trnostareffect);
			// Slot centres step by star width plus 30 from x=120 along the panel's top edge; with
			// a 60-wide star they fall at 120, 210 and 300.
			star.setCenterPosition(120+(30+Assets.Trnostareffect.getRegionWidth())*i, bg.getHeight());
			noStarArray.add(star);
			group.addActor(star);
		}
		
		
		// Filled stars reuse the slot centres. item.starCount must be at most 3, or the animation
		// loop's noStarArray.get(i) throws.
		for(int i=0;i<item.starCount;i++)
		{
			MyImage star =new MyImage(Assets.Trstareffect[0]);
			star.setCenterPosition(120+(30+Assets.Trnostareffect.getRegionWidth())*i, bg.getHeight());
			starArray.add(star);
			group.addActor(star);
			
		}
		menuGroup = new Group();
		menuGroup.setSize(group.getWidth(), 160);
		// Starts hidden below the panel and is slid up later by the delayed tween at the end of
		// the constructor.
		menuGroup.setPosition(0, -160);

		retry = new MyImageButton(Assets.Trretry,Assets.TrretryClk);
		retry.setPosition((menuGroup.getWidth()-retry.getWidth())/2, 120);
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

		menu = new MyImageButton(Assets.Trmenu,Assets.TrmenuClk);
		menu.setPosition(retry.getX()-menu.getWidth()-10, 120);
		menu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// Clears cached screen data and frees loaded packs, then reuses or lazily creates
				// the loading screen and restarts it at phase 0.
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
		
		resume = new MyImageButton(Assets.Trresume,Assets.TrresumeClk);
		resume.setPosition(retry.getX()+retry.getWidth()+10, 120);
		resume.setSize(menu.getWidth(), menu.getHeight());
		resume.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				game.setScreen(game.mMainMenuScreen);
			}
		});
		

		next = new MyImageButton(Assets.Trnext,Assets.TrnextClk);
		// Takes the slot to the right of retry, mirroring menu on the left.
		next.setPosition(retry.getX()+retry.getWidth()+10, 120);
		next.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// The playing screen moves on to the next level before it becomes current again.
				baseScreen.gameStartNextLevel();
				game.setScreen(baseScreen);

			}
		});
		menuGroup.addActor(next);
		group.addActor(menuGroup);
		// 添加排行榜
		MyTopLevelCombo levelNumCom=new MyTopLevelCombo(JewelsStarActivity.getInstance().getTopLevel());
		// Centred horizontally with a 15-unit shift left, at the bottom of menuGroup.
		levelNumCom.setPosition((mScreenW-levelNumCom.getWidth())/2-15, 0);
		levelNumCom.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// Leaderboard work is posted to the Android UI thread, pushing accomplishments
				// before the leaderboards are opened.
				JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {
					public void run() {
						((JewelsStarActivity)JewelsStarGame.getGameInstance().activity).pushAccomplishments();
						((JewelsStarActivity)JewelsStarGame.getGameInstance().activity).onShowLeaderboardsRequested2();
					}
				});
			}
		});
		menuGroup.addActor(levelNumCom);
		multiplexer = new InputMultiplexer();
		// Only the stage is registered, so all touches go to the panel's actors.
		multiplexer.addProcessor(stage);
		
		// Runs once per constructed screen, not once per show(), so each win adds its score to the
		// total a single time.
		MyLevelPre.getIntanse().addAllScore(item.lastScore);
		
		for (int i=0;i<starArray.size();i++)
		{
			// Centre origin so that the rotation and scaling pivot around the star's middle.
			starArray.get(i).setOrigin(Assets.Trstareffect[0].getRegionWidth()/2,  Assets.Trstareffect[0].getRegionHeight()/2);
			// Move and 360-degree spin run together over 0.5 s, with delays that grow with i so
			// stars land one after another, and the timeline callback plays the blitz sound.
			Timeline.createParallel().beginParallel()
			.push(Tween.to(starArray.get(i), MoveTweenAccessor.POSITION_XY, 0.5f).target(noStarArray.get(i).getX()-10, noStarArray.get(i).getY()-10))
			.delay(i*0.5f)
			.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					AudioMng.getInstance().playAudio("sfx_blitz.ogg", false);

				}
			})
			.push(Tween.to(starArray.get(i), MoveTweenAccessor.ROTATION, 0.5f).target(360))
			.delay(i*0.5f)
			.start(tweenManager);
			
			
			// Pops to 4x then back to 1x, each step delayed by i*0.5 s: star 0 has no wait, while
			// star 2 waits 1.0 s before growing and another 1.0 s before shrinking.
			Timeline.createSequence().beginSequence()
			.push(Tween.to(starArray.get(i), MoveTweenAccessor.SCALE, 0.5f).target(4,4).delay(i*0.5f))
			.push(Tween.to(starArray.get(i), MoveTweenAccessor.SCALE, 0.5f).target(1,1).delay(i*0.5f))
			.start(tweenManager);
			
			
			// Parks the star off-screen at twice the screen width, so it stays out of sight until
			// its move tween brings it to its slot.
			starArray.get(i).setPosition(mScreenW*2, 0);
		}
		
	
		// Slides the button row from y=-160 up to -100 after 4.5 s, a delay longer than any star
		// delay above.
		Timeline.createSequence().beginSequence()
		.push(Tween.to(menuGroup, MoveTweenAccessor.POSITION_Y, 0.5f).target(-100).delay(4.5f))
		.start(tweenManager);
		// Keeps the row at its hidden start height until the delayed slide begins.
		menuGroup.setY(-160);
		
		// Reports a Umeng "levelcomplete" event carrying the level number as a string.
		MobclickAgent.onEvent(game.activity, "levelcomplete",item.level+"");
	}

	@Override
	public void show() {
		// Clearing first stops a repeated show() from adding the actors twice; add order sets draw
		// order: background, shadow, then the panel on top.
		stage.clear();
		stage.addActor(imgbg);
		stage.addActor(shadow);
		stage.addActor(group);
		super.show();
		
		
		Gdx.input.setInputProcessor(multiplexer);
		AudioMng.getInstance().playAudio("soundWin.ogg", false);
		// An ad is requested only on even levels above zero (levels 2 and 4, for example, but not
		// 0 or 3), at most once per instance, with the SDK call posted to the Android UI thread.
		if (item.level>0&&item.level%2==0&&!showAD)
		{
			showAD=true;
			game.activity.runOnUiThread(new Runnable() {
				public void run() {
					SDK.onGameNextLevel();
				}
			});
			
		}
	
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
