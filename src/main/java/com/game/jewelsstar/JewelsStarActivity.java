/*
 * Hosts the game inside an Android activity. onCreate configures libGDX and creates JewelsStarGame
 * with a main-thread Handler and this activity. It then starts the game, submits the count of
 * unlocked levels as a leaderboard score, flags small displays and posts an interstitial request.
 * The Handler carries messages from the game to the main menu, and the sign-in and alert methods
 * have empty bodies.
 */
package com.game.jewelsstar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.brinodor.to2hd.R;
import com.game.data.Constants;
import com.game.data.MyLevelPre;
import com.game.game.JewelsStarGame;
import com.gamemenu.engine.SDK;

public class JewelsStarActivity extends AndroidApplication {

  public static JewelsStarActivity instance;
  public View surfaceview;
  public static boolean showFullScreen = false;
  public static boolean showBanner = false;

  private static final String TAG = "JewelsStarActivity";

  // Request code we use when invoking other Activities to complete the
  // sign-in flow.
  final int RC_RESOLVE = 5000;
  // Request code when invoking Activities whose result we don't care about.
  final int RC_UNUSED = 5001;

  private boolean Leaderboards = false;

  private boolean Achievements = false;

  /**
   * True unless onCreate flagged a small display; nothing in this class sets the flag back to
   * false.
   */
  public static boolean bFilterModel() {
    return !bSmartScreen;
  }

  private static boolean bSmartScreen = false;
  protected int mRequestedClients = CLIENT_GAMES;
  /**
   * Bit flags combined with OR; CLIENT_ALL is 1|2|4 = 7.
   */
  public static final int CLIENT_GAMES = 1, CLIENT_PLUS = 2,
      CLIENT_APPSTATE = 4, CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS | CLIENT_APPSTATE;

  public static JewelsStarActivity getInstance() {
    return instance;
  }

  protected void beginUserInitiatedSignIn() {

  }

  protected void enableDebugLog(boolean enabled, String tag) {
   
  }

  @Override
  public void exit() {
    super.exit();
  }

  /**
   * Counts unlocked levels from index 0 and stops at the first locked one. Example: unlocked 0 to
   * 2, locked 3, unlocked 4 gives 3; with none locked it returns Constants.listSize.
   */
  public int getTopLevel() {
    MyLevelPre  mLevelPre = MyLevelPre.getIntanse();
    int level = 0 ;
    for (int i = 0; i < Constants.listSize; i++) {
      if (!mLevelPre.getLevelItem(i).lock) {
        level++;
      } else {
        break;
      }
    }
    return level;
  }

  public View getView() {
    return surfaceview;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    instance = this;
    showFullScreen = false;

    AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
    cfg.useGL20 = true;

    cfg.hideStatusBar = true;
    cfg.useAccelerometer = false;
    // The handler field is set when the activity is constructed, before onCreate, so the game gets
    // a Handler bound to the main thread.
    jewelsStar = new JewelsStarGame(h, this);
    initialize(jewelsStar, cfg);

    // onCreate runs on the UI thread, so the runOnUiThread inside pushAccomplishments runs its
    // body at once.
    pushAccomplishments();

    // create a DisplayMetrics object
    DisplayMetrics metrics = new DisplayMetrics();

    // get metrics for the Display
    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

    // device screen width and height
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    // Either dimension alone is enough; a 240 by 400 display also sets the flag.
    if (width == 240 || height == 320) {
      bSmartScreen = true;
    }

    showBanner = false;
    showFullScreen = false;
    // Queued on the main thread, so this runs after onCreate returns; the flag stops it from
    // repeating until onCreate clears it again.
    h.post(new Runnable() {


      @Override
      public void run() {
        if (!showFullScreen) {
          SDK.onShowInteristitial();
          showFullScreen = true;
        }
      }
    });

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The game nulls its static instance at the end of dispose, so this is skipped once disposal
    // has happened.
    if (JewelsStarGame.getGameInstance() != null) {
      JewelsStarGame.getGameInstance().dispose();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  public void onShowLeaderboardsRequested2() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The result goes to onActivityResult, which only calls super, so it is ignored.
        startActivityForResult(com.google.android.gms.games.Leaderboards.getLeaderboardIntent(JewelsStarActivity.this,
            getString(R.string.leaderboard_top)), RC_UNUSED);
      }
    });
  }

  public void onSignInButtonClicked() {
    if (!verifyPlaceholderIdsReplaced()) {
      showAlert("Sample not set up correctly. See README.");
    } else {
      beginUserInitiatedSignIn();
    }
  }

  public void onSignInFailed() {
  }

  public void onSignInSucceeded() {
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  public void pushAccomplishments() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        com.google.android.gms.games.Leaderboards.submitScore(JewelsStarActivity.this,
            getString(R.string.leaderboard_top), getTopLevel());
      }
    });
  }

  protected void reconnectClients(int whichClients) {
  }

  protected void setRequestedClients(int requestedClients) {
    mRequestedClients = requestedClients;
  }

  protected void setSignInMessages(String signingIn, String signInError) {
  }

  protected void showAlert(String message) {
  }

  protected void showAlert(String title, String message) {
  }

  protected void signOut() {
  }

  private JewelsStarGame jewelsStar;

  // Lets the game thread ask the activity's thread to run menu handling
  private Handler h = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Only what == 0 is handled; other messages are ignored.
      switch (msg.what) {
        case 0:
          Log.i(TAG, "handleMessage");
          // jewelsStar is assigned in onCreate before the game exists to post here.
          jewelsStar.handMENU_CLASS();
          break;
      }
    }
  };

  /**
   * Check that all the necessary resource IDs have been filled out.
   */
  boolean verifyPlaceholderIdsReplaced() {

    int ids[] = new int[]{
        R.string.app_id,
        R.string.achievement_top_1,
        R.string.achievement_top_2,
        R.string.achievement_top_3,
        R.string.achievement_top_4,
        R.string.achievement_top_5,
        R.string.leaderboard_top
    };
    for (int id : ids) {
      // Compared ignoring case; the first placeholder found returns false.
      if (getString(id).equalsIgnoreCase("ReplaceMe")) {
        return false;
      }
    }
    return true;
  }

}
