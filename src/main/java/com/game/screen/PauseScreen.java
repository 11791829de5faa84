/*
 * Builds an in-game pause overlay over the background picked by the list item's style, with
 * buttons to resume, retry the paused screen, go back to the menu through the loading screen, open
 * leaderboards and toggle audio. The constructor places every actor in one panel group and builds
 * an input multiplexer. show() then puts the background, shadow and panel on the stage and routes
 * input through that multiplexer. Building the screen also makes an SDK call on the Android UI
 * thread, and dispose() asks the SDK to resume before freeing the skin.
 */
package com.game.screen;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.game.JewelsStarGame;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.ui.MyCheckBox;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyTopLevelCombo;
import com.gamemenu.engine.SDK;

public class PauseScreen extends BaseScreen
{
    private static final String TAG = "PauseScreen";
    private final JewelsStarGame game;

	public MyCheckBox btnSound;

	private Group panel;
	private MyImage shadow;
	private MyImage imgbg;
	private Skin skin;
	
	/**
	 * The screen that was paused. Retry restarts it and shows it again, and its pause count
	 * decides which SDK call runs.
	 */
	private BaseScreen basescreen;

	private InputMultiplexer multiplexer;

	public PauseScreen(final JewelsStarGame gameApp, BaseScreen prescreen, MyListItem item)
	{
		
		game = gameApp;
		basescreen = prescreen;
		
		panel = new Group();
		panel.setPosition(0, 0);
		panel.setSize(mScreenW, mScreenH);
		
		shadow = new MyImage(Assets.Trshadow);
		shadow.setSize(mScreenW, mScreenH);
		
		imgbg = new MyImage(Assets.Trbg[item.style]);
		imgbg.setSize(mScreenW, mScreenH);
		
		MyImage imgPause = new MyImage(Assets.TrpauseText);
		// Centred horizontally, with its top edge 120 units below the top of the screen.
		imgPause.setPosition((mScreenW - imgPause.getWidth()) / 2, mScreenH - 120 - imgPause.getHeight());
		
		MyImageButton imgbtnResume = new MyImageButton(Assets.Trresume,Assets.TrresumeClk);
		float w_btn = imgbtnResume.getWidth(), h_btn = imgbtnResume.getHeight();
		// Centred horizontally and raised 100 units above the vertical centre. Its width becomes
		// the reference width for the buttons below it.
		imgbtnResume.setPosition((mScreenW - w_btn) / 2, (mScreenH - h_btn) / 2 + 100);
		imgbtnResume.addListener(new ClickListener() { 
                public void clicked(InputEvent event, float x, float y){
                	AudioMng.getInstance().playAudio("sfx_click.ogg", false);
                	// Resuming goes through the game's back-press handling rather than setting a
                	// screen here.
                	game.onBackPressed();
                }
            });
		
		MyImageButton imgbtnRetry = new MyImageButton(Assets.Trretry, Assets.TrretryClk);
		// Scales retry and menu to the resume button's width. For example, a 300-wide resume
		// button and a 250-wide retry button give a scale of 1.2.
		float scale = w_btn / imgbtnRetry.getWidth();
		imgbtnRetry.setScale(scale);
		imgbtnRetry.setPosition(imgbtnResume.getX(), imgbtnResume.getY() - 60 - imgbtnRetry.getHeight());
		imgbtnRetry.addListener(new ClickListener() {
		public void clicked(InputEvent event, float x, float y){
			
			AudioMng.getInstance().playAudio("sfx_click.ogg", false);
			// The paused screen is reset before it is made current, so it comes back in its
			// restarted state.
			basescreen.gameRetry();
			game.setScreen(basescreen);
			
			}
		});
		
		MyImageButton imgbtnMenu = new MyImageButton(Assets.Trmenu,Assets.TrmenuClk);
		imgbtnMenu.setScale(scale);
		imgbtnMenu.setPosition(imgbtnResume.getX(), imgbtnRetry.getY() - 60 - imgbtnMenu.getHeight());
		imgbtnMenu.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y){
                	AudioMng.getInstance().playAudio("sfx_click.ogg", false);
                	// Clears screen data and frees the packed assets, then sends the game to the
                	// loading screen at phase 0. The loading screen is created only once and
                	// reused after that.
                	game.clearScreenListData();
					game.assets.managerPckFree();
					if (game.mLoadingScreen == null) {
						game.mLoadingScreen = new LoadingScreen(game);
					}
					game.mLoadingScreen.setPhase(0);
					game.setScreen(game.mLoadingScreen);
                }
            });
		
		MyTopLevelCombo topLevelCombo = new MyTopLevelCombo(JewelsStarActivity.getInstance().getTopLevel());
		topLevelCombo.setPosition((mScreenW - topLevelCombo.getWidth()) / 2, imgbtnMenu.getY() - 60 - imgbtnMenu.getHeight());
		topLevelCombo.addListener(new ClickListener() { 
                public void clicked(InputEvent event, float x, float y){
                	AudioMng.getInstance().playAudio("sfx_click.ogg", false);
                	// The activity methods run on the Android UI thread. Accomplishments are
                	// pushed before the leaderboard is shown.
                	JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable(){
        				@Override
        				public void run() {
        					((JewelsStarActivity) (JewelsStarGame.getGameInstance().activity)).pushAccomplishments();
	    					((JewelsStarActivity) (JewelsStarGame.getGameInstance().activity)).onShowLeaderboardsRequested2();
        				}
        			});
                }
            });

		
		// This screen owns the skin and frees it in dispose().
		skin = new Skin(Gdx.files.internal("data/bg.json"),new TextureAtlas("data/start/start.pack"));
		// The box starts checked when music is enabled.
		btnSound = new MyCheckBox("", skin,"sound",AudioMng.getInstance().getbMusic());
		btnSound.addListener(this);
		btnSound.setPosition(mScreenW - 40 - btnSound.getWidth(), mScreenH - 20 - btnSound.getWidth());
		btnSound.addListener(new ClickListener() { 
			public void clicked(InputEvent event, float x, float y){
				// Unchecking turns off both music and sound and stops all audio. Checking turns
				// both back on and restarts looping bg.ogg.
				if (!btnSound.isChecked()) {
					AudioMng.getInstance().setbMusic(false);
					AudioMng.getInstance().setbSound(false);
					AudioMng.getInstance().stopAll();
				} else {
					AudioMng.getInstance().setbMusic(true);
					AudioMng.getInstance().setbSound(true);
					AudioMng.getInstance().playBgAudio(
							"bg.ogg", true);
				}
			}
		});
		
		
		panel.addActor(imgbtnResume);
		panel.addActor(imgbtnRetry);
		panel.addActor(imgbtnMenu);
		panel.addActor(btnSound);
		panel.addActor(imgPause);
		panel.addActor(topLevelCombo);
		
		multiplexer= new InputMultiplexer();
		// The stage is added first, so the UI actors see touches before this screen's own
		// processor does.
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		
		//在暂停时，调用插屏广告
		game.activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// An even pause count shows an interstitial, and an odd count calls onGamePause.
				// For example, a count of 0 shows the ad and a count of 1 pauses.
				if (basescreen.getPauseNum() % 2 == 0)
				{
					SDK.onShowInteristitial();Log.i(TAG,"SDK.showGameAd");
				}
				else{
					SDK.onGamePause();
				}
				
			}
		});
	}

	@Override
	public BaseScreen getInstance() {
		return null;
	}

	@Override
	public void show()
	{
		
		// Clearing first stops repeated show() calls from stacking duplicate actors. The add order
		// draws the background, then the shadow, then the panel on top.
		stage.clear();
		stage.addActor(imgbg);
		stage.addActor(shadow);
		stage.addActor(panel);
		
		super.show();      
        // Set after super.show(), so the multiplexer is the processor in effect when show()
        // returns.
        Gdx.input.setInputProcessor(multiplexer);  
		Log.i(TAG,"show()");
	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public void unload() {
	}

	@Override
	public void render(float delta) {

		super.render(delta);
		// act() with no argument uses the frame delta from Gdx.graphics.
		stage.act();
		stage.draw();
	}

	@Override
	public void dispose()
	{
		// Posted to the UI thread, matching the SDK call made when the screen was built.
		JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				SDK.onGameResume();
			}
		});
		
		if (skin != null)
		{
			skin.dispose();
		}
		super.dispose();
	}

}
