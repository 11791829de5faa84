/*
 * Plays level 1 end to end by stepping a Device frame by frame under Robolectric, then checks game
 * status, score, saved preferences, intents and logged ad calls. Each test calls openLevel1 or
 * startLevel1, which creates the device, taps through the menu and the level list, and waits on
 * game state with waitFor. That wait steps one frame at a time until a condition holds or a
 * wall-clock deadline passes. board reads the 9 by 7 grid of settled pieces from the BoardElm
 * actor tree, and findSwap tries every neighbouring swap on a copy of their attributes to pick
 * one. drag and tap turn stage points into screen points by flipping y against Device.HEIGHT.
 */
package com.game;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brinodor.to2hd.R;
import com.game.data.GameStatus;
import com.game.data.MyLevelPre;
import com.game.screen.BackBlock;
import com.game.screen.BaseScreen;
import com.game.screen.BoardElm;
import com.game.screen.Element;
import com.game.screen.ElementAttr.eElementAttr;
import com.game.screen.GameCompleteScreen;
import com.game.screen.GameOverScreen;
import com.game.screen.LoadingScreen;
import com.game.screen.NormalGameScreen;
import com.game.screen.PauseScreen;
import com.game.ui.MyGroup;
import com.game.ui.MyProgressBar;
import com.game.ui.MyTopLevelCombo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import phone.Device;

