/*
 * Shows a full-screen loading picture while a pack of assets loads, then moves on to the next
 * screen. The phase set before show() picks the pack. Phase 0 loads the start pack and leads to
 * MainMenuScreen. Any other phase loads the game pack and opens a NormalGameScreen for the
 * MyListItem given through setUserParam. When bscreenListHaveData() is true, setCurrentScreen is
 * used instead. On the path that builds a new screen, this screen disposes its textures and clears
 * game.mLoadingScreen, so the next caller must create a fresh one.
 */
package com.game.screen;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.game.JewelsStarGame;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.ui.MyImage;
import com.game.ui.MyListItem;
import com.gamemenu.engine.SDK;

public class LoadingScreen extends BaseScreen {
    private static final String TAG = "LoadingScreen";

    private JewelsStarGame game;
    private MyImage loadingImg, loadingBgImg;
    private InputMultiplexer multiplexer;
    private Object userParam;
    /**
     * Owned by this screen: loaded in the constructor and freed in dispose().
     */
    private Texture TTloadingBg, TTloading;

    private int imgy = 0, imgx = 0;

    private int phase = 0;

    public LoadingScreen(JewelsStarGame game) {
        this.game = game;

        TTloadingBg = new Texture(Gdx.files.internal("data/bg/loadingBg.png"));
        loadingBgImg = new MyImage(new TextureRegion(TTloadingBg));
        loadingBgImg.setSize(mScreenW, mScreenH);

        TTloading = new Texture(Gdx.files.internal("data/bg/loading.png"));
        loadingImg = new MyImage(new TextureRegion(TTloading));
        loadingImg.setPosition((mScreenW - loadingImg.getWidth()) / 2, (mScreenH - loadingImg.getHeight()) / 2);

        multiplexer = new InputMultiplexer();
        // Only the stage takes input; this screen's own key methods are not added to the
        // multiplexer.
        multiplexer.addProcessor(stage);
    }

    @Override
    public void dispose() {
        super.dispose();

        TTloadingBg.dispose();
        TTloading.dispose();
        Log.i(TAG, "dispose");
    }

    @Override
    public BaseScreen getInstance() {
        return null;
    }

    public int getPhase() {
        return phase;
    }

    public Object getUserParam() {
        return userParam;
    }

    @Override
    public boolean handle(Event event) {
        return super.handle(event);
    }

    @Override
    public void hide() {
        super.hide();
        drawFlag = 0;
    }

    @Override
    public boolean isLoad() {
        return Assets.bLoadingScreen();
    }

    @Override
    public boolean keyDown(int keycode) {
        Log.i(TAG, "LoadingScreen arg0 =" + keycode);
        // Reports BACK as handled and lets every other key pass.
        return keycode == Keys.BACK;
    }

    @Override
    public boolean keyUp(int keycode) {
        Log.i(TAG, "LoadingScreen arg0 =" + keycode);
        return keycode == Keys.BACK;
    }

    /**
     * Static, so it is set on the first render of any LoadingScreen, and the logged time counts
     * from then, across later loading screens too.
     */
    private static long time = 0;

    /**
     * Counts the frames drawn while loading; show() and hide() reset it.
     */
    private static int drawFlag = 0;

    @Override
    public void render(float delta) {
        // The loading picture is drawn only once Assets reports its own images ready.
        if (isLoad()) {
            stage.draw();
            drawFlag++;
        }

        if (time == 0) {
            time = System.currentTimeMillis();
        } else {
            Log.i(TAG, "longdingtime = " + (System.currentTimeMillis() - time));
        }
        // Polled once per frame; the branch runs on the frame where update() reports the pack
        // done.
        if (game.assets.managerPck.update())
        {
            game.assets.managerPck.finishLoading();
            if (this.phase == 0) {
                if (game.bscreenListHaveData()) {
                    game.setCurrentScreen();
                } else {
                    game.assets.loadMainMenuScreenImg();
                    game.setScreen(game.mMainMenuScreen = new MainMenuScreen(game));
                    // Freed after the switch; clearing the game's reference makes the next loading
                    // request build a new screen.
                    dispose();
                    game.mLoadingScreen = null;
                }

                // Background music starts only if the sound pack has also finished by this frame.
                // The ready flag keeps it from starting twice.
                if (game.assets.managerSound.update()) {
                    if (!AudioMng.getInstance().getbReady()) {
                        AudioMng.getInstance().setbReady(true);
                        AudioMng.getInstance().playBgAudio("bg.ogg", true);
                    }
                }
                // The banner call runs on the Android UI thread; the static flag keeps it from
                // being shown again.
                game.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!JewelsStarActivity.showBanner) {
                            SDK.onShowBanner();
                            JewelsStarActivity.showBanner = true;
                        }
                    }
                });
            } else {
                game.assets.loadNormalImg();
                if (game.bscreenListHaveData()) {
                    game.setCurrentScreen();
                } else {
                    dispose();
                    game.mLoadingScreen = null;
                    // The user param must be the chosen level's MyListItem, as
                    // ListSeletorScreen.handMENU_CLASS passes it.
                    game.setNormalGameScreen(new NormalGameScreen(game, (MyListItem) this
                            .getUserParam()));
                    game.setScreen(game.mNormalGameScreen);
                }
            }
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public void setUserParam(Object user) {
        this.userParam = user;
    }

    @Override
    public void show() {
        stage.clear();
        stage.addActor(loadingBgImg);
        stage.addActor(loadingImg);

        Gdx.input.setInputProcessor(multiplexer);
        super.show();

        drawFlag = 0;
        // setPhase must be called before this screen is shown, because the phase decides here
        // which pack starts loading.
        if (this.getPhase() == 0) {
            game.assets.loadPack();
        } else {
            game.assets.loadPack1();
        }
        Log.i(TAG, "show");
    }

    @Override
    public void unload() {

    }

}
