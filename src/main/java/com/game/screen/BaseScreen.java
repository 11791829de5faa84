/*
 * Gives every screen empty or false-returning versions of the Screen and InputProcessor callbacks,
 * plus game hooks for subclasses to override; isLoad, getInstance and unload stay abstract. All
 * screens draw into one static Stage, created by the first constructor and disposed and cleared by
 * JewelsStarGame.dispose. Each screen owns its own TweenManager. A released Android back key is
 * routed to the game's onBackPressed.
 */
package com.game.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.data.Constants;
import com.game.data.GameStatus;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyListItem;

public abstract class BaseScreen extends ClickListener implements InputProcessor, Screen {

  public abstract boolean isLoad();

  // 基于分辨率的适配
  public static int mScreenW = Constants.SCREEN_W;
  public static int mScreenH = Constants.SCREEN_H;

  public static Stage stage;
  public TweenManager tweenManager = new TweenManager();

  public BaseScreen() {
    // Runs on every screen construction, not only the first.
    Tween.registerAccessor(Actor.class, new MoveTweenAccessor());
    if (stage == null) {
       stage = new Stage(mScreenW, mScreenH, false);
    }
  }

  public void addPercent(int addNumber) {

  }

  // 遊戲中對加時的處理
  public void addTime(float x, float y, float addTime) {

  }

  // 遊戲中對加時的處理
  public void addTimeStyle2(float addTime) {

  }

  public boolean back() {
    // Needs a live game instance, which is null before create finishes and after dispose; the
    // result is always false, as onBackPressed returns.
    return JewelsStarGame.getGameInstance().onBackPressed();
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    super.clicked(event, x, y);

  }

  @Override
  public void dispose() {

  }

  public void gameRetry() {

  }

  public void gameStartNextLevel() {

  }

  /**
   * Returns null by default, like getGameStatus below; callers must handle null for screens that
   * don't override these.
   */
  public MyListItem getCurrentLevel() {
    return null;
  }

  // 共享GameStatus，方便傳值操作
  public GameStatus getGameStatus() {

    return null;
  }

  public abstract BaseScreen getInstance();

  // 共享获取暂停次数
  public int getPauseNum() {
    return 0;
  }

  public int getScore() {
    return 0;
  }

  @Override
  public boolean handle(Event e) {
    return false;
  }

  @Override
  public void hide() {

  }

  @Override
  public boolean keyDown(int keycode) {
    return false;
  }

  @Override
  public boolean keyTyped(char character) {
    return false;
  }

  @Override
  public boolean keyUp(int keycode) {
    // Returns onBackPressed's result, always false, so the key is reported as not handled; with no
    // game instance the key is ignored.
    if (keycode == Keys.BACK) {
      if (JewelsStarGame.getGameInstance() != null) {
        return JewelsStarGame.getGameInstance().onBackPressed();
      }

    }
    return false;
  }

  @Override
  public boolean mouseMoved(int screenX, int screenY) {
    return false;
  }

  @Override
  public void pause() {

  }

  @Override
  public void render(float delta) {

  }

  @Override
  public void resize(int width, int height) {
  }

  @Override
  public void resume() {

  }

  // 共享runGameCompleteTask
  public void runGameCompleteTask() {

  }

  @Override
  public boolean scrolled(int amount) {
    return false;
  }

  public void setScore(int mScore) {

  }

  @Override
  public void show() {

  }

  // 共享showBringDownWormsTips
  public void showBringDownWormsTips() {

  }

  // 共享timeoutTask
  public void timeoutTask() {

  }

  public void timeoutTaskPre(GameStatus gameStatus) {

  }

  public abstract void unload();

  @Override
  public boolean touchDown(int x, int y, int pointer, int button) {
    return false;
  }

  @Override
  public boolean touchDragged(int screenX, int screenY, int pointer) {
    return false;
  }

  @Override
  public boolean touchUp(int x, int y, int pointer, int button) {
    return false;
  }

}