/**
 * Level 1 through the device stand-in: playing, winning, losing, pausing, the ranking button and
 * the app going to the background.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelJobsTest {
	/**
	 * Set by openLevel1, so it stays null if a test fails before that call; tearDown closes it.
	 */
	private Device device;

	@Before
	public void setUp() {
		// Resets the static MyLevelPre instance so that no test starts with one left by an earlier
		// test.
		MyLevelPre.instance = null;
	}

	@After
	public void tearDown() {
		// A test may fail before the device exists, or the device may already be closed.
		if (device != null && !device.isClosed()) {
			device.close();
		}
	}

	@Test
	public void playLevel() {
		NormalGameScreen level = openLevel1();
		assertEquals(GameStatus.READYGO, level.getGameStatus());
		waitFor(5, () -> level.getGameStatus() == GameStatus.TIPS1);
		// A second later the level still shows the tip, so the tip waits for a tap and does not
		// time out.
		device.waitSeconds(1);
		assertEquals(GameStatus.TIPS1, level.getGameStatus());
		device.tap(240, 400);
		waitFor(2, () -> level.getGameStatus() == GameStatus.START);
		Element[][] b = settledBoard(3);
		// The tree holds exactly one BackBlock, at row 0, column 3; findSwap looks for this cell
		// under the actor name "0*3".
		List<Actor> tiles = all(BoardElm.getInstance(), a -> a instanceof BackBlock);
		assertEquals(1, tiles.size());
		assertEquals(0, ((BackBlock) tiles.get(0)).row);
		assertEquals(3, ((BackBlock) tiles.get(0)).col);

		// A swap that makes no line must be undone: the same two Element objects end up back in
		// their cells and no points are scored.
		int[] none = findSwap(b, false);
		Element p1 = b[none[0]][none[1]], p2 = b[none[2]][none[3]];
		drag(b, none);
		// Right after the drag the piece's status is 2, not the 1 that board requires of a settled
		// piece.
		assertEquals(2, p1.getElementStatus());
		b = settledBoard(3);
		assertSame(p1, b[none[0]][none[1]]);
		assertSame(p2, b[none[2]][none[3]]);
		assertEquals(0, level.getScore());
		// The clock runs; no time piece has been cleared yet to add to it.
		assertTrue(timer().getPercent() < 100);

		int[] line = findSwap(b, true);
		p1 = b[line[0]][line[1]];
		p2 = b[line[2]][line[3]];
		drag(b, line);
		// Lines made by the falling pieces are cleared too, a second or more each.
		settledBoard(20);
		// A line of four or more keeps one of its pieces as a special piece.
		assertTrue(!(p1.getParent() instanceof MyGroup) || !(p2.getParent() instanceof MyGroup)
				|| p1.getRange() > 0 || p2.getRange() > 0);
		// The first line, plus any lines the falling pieces make, scores at least 300 points.
		assertTrue(level.getScore() >= 300);
	}

	@Test
	public void winLevel() {
		NormalGameScreen level = openLevel1();
		// Allows 100 seconds of wall-clock time (1e11 ns) to win, not game time.
		long end = System.nanoTime() + 100000000000L;
		while (!(device.screen() instanceof GameCompleteScreen)) {
			assertTrue("level 1 not won in time", System.nanoTime() < end);
			// Tips are dismissed with a tap, followed by 40 frames so the level can move on.
			if (level.getGameStatus() == GameStatus.TIPS1 || level.getGameStatus() == GameStatus.TIPS2) {
				device.tap(240, 400);
				device.frames(40);
			}
			// The board is read only in START, and board still gives null while any piece moves.
			Element[][] b = level.getGameStatus() == GameStatus.START ? board() : null;
			int[] swap = b == null ? null : findSwap(b, true);
			// With no board or no line-making swap, one frame passes and the loop tries again.
			if (swap == null) {
				device.frames(1);
			} else {
				drag(b, swap);
			}
		}
		int score = level.getScore();
		SharedPreferences prefs = prefs();
		assertTrue(score > 0);
		// The won level's keys carry the prefix 0; the lock of the next level is stored under the
		// prefix 1.
		assertEquals(score, prefs.getInt("0score", -1));
		assertEquals(score, prefs.getInt("0bestscore", -1));
		assertEquals(3, prefs.getInt("0star", 0));
		assertFalse(prefs.getBoolean("1lock", true));
		device.waitSeconds(6); // the buttons slide in after the stars
		// Next reuses the same NormalGameScreen object; its current level becomes 1, and the new
		// board has two tiled cells.
		tapButton("mbtnNext");
		assertSame(level, device.screen());
		assertEquals(1, level.getCurrentLevel().level);
		assertEquals(2, all(BoardElm.getInstance(), a -> a instanceof BackBlock).size());
	}

	@Test
	public void loseLevel() {
		NormalGameScreen level = openLevel1();
		waitFor(5, () -> level.getGameStatus() == GameStatus.TIPS1);
		device.tap(240, 400);
		// Nothing is played after the tip, so the clock runs out; the wait allows up to 170
		// seconds for GameOverScreen.
		waitFor(170, () -> device.screen() instanceof GameOverScreen);
		device.waitSeconds(1);
		// Retry restarts the level on the same screen object, at READYGO with score 0.
		tapButton("mbtnRetry");
		assertSame(level, device.screen());
		assertEquals(GameStatus.READYGO, level.getGameStatus());
		assertEquals(0, level.getScore());
	}

	@Test
	public void pause() {
		NormalGameScreen level = startLevel1();
		// Logged ad calls build up over the whole test, so only the change from this count
		// matters.
		int ads = interstitials();
		float left = timer().getPercent();
		tapButton("gamepause");
		assertTrue(device.screen() instanceof PauseScreen);
		// The pause button shows no interstitial.
		assertEquals(ads, interstitials());
		device.waitSeconds(2);
		tapButton("BtnResume");
		assertSame(level, device.screen());
		assertEquals(GameStatus.START, level.getGameStatus());
		// The percent left is within 0.5 of its value before the pause, so the two seconds on the
		// pause screen did not run the clock.
		assertEquals(left, timer().getPercent(), 0.5f);
		// The back key also pauses, but unlike the button it logs one interstitial; a second back
		// returns to the running level.
		device.back();
		assertTrue(device.screen() instanceof PauseScreen);
		assertEquals(ads + 1, interstitials());
		device.back();
		assertSame(level, device.screen());
		assertEquals(GameStatus.START, level.getGameStatus());
	}

	@Test
	public void rankingFromPause() {
		startLevel1();
		tapButton("gamepause");
		// Searches the whole stage tree, since the ranking button can sit inside a group.
		Actor ranking = all(BaseScreen.stage.getRoot(), a -> a instanceof MyTopLevelCombo).get(0);
		tap(ranking);
		Intent intent = device.lastIntent();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", intent.getAction());
		assertEquals(device.activity().getString(R.string.leaderboard_top), intent.getStringExtra("leaderboard_id"));
		// The leaderboard score is 3, the same top level MenuJobsTest expects on a fresh start.
		assertEquals(3, intent.getLongExtra("score", -1));
		device.back();
		waitFor(5, () -> device.screen() instanceof PauseScreen);
	}

	@Test
	public void backgroundDuringLevel() {
		NormalGameScreen level = startLevel1();
		BoardElm board = BoardElm.getInstance();
		// Home then open makes the game pass through LoadingScreen (phase 1) before the pause
		// screen. The level and its BoardElm instance survive the trip.
		device.home();
		device.open();
		assertTrue(device.screen() instanceof LoadingScreen);
		assertEquals(1, ((LoadingScreen) device.screen()).getPhase());
		waitFor(5, () -> device.screen() instanceof PauseScreen);
		tapButton("BtnResume");
		assertSame(level, device.screen());
		assertSame(board, BoardElm.getInstance());
		assertEquals(GameStatus.START, level.getGameStatus());
	}

	/** Starts the app and opens level 1 from the level list, as the start command does. */
	private NormalGameScreen openLevel1() {
		// A fresh device for each test: the app starts, and four seconds pass so the main menu can
		// appear.
		device = new Device().start();
		device.waitSeconds(4);
		// Taps Play at the same point MenuJobsTest's list uses, then waits for the list to slide
		// in.
		device.tap(340, 340);
		device.waitSeconds(2);
		device.tap(240, 205);
		waitFor(5, () -> device.screen() instanceof NormalGameScreen);
		return (NormalGameScreen) device.screen();
	}

	/** Level 1 past its first tip, the board in play. */
	private NormalGameScreen startLevel1() {
		NormalGameScreen level = openLevel1();
		waitFor(5, () -> level.getGameStatus() == GameStatus.TIPS1);
		device.tap(240, 400);
		waitFor(2, () -> level.getGameStatus() == GameStatus.START);
		return level;
	}

	private void waitFor(double seconds, BooleanSupplier done) {
		// The deadline counts real time, so a slow machine runs fewer frames before timing out;
		// for example, 2.5 seconds gives a deadline 2500000000 ns ahead.
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.nanoTime() < end);
			device.frames(1);
		}
	}

	/**
	 * Depth first, in child order. A group that matches is returned without searching its
	 * children; only groups that don't match are searched.
	 */
	private static List<Actor> all(Group group, Predicate<Actor> test) {
		List<Actor> found = new ArrayList<Actor>();
		for (int i = 0; i < group.getChildren().size; i++) {
			Actor a = group.getChildren().get(i);
			if (test.test(a)) {
				found.add(a);
			} else if (a instanceof Group) {
				found.addAll(all((Group) a, test));
			}
		}
		return found;
	}

	/** The actor's centre in screen coordinates. */
	private static Vector2 centre(Actor a) {
		Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		// Stage y grows upward while Device taps count y from the top, so a centre at stage y 100
		// becomes Device.HEIGHT - 100.
		return p.set(p.x, Device.HEIGHT - p.y);
	}

	private void tap(Actor a) {
		Vector2 p = centre(a);
		device.tap(p.x, p.y);
	}

	/** Taps the button drawn with the atlas region of that name. */
	private void tapButton(String region) {
		// Matches an ImageButton whose up image is a TextureRegionDrawable over an AtlasRegion of
		// that name. If none is found, get(0) throws and the test fails.
		tap(all(BaseScreen.stage.getRoot(), a -> a instanceof ImageButton
				&& ((ImageButton) a).getStyle().imageUp instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) ((ImageButton) a).getStyle().imageUp).getRegion() instanceof AtlasRegion
				&& ((AtlasRegion) ((TextureRegionDrawable) ((ImageButton) a).getStyle().imageUp).getRegion()).name
						.equals(region)).get(0));
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("level", Context.MODE_PRIVATE);
	}

	/** The timer bar, the only bar in the stage. */
	private static MyProgressBar timer() {
		// The first MyProgressBar found, in the depth-first order of all.
		return (MyProgressBar) all(BaseScreen.stage.getRoot(), a -> a instanceof MyProgressBar).get(0);
	}

	private int interstitials() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Counts only messages from the GameSDKADV tag that start with showInteristitial.
			if (item.tag.equals("GameSDKADV") && item.msg.startsWith("showInteristitial")) {
				n++;
			}
		}
		return n;
	}

	/** The pieces on the board by [row][column], row 0 at the bottom, or null while any moves. */
	private static Element[][] board() {
		// Indexed [row][column]: 9 rows of 7 columns, 63 cells.
		Element[][] b = new Element[9][7];
		int n = 0;
		// Only Elements whose parent is a MyGroup are counted as board pieces.
		for (Actor e : all(BoardElm.getInstance(), a -> a instanceof Element && a.getParent() instanceof MyGroup)) {
			Element el = (Element) e;
			// Any piece whose status is not 1 means the board is still moving.
			if (el.getElementStatus() != 1) {
				return null;
			}
			b[el.rowIndex][el.columnIndex] = el;
			n++;
		}
		// With fewer than 63 pieces some cells are still empty, so the board is not yet settled.
		return n == 63 ? b : null;
	}

	private Element[][] settledBoard(double seconds) {
		// board is read again, because waitFor keeps no result.
		waitFor(seconds, () -> board() != null);
		return board();
	}

	/**
	 * A swap {row1, col1, row2, col2} that makes a line (or, with line false, none). Lines through
	 * the tiled cell come first, then those below a king in its column or moving it down.
	 */
	private static int[] findSwap(Element[][] b, boolean line) {
		// The swaps are tried on this attribute copy, so the pieces themselves never move. If
		// there are several kings, kr and kc keep the last one found; with none, both stay -1 and
		// add no score.
		eElementAttr[][] a = new eElementAttr[9][7];
		int kr = -1, kc = -1, bestValue = -1;
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 7; c++) {
				a[r][c] = b[r][c].getAttr();
				if (a[r][c] == eElementAttr.KING) {
					kr = r;
					kc = c;
				}
			}
		}
		// The tile bonus applies only while an actor named "0*3" is still on the board.
		boolean tile = BoardElm.getInstance().findActor("0*3") != null;
		int[] best = null;
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 7; c++) {
				// d 0 pairs the cell with its right neighbour, and d 1 pairs it with the cell
				// above.
				for (int d = 0; d < 2; d++) {
					int r2 = r + d, c2 = c + 1 - d;
					if (r2 > 8 || c2 > 6 || !movable(a[r][c]) || !movable(a[r2][c2])) {
						continue;
					}
					// Swaps, looks for lines, then swaps back, leaving a as it was for the next
					// pair.
					eElementAttr t = a[r][c];
					a[r][c] = a[r2][c2];
					a[r2][c2] = t;
					boolean[][] hit = lines(a);
					a[r2][c2] = a[r][c];
					a[r][c] = t;
					// Hitting the tiled cell adds 100, and each hit cell in the king's column
					// below the king adds 10. For example, a king at (5,2) and a line down column
					// 2 at rows 1 to 3 gives 30.
					int value = tile && hit[0][3] ? 100 : 0, count = 0;
					for (int i = 0; i < 9; i++) {
						for (int j = 0; j < 7; j++) {
							count += hit[i][j] ? 1 : 0;
							value += hit[i][j] && j == kc && i < kr ? 10 : 0;
						}
					}
					// Adds 10 more when the king is the upper cell of the pair and the swap makes
					// a line, which moves the king down.
					value += r2 == kr && c2 == kc && d == 1 && count > 0 ? 10 : 0;
					// Only a strictly greater value replaces the best, so the first swap wins a
					// tie. Because bestValue starts at -1, the first matching swap is taken even
					// at 0; null means no swap matches.
					if ((count > 0) == line && value > bestValue) {
						best = new int[] {r, c, r2, c2};
						bestValue = value;
					}
				}
			}
		}
		return best;
	}

	private static boolean movable(eElementAttr attr) {
		// Empty and blocked cells never swap, but a king can.
		return attr != eElementAttr.EMPTY && attr != eElementAttr.BLOCK;
	}

	/** The cells in lines of three or more of one colour. */
	private static boolean[][] lines(eElementAttr[][] a) {
		boolean[][] hit = new boolean[9][7];
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 7; c++) {
				// Only colours, which lie strictly between BEGIN and END, can form lines.
				if (a[r][c].ordinal() <= eElementAttr.BEGIN.ordinal() || a[r][c].ordinal() >= eElementAttr.END.ordinal()) {
					continue;
				}
				// Checks a run of three starting at each cell, so a run of four or more is marked
				// through overlapping starts. c < 5 and r < 7 keep the third cell inside the
				// board.
				if (c < 5 && a[r][c + 1] == a[r][c] && a[r][c + 2] == a[r][c]) {
					hit[r][c] = hit[r][c + 1] = hit[r][c + 2] = true;
				}
				if (r < 7 && a[r + 1][c] == a[r][c] && a[r + 2][c] == a[r][c]) {
					hit[r][c] = hit[r + 1][c] = hit[r + 2][c] = true;
				}
			}
		}
		return hit;
	}

	/**
	 * Drags the first piece of the swap onto the second, in screen coordinates. The cells' centres
	 * are used, as a settled piece may still be sliding there.
	 */
	private void drag(Element[][] b, int[] swap) {
		Vector2 p = cellCentre(b, swap[0], swap[1]), q = cellCentre(b, swap[2], swap[3]);
		device.drag(p.x, p.y, q.x, q.y);
	}

	private static Vector2 cellCentre(Element[][] b, int row, int col) {
		float w = BoardElm.getInstance().getEleWidth();
		// Cells are square with side getEleWidth, measured from the pieces' group. With w 60, row
		// 0 column 3 has its centre at (210, 30) in that group.
		Vector2 p = b[row][col].getParent().localToStageCoordinates(
				new Vector2((col + 0.5f) * w, (row + 0.5f) * w));
		return p.set(p.x, Device.HEIGHT - p.y);
	}
}
