package com.game.screen;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.data.MyLevelPre;
import com.game.screen.ElementAttr.eElementAttr;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Device;

/** The board of level 1 while it waits on its first tip (no hints, no timer). Row 0 is the bottom. */
@RunWith(RobolectricTestRunner.class)
public class BoardElmTest {
	private Device device;
	private NormalGameScreen screen;
	private BoardElm board;
	/** The board's group of live pieces. */
	private Group pieces;

	@Before
	public void setUp() {
		MyLevelPre.instance = null;
		device = new Device(new PrintStream(OutputStream.nullOutputStream())).start();
		screen = NormalGameScreenTest.openLevelOne(device);
		board = BoardElm.getInstance();
		for (Actor a : board.getChildren()) {
			if (a instanceof Group && ((Group) a).getChildren().size > 0
					&& ((Group) a).getChildren().first() instanceof Element) {
				pieces = (Group) a;
			}
		}
	}

	@After
	public void tearDown() {
		if (!device.isClosed()) {
			device.close();
		}
	}

	@Test
	public void newAndReshuffledBoardsAreFullWithoutALineInTheLevelsFourTypes() {
		for (int shuffle = 0; shuffle <= 20; shuffle++) {
			for (Element[] row : settledGrid()) {
				for (Element e : row) {
					// Level 1 is in the first quarter: the first four colours only.
					assertTrue(e.getAttr().name(), e.getAttr().ordinal() >= 1 && e.getAttr().ordinal() <= 4);
				}
			}
			board.refreshElement();
		}
	}

	@Test
	public void aSwapMakingNoLineGoesBackAndOneMakingALineClearsItAndRefills() {
		Element[][] before = settledGrid();
		int[] s = findSwap(before, false);
		board.swapElePosition(s[0], s[1], s[2], s[3], true);
		Element[][] after = waitSettled();
		assertTrue(Arrays.deepEquals(before, after));

		s = findSwap(after, true);
		board.swapElePosition(s[0], s[1], s[2], s[3], true);
		Element[][] refilled = waitSettled();
		assertTrue(screen.getScore() > 0);
		int fresh = 0;
		for (Element[] row : refilled) {
			for (Element e : row) {
				fresh += Arrays.asList(after[e.rowIndex]).contains(e) ? 0 : 1;
			}
		}
		assertTrue(fresh >= 3);
	}

	private Element[][] waitSettled() {
		for (int i = 0; i < 600; i++) {
			device.frames(1);
			boolean settled = pieces.getChildren().size == 63;
			for (Actor a : pieces.getChildren()) {
				settled &= ((Element) a).getElementStatus() == 1 && a.getActions().size == 0;
			}
			if (settled) {
				break;
			}
		}
		return settledGrid();
	}

	/** The pieces by cell: one settled piece in each cell, drawn at its cell, and no line of three. */
	private Element[][] settledGrid() {
		Element[][] grid = new Element[9][7];
		float w = board.getEleWidth();
		for (Actor a : pieces.getChildren()) {
			Element e = (Element) a;
			assertEquals(1, e.getElementStatus());
			assertNull("two pieces in one cell", grid[e.rowIndex][e.columnIndex]);
			assertEquals(e.columnIndex * w, e.getX(), 1);
			assertEquals(e.rowIndex * w, e.getY(), 1);
			grid[e.rowIndex][e.columnIndex] = e;
		}
		assertEquals(63, pieces.getChildren().size);
		assertFalse(hasLine(attrs(grid)));
		return grid;
	}

	/**
	 * The first swap of two different colours above row 2 that makes a line, or that makes none.
	 * Lines stay clear of the bottom row, where level 1's tile lies.
	 */
	private static int[] findSwap(Element[][] grid, boolean line) {
		eElementAttr[][] a = attrs(grid);
		for (int r = 3; r < 9; r++) {
			for (int c = 0; c < 7; c++) {
				for (int[] d : new int[][] {{0, 1}, {1, 0}}) {
					int r2 = r + d[0], c2 = c + d[1];
					if (r2 > 8 || c2 > 6 || a[r][c] == a[r2][c2]) {
						continue;
					}
					eElementAttr t = a[r][c];
					a[r][c] = a[r2][c2];
					a[r2][c2] = t;
					boolean made = hasLine(a);
					a[r2][c2] = a[r][c];
					a[r][c] = t;
					if (made == line) {
						return new int[] {r, c, r2, c2};
					}
				}
			}
		}
		throw new AssertionError("no such swap");
	}

	private static eElementAttr[][] attrs(Element[][] grid) {
		eElementAttr[][] a = new eElementAttr[9][7];
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 7; c++) {
				a[r][c] = grid[r][c].getAttr();
			}
		}
		return a;
	}

	/** Three equal colours in a row or a column (EMPTY, BLOCK and KING make no line). */
	private static boolean hasLine(eElementAttr[][] a) {
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 7; c++) {
				boolean colour = a[r][c].ordinal() < eElementAttr.END.ordinal();
				if (colour && c < 5 && a[r][c] == a[r][c + 1] && a[r][c] == a[r][c + 2]
						|| colour && r < 7 && a[r][c] == a[r + 1][c] && a[r][c] == a[r + 2][c]) {
					return true;
				}
			}
		}
		return false;
	}
}
