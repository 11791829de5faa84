/*
 * Starts the app on a Device under Robolectric for each test, with the device's printed lines sent
 * to a buffer, and waits for the main menu to appear and slide in. The tests tap screen points and
 * read the results from several places: screen lines in that buffer, GameSDKADV log messages, the
 * music that AudioMng holds (read by reflection), stage actors and the last intent sent. Level
 * progress is written straight through MyLevelPre and then checked in the level list after the
 * device restarts.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.SnapshotArray;
import com.brinodor.to2hd.MainActivity;
import com.brinodor.to2hd.R;
import com.game.audioManager.AudioMng;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.screen.BaseScreen;
import com.game.screen.ListSeletorScreen;
import com.game.screen.MainMenuScreen;
import com.game.screen.NormalGameScreen;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import phone.Device;

/** The launcher, the main menu and the level list, through the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	/**
	 * Collects what the device prints; screens reads the lines that start with "screen: ".
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Device device;

	@Before
	public void setUp() {
		MyLevelPre.instance = null;
		// autoflush is on, so each line reaches out before a test reads it.
		device = new Device(new PrintStream(out, true)).start();
		menu();
	}

	@After
	public void tearDown() {
		if (!device.isClosed()) {
			device.close();
		}
	}

	@Test
	public void startShowsMenuWithMusicAndAds() throws Exception {
		assertTrue(out.toString().contains("activity FruitSplash created"));
		assertTrue(device.activity() instanceof MainActivity);
		// Exactly two screens so far: loading, then the menu.
		assertEquals(List.of("LoadingScreen", "MainMenuScreen"), screens());
		assertTrue(menuSlidIn());
		assertTrue(AudioMng.getInstance().getbReady());
		assertTrue(music("bg.ogg").isPlaying());
		// The menu asks for a banner with the argument 2000 and for at least one interstitial.
		assertTrue(sdkLog().contains("showBanner 2000"));
		assertTrue(sdkLog().stream().anyMatch(m -> m.startsWith("showInteristitial")));
	}

	@Test
	public void playShowsLevelList() {
		list();
		// The list holds 280 rows.
		assertEquals(280, rows().size);
	}

	@Test
	public void lockedRowStaysUnlockedRowOpensLevel() {
		list();
		for (int i = 0; i < 4; i++) {
			// On a fresh start, row 3 is the first of the first four rows to be locked.
			assertEquals(i == 3, row(i).bLock);
		}
		// A tap here leaves the list showing; the tap at 465 opens level 2, through LoadingScreen.
		device.tap(240, 595);
		device.waitSeconds(1);
		assertTrue(device.screen() instanceof ListSeletorScreen);
		device.tap(240, 465);
		waitFor(NormalGameScreen.class);
		List<String> shown = screens();
		assertEquals(List.of("ListSeletorScreen", "LoadingScreen", "NormalGameScreen"),
				shown.subList(shown.size() - 3, shown.size()));
		assertEquals(2, ((NormalGameScreen) device.screen()).getCurrentLevel().level);
	}

	@Test
	public void soundBoxMutesAndRestartsMusic() throws Exception {
		// One tap on the same point turns off both music and sound and stops bg.ogg; a second tap
		// brings all three back.
		device.tap(246, 552);
		assertFalse(AudioMng.getInstance().getbMusic());
		assertFalse(AudioMng.getInstance().getbSound());
		assertFalse(music("bg.ogg").isPlaying());
		device.tap(246, 552);
		assertTrue(AudioMng.getInstance().getbMusic());
		assertTrue(AudioMng.getInstance().getbSound());
		assertTrue(music("bg.ogg").isPlaying());
	}

	@Test
	public void moreAsksAdsThenMenuReturns() throws Exception {
		// Keeps the skin of the first menu build, read from a private field, to check later that
		// its textures were freed.
		Field skin = MainMenuScreen.class.getDeclaredField("skin");
		skin.setAccessible(true);
		TextureAtlas first = ((Skin) skin.get(device.screen())).getAtlas();
		int before = sdkLog().size();
		device.tap(340, 440);
		device.waitSeconds(2);
		List<String> asked = sdkLog().subList(before, sdkLog().size());
		// More logs exactly these two calls, in this order.
		assertEquals(List.of("showMore", "showInteristitial 0"), asked);
		assertTrue(device.screen() instanceof MainMenuScreen);
		assertTrue(menuSlidIn());
		// The menu is built again, and the textures of the first build are freed.
		assertTrue(first.getTextures().isEmpty());
	}

	@Test
	public void rateOpensStoreAndBackReturns() {
		device.tap(414, 552);
		device.waitSeconds(1.5);
		Intent intent = device.lastIntent();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.brinodor.to2hd", intent.getData().toString());
		// The store view puts the app in the background until back is pressed.
		assertTrue(device.inBackground());
		device.back();
		menu();
		assertFalse(device.inBackground());
	}

	@Test
	public void rateWithNoStoreOnThePhoneKeepsTheMenu() {
		// With this Robolectric setting, starting an activity that no app handles throws, so the
		// rate tap leaves the game on the menu.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		device.tap(414, 552);
		device.waitSeconds(2.2);
		assertFalse(device.inBackground());
		assertTrue(device.screen() instanceof MainMenuScreen);
		assertTrue(menuSlidIn());
	}

	@Test
	public void rankingOpensLeaderboardWithTopLevel() {
		device.tap(330, 550);
		device.waitSeconds(1.5);
		Intent intent = device.lastIntent();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", intent.getAction());
		assertEquals(device.activity().getString(R.string.leaderboard_top), intent.getStringExtra("leaderboard_id"));
		assertEquals(3L, intent.getLongExtra("score", -1));
		device.back();
		menu();
		assertTrue(menuSlidIn());
	}

	@Test
	public void backLeavesListThenGame() {
		list();
		device.back();
		menu();
		assertTrue(menuSlidIn());
		device.back();
		// Back on the main menu logs onBackPress and closes the app.
		assertTrue(sdkLog().contains("onBackPress"));
		assertTrue(device.isClosed());
	}

	@Test
	public void progressKeptAfterRestart() {
		// Each item is saved with lock false, so level 3 becomes unlocked while level 4 stays
		// locked.
		progress(0, 1200, 3);
		progress(3, 700, 1);
		// Closing and reopening the device shows that the rows come from saved progress.
		device.close();
		device.open();
		menu();
		list();
		assertRow(0, false, 1200, 3);
		assertRow(2, false, 0, 0);
		assertRow(3, false, 700, 1);
		assertRow(4, true, 0, 0);
	}

	@Test
	public void backgroundReturnsToList() {
		list();
		ListSeletorScreen before = (ListSeletorScreen) device.screen();
		int shown = screens().size();
		device.home();
		device.open();
		waitFor(ListSeletorScreen.class);
		assertSame(before, device.screen());
		assertEquals(List.of("LoadingScreen", "ListSeletorScreen"), screens().subList(shown, screens().size()));
		// The list's texture pack is still loaded when the list comes back.
		assertTrue(device.game().assets.managerPck.isLoaded("data/list/list.pack"));
	}

	/** Waits for the main menu and for its buttons to slide in. */
	private void menu() {
		waitFor(MainMenuScreen.class);
		// 1.3 seconds lets the menu buttons finish sliding in.
		device.waitSeconds(1.3);
	}

	/** Main menu Play, then waits for the list to slide in. */
	private void list() {
		device.tap(340, 340);
		waitFor(ListSeletorScreen.class);
		device.waitSeconds(0.6);
	}

	private void waitFor(Class<?> screen) {
		// Allows up to 600 frames; the message names the screen that was shown instead.
		for (int i = 0; i < 600 && !screen.isInstance(device.screen()); i++) {
			device.frames(1);
		}
		assertTrue("screen " + device.screen(), screen.isInstance(device.screen()));
	}

	/** The screens the phone showed, in order. */
	private List<String> screens() {
		List<String> shown = new ArrayList<String>();
		for (String line : out.toString().split("\n")) {
			if (line.startsWith("screen: ")) {
				// Drops the 8 characters of "screen: ".
				shown.add(line.substring(8).trim());
			}
		}
		return shown;
	}

	private List<String> sdkLog() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameSDKADV")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@SuppressWarnings("unchecked")
	private static Music music(String name) throws Exception {
		Field map = AudioMng.class.getDeclaredField("audioMap");
		map.setAccessible(true);
		// Reads the private audioMap; a name that was never loaded gives null.
		return ((Map<String, Music>) map.get(AudioMng.getInstance())).get(name);
	}

	/** Play, More and the control row are back on screen. */
	private static boolean menuSlidIn() {
		int onScreen = 0;
		for (Actor actor : BaseScreen.stage.getActors()) {
			// Counts top-level buttons and tables left of x 480. Exactly three means Play, More
			// and the control row are on screen; actors slid out sit at x 480 or beyond.
			if ((actor instanceof MyImageButton || actor instanceof Table) && actor.getX() < 480) {
				onScreen++;
			}
		}
		return onScreen == 3;
	}

	/** The rows of the level list. */
	private static SnapshotArray<Actor> rows() {
		for (Actor actor : BaseScreen.stage.getActors()) {
			if (actor instanceof ScrollPane) {
				// The ScrollPane's widget is the level list, whose children are the rows in list
				// order.
				return ((Group) ((ScrollPane) actor).getWidget()).getChildren();
			}
		}
		// null when no ScrollPane is on stage, so row then throws.
		return null;
	}

	private static MyListItem row(int index) {
		return (MyListItem) rows().get(index);
	}

	private static void progress(int level, int best, int stars) {
		LevelItem item = new LevelItem();
		item.level = level;
		item.score = best;
		item.bestscore = best;
		item.starNum = stars;
		// Saves the item as the progress of that level.
		MyLevelPre.getIntanse().changeLevelItem(item);
	}

	private static void assertRow(int index, boolean lock, int best, int stars) {
		MyListItem row = row(index);
		assertEquals(lock, row.bLock);
		assertEquals(best, row.bestScore);
		assertEquals(stars, row.starCount);
	}
}
