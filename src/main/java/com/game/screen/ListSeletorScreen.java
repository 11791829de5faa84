/*
 * Shows the level list: one MyListItem per level, built from MyLevelPre data, inside a
 * flick-scrolled list with fixed overlays at the top and bottom. show() puts each row off-screen
 * and slides it in. Even rows come from the left and odd rows from the right. Tapping an unlocked
 * row slides the rows back out. When the first row's timeline completes, handMENU_CLASS hands the
 * tapped row to a LoadingScreen set to phase 1. The tapped row stays in clickedActor, which
 * getNextLevelItem can move on to the following level.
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
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.Constants;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyImage;
import com.game.ui.MyListItem;
import com.game.ui.MyListView;

public class ListSeletorScreen extends BaseScreen
{
	private static final String TAG = "ListSeletorScreen";
	private JewelsStarGame game;
	/**
	 * One row per level, indexed by level number; filled once in the constructor and reused by
	 * show() and showFadeOut().
	 */
	private MyListItem[] items = null;

	private float listX = 20;

	private float listY = 85;
	private float ItemW = 0;
	private float ItemH = 110;
	/**
	 * Row last tapped in the list; passed to the loading screen as its user param and moved
	 * forward by getNextLevelItem.
	 */
	private Actor clickedActor = null;
	private Image bgImg;

	MyImage leveltitle, shardertop, sharderbt;
	private InputMultiplexer multiplexer;
	ScrollPane scroll;

	public ListSeletorScreen(JewelsStarGame game)
	{
		this.game = game;
		bgImg = new Image(Assets.Trlevelbg);

		leveltitle = new MyImage(Assets.Trleveltitle);
		leveltitle.setPosition((mScreenW - Assets.Trleveltitle.getRegionWidth()) / 2, mScreenH
				- Assets.Trleveltitle.getRegionHeight() - 40);

		// Centers the rows on the lock background's width: with a 480-wide screen and a 440-wide
		// region, listX is 20 and ItemW comes back to 440.
		listX = (mScreenW - Assets.lockbgTr[0].getRegionWidth()) / 2;
		ItemW = mScreenW - 2 * listX;
		items = new MyListItem[Constants.listSize];
		Log.i(TAG, "A");
		for (int i = 0; i < items.length; i++)
		{
			Log.i(TAG, "B");
			LevelItem levelItem = MyLevelPre.getIntanse().getLevelItem(i);

			// Splits the levels into four equal runs for the background: if listSize were 40,
			// level 25 gives 25 / 10 = 2.
			int background_id = i / (Constants.listSize / 4);
			int elementTypeNum = getElementTypeNum(i);
			items[i] = new MyListItem(levelItem.lock, i, levelItem.score + i,
					levelItem.bestscore, levelItem.starNum, listX, ItemW, ItemH, background_id,
					elementTypeNum);
			// Grows by 10 per level: level 0 gets 150, level 3 gets 180.
			items[i].totalTime = 150 + 10 * i;
		}

		TextureRegionDrawable regionDrawable = new TextureRegionDrawable(new TextureRegion(
				Assets.Trmainbg));
		Color color = new Color();
		// No font is set, the selected and unselected font colors share one Color object, and the
		// main background region draws the selection.
		final List.ListStyle listStyle = new List.ListStyle(null, color, color, regionDrawable);
		final MyListView list = new MyListView(items, listStyle, ItemH + 20);
		list.setPosition(listX, listY);
		list.setSize(mScreenW - 2 * listX, mScreenH - listY - 140);
		list.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);

				AudioMng.getInstance().playAudio("sfx_click.ogg", false);

				// The list's selection is the tapped row; a locked row only plays the click sound
				// and nothing else happens.
				clickedActor = list.getSelection();
				Log.i(TAG, "getSelectedIndex() = " + list.getSelectedIndex());
				if (!((MyListItem)clickedActor).getLock())
					showFadeOut();
			}
		});
		scroll = new ScrollPane(list, new ScrollPane.ScrollPaneStyle());
		scroll.setPosition(listX, listY);
		// The pane spans the full screen width from listX and is as tall as the list.
		scroll.setSize(mScreenW, list.getHeight());
		scroll.setFlickScroll(true);

		shardertop = new MyImage(Assets.Trtop);
		shardertop.setPosition(0, mScreenH - Assets.Trtop.getRegionHeight());
		sharderbt = new MyImage(Assets.Trbuttom);
		sharderbt.setPosition(0, 0);

		multiplexer = new InputMultiplexer();
	}

	// Number of element types, growing with each quarter of the level list.
	public static int getElementTypeNum(int i)
	{
		// Checked from the last quarter down: with listSize 40, level 35 gives 7, level 12 gives 5
		// and level 3 gives 4. A negative index leaves 0.
		int r = 0;
		if (i >= Constants.listSize / 4 * 3)
		{
			r = 7;
		} else if (i >= Constants.listSize / 4 * 2)
		{
			r = 6;
		} else if (i >= Constants.listSize / 4 * 1)
		{
			r = 5;
		} else if (i >= 0)
		{
			r = 4;
		}
		return r;
	}

	@Override
	public void dispose()
	{
		super.dispose();
	}

	@Override
	public BaseScreen getInstance()
	{
		return null;
	}

	public MyListItem getNextLevelItem()
	{
		// Stops one short of the end so items[i + 1] stays in range. A tap on the last level, or a
		// clickedActor not in the list, returns items[0] without moving clickedActor.
		for (int i = 0; i < items.length - 1; i++)
		{
			if (this.clickedActor == items[i])
			{
				this.clickedActor = items[i + 1];
				return items[i + 1];
			}
		}
		return items[0];
	}

	public void handMENU_CLASS()
	{
		// Drops every running tween of this screen before the list data and the pack are freed.
		tweenManager.killAll();

		game.clearScreenListData();
		game.assets.managerPckFree();

		// A LoadingScreen that disposed itself has already cleared this reference, so a new one is
		// built in that case.
		if (game.mLoadingScreen == null)
		{
			game.mLoadingScreen = new LoadingScreen(game);
		}
		// Phase 1 makes the loading screen load the game pack and then open a NormalGameScreen for
		// the MyListItem given as user param. Both are set before setScreen shows it.
		game.mLoadingScreen.setPhase(1);
		game.mLoadingScreen.setUserParam(clickedActor);
		game.setScreen(game.mLoadingScreen);
		Log.i(TAG, "(MyListItem)(this.clickedActor).index = "
				+ ((MyListItem) (this.clickedActor)).level);
	}

	@Override
	public boolean isLoad()
	{
		return false;
	}

	@Override
	public void render(float delta)
	{
		super.render(delta);
		stage.act();
		stage.draw();
		// Tweens step after drawing, by Gdx.graphics.getDeltaTime() rather than the delta
		// argument.
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void show()
	{
		stage.clear();

		// Actors draw in the order added: the background, then the list, then the top and bottom
		// overlays and the title over it.
		stage.addActor(bgImg);
		stage.addActor(scroll);
		stage.addActor(shardertop);
		stage.addActor(sharderbt);
		stage.addActor(leveltitle);

		// Shown again after the app comes back, so the processors of the last show go first.
		multiplexer.clear();
		// The stage gets input first, so a tap on the list reaches its ClickListener before this
		// screen's own input methods.
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		super.show();

		for (int i = 0; i < items.length; i++)
		{
			// Every row slides to x 0 over half a second. The tween reads its start value on its
			// first update, so the setX below still sets where the slide begins.
			Timeline.createParallel()
					.push(Tween.to(items[i], MoveTweenAccessor.POSITION_X, .5f).target(0).ease(Circ.OUT))
					.start(tweenManager);
			// Even rows start one row-width left of the edge; odd rows start at the right edge.
			items[i].setX(i % 2 == 0 ? -items[i].getWidth() : mScreenW);
		}
	}

	public void showFadeOut()
	{
		// Only the first row's timeline carries the callback. Every slide lasts 0.5 s, so
		// handMENU_CLASS runs as the rows finish leaving.
		Timeline.createParallel()
				.push(Tween.to(items[0], MoveTweenAccessor.POSITION_X, .5f).target(-items[0].getWidth()))
				.setCallback(new TweenCallback()
				{

					@Override
					public void onEvent(int type, BaseTween<?> source)
					{
						handMENU_CLASS();
					}
				}).start(tweenManager);
		// The other rows leave to the side they came in from: even rows to the left, odd rows to
		// the right.
		for (int i = 1; i < items.length; i++)
		{
			Timeline.createParallel()
					.push(Tween.to(items[i], MoveTweenAccessor.POSITION_X, .5f).target(
							i % 2 == 0 ? -items[i].getWidth() : mScreenW)).start(tweenManager);
		}

	}

	@Override
	public void unload()
	{

	}
}
