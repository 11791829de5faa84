/*
 * Runs the game's screens as a back stack on top of libGDX's Game. create shows a loading screen.
 * After that, every setScreen call both switches the displayed screen and updates screenList: a
 * screen not yet listed is pushed, while showing a listed one pops and disposes the top entry.
 * Loading screens are shown but never pushed. A static instance, set in create and cleared in
 * dispose, lets screens and the activity reach the game.
 */
package com.game.game;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.screen.BaseScreen;
import com.game.screen.BlockGameScreen;
import com.game.screen.GameCompleteScreen;
import com.game.screen.GameOverScreen;
import com.game.screen.ListSeletorScreen;
import com.game.screen.LoadingScreen;
import com.game.screen.MainMenuScreen;
import com.game.screen.NormalGameScreen;
import com.game.screen.PauseScreen;
import com.game.screen.PuzzleGameScreen;

import java.util.ArrayList;
import java.util.List;

public class JewelsStarGame extends Game {
  private static String TAG = "JewelsStarGame";

  public LoadingScreen mLoadingScreen;
  public MainMenuScreen mMainMenuScreen;
  public ListSeletorScreen mListSeletorScreen;
  public PuzzleGameScreen mPuzzleGameScreen;
  public NormalGameScreen mNormalGameScreen;
  public BlockGameScreen mBlockGameScreen;
  public GameCompleteScreen mGameCompleteScreen;
  public PauseScreen mPauseScreen;
  public GameOverScreen mGameOverScreen;

  /**
   * Null until the end of create and again after dispose; the activity's onDestroy checks it for
   * null before disposing.
   */
  private static JewelsStarGame gameInstance = null;

  /**
   * Shown screens, oldest first, with the last entry on display; null until the first setScreen
   * and after clearScreenListData or dispose.
   */
  private List<BaseScreen> screenList;

  public JewelsStarGame(Handler h, Activity activity) {

    handler = h;
    this.activity = activity;
  }

  public static JewelsStarGame getGameInstance() {
    return gameInstance;
  }

  private Handler handler;

  public Activity activity;

  public Assets assets;

  public static void printGameHeap(String tag) {
    long nativeheap = Gdx.app.getNativeHeap();
    long javaheap = Gdx.app.getJavaHeap();
    Log.i(tag, "nativeSize = " + nativeheap + ", javaSize = " + javaheap);
  }

  public boolean bscreenListHaveData() {
    return screenList != null && screenList.size() != 0;
  }

  /**
   * The list must not be null here, so check bscreenListHaveData first; the next setScreen builds
   * a fresh list.
   */
  public void clearScreenListData() {
    for (int i = 0; i < screenList.size(); i++) {
      screenList.get(i).dispose();
    }
    screenList = null;

  }

  @Override
  public void create() {
    assets = new Assets();
    new AudioMng();
    mLoadingScreen = new LoadingScreen(this);
    mLoadingScreen.setPhase(0);
    setScreen(mLoadingScreen);

    gameInstance = this;
    // Lets the Android back key reach the game's input handling, where BaseScreen.keyUp routes it
    // to onBackPressed, instead of closing the activity.
    Gdx.input.setCatchBackKey(true);
  }

  @Override
  public void dispose() {
    // The stage is static and shared by all screens; nulling it lets the next BaseScreen
    // constructor create a new one.
    if (BaseScreen.stage != null) {
      BaseScreen.stage.dispose();
      BaseScreen.stage = null;
    }
    super.dispose();
    screenList = null;
    AudioMng.getInstance().dispose();
    assets.dispose();
    Gdx.app.exit();
    printGameHeap("exit game");
    gameInstance = null;
  }

  public Handler getHandler() {
    return handler;
  }

  /**
   * Walks from the top down, disposing and removing each entry that is not the target, then shows
   * the new top. Example: with [menu, selector, game, pause], goBackToScreen(selector) drops pause
   * and game and shows selector. If the target is not listed, every entry is removed.
   */
  public void goBackToScreen(Screen screen) {

    for (int i = screenList.size() - 1; i >= 0; i--) {
      Screen mScreen = screenList.get(i);
      if (mScreen == screen) {
        // Uses setCurrentScreen instead of setScreen, because setScreen would find the target in
        // the list and pop it.
        setCurrentScreen();
        break;
      } else {
        screenList.get(i).dispose();
        screenList.remove(i);
      }
    }
  }

  public void handMENU_CLASS() {
    mMainMenuScreen.handMENU_CLASS();
  }

  public void initScreenList() {
    if (screenList == null) {
      screenList = new ArrayList<BaseScreen>();
    }
  }

  /**
   * With two or more screens, shows the one below the top; setScreen finds it in the list and pops
   * the top. With one screen or none, the app exits, and the backend disposes the game as the
   * activity finishes. Always returns false.
   */
  public boolean onBackPressed() {

    if (AudioMng.getInstance() != null)
      AudioMng.getInstance().playAudio("sfx_click.ogg", false);

    if (screenList != null && screenList.size() > 1) {
      setScreen(screenList.get(screenList.size() - 2));
    } else {
      Gdx.app.exit();
    }

    return false;
  }

  @Override
  public void pause() {
    super.pause();
    printGameHeap("xxx xpause");
    
  }

  @Override
  public void render() {
	  try{
    super.render();
	  }
	  catch(Exception e){
		  e.printStackTrace();
	  }
  }

  @Override
  public void resume() {
    if (mLoadingScreen == null) {
      mLoadingScreen = new LoadingScreen(this);
    }
    // Phase 0 when leaving the main menu or level list, phase 1 from any other screen; if the
    // loading screen is already showing, its phase is kept.
    if (getScreen() instanceof MainMenuScreen
        || getScreen() instanceof ListSeletorScreen) {
      mLoadingScreen.setPhase(0);
    } else {
      if (!(getScreen() instanceof LoadingScreen)) {
        mLoadingScreen.setPhase(1);
      }
    }
    setScreen(mLoadingScreen);
    super.resume();
    printGameHeap("xxx resume");
  }

  public void setBlockGameScreen(BlockGameScreen mBlockGameScreen) {
    this.mBlockGameScreen = mBlockGameScreen;
  }

  /**
   * Shows the top of the stack without touching the list, so the list must hold at least one
   * screen. When it leaves the loading screen, that screen is disposed and its field nulled, so
   * resume builds a new one.
   */
  public void setCurrentScreen() {
    Screen lastScreen = super.getScreen();
    if (lastScreen instanceof LoadingScreen) {
      lastScreen.dispose();
      mLoadingScreen = null;
    }
    super.setScreen(screenList.get(screenList.size() - 1));
  }

  public void setGameCompleteScreen(GameCompleteScreen mGameCompleteScreen) {
    this.mGameCompleteScreen = mGameCompleteScreen;
  }

  public void setGameOverScreen(GameOverScreen mGameOverScreen) {
    this.mGameOverScreen = mGameOverScreen;
  }

  public void setListSeletorScreen(ListSeletorScreen mListSeletorScreen) {
    this.mListSeletorScreen = mListSeletorScreen;
  }

  public void setMainMenuScreen(MainMenuScreen mMainMenuScreen) {
    this.mMainMenuScreen = mMainMenuScreen;
  }

  public void setNormalGameScreen(NormalGameScreen mNormalGameScreen) {
    this.mNormalGameScreen = mNormalGameScreen;
  }

  public void setPauseScreen(PauseScreen mPauseScreen) {
    this.mPauseScreen = mPauseScreen;
  }

  public void setPuzzleGameScreen(PuzzleGameScreen mPuzzleGameScreen) {
    this.mPuzzleGameScreen = mPuzzleGameScreen;
  }

  /**
   * Example: with [menu, selector, game], setScreen(selector) shows selector, finds it listed and
   * pops game, giving [menu, selector]; setScreen(pause) instead appends pause. Only one entry is
   * popped however deep the match is.
   */
  @Override
  public void setScreen(Screen screen) {

    super.setScreen(screen);
    initScreenList();
    boolean isExist = false;
    for (int i = 0; i < screenList.size(); i++) {
      Screen nowScreen = screenList.get(i);
      if (nowScreen.equals(screen)) {
        isExist = true;
        break;
      }
    }

    if (isExist) {
      screenList.get(screenList.size() - 1).dispose();
      screenList.remove(screenList.size() - 1);
    } else {
      // Any other screen must extend BaseScreen, or the cast throws ClassCastException.
      if (!(screen instanceof LoadingScreen)) {
        screenList.add((BaseScreen) screen);
      }
    }

  }
}
