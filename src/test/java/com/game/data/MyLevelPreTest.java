/*
 * Checks the level store in three ways: the static blockData table is filled from the lvN keys of
 * the assets' blockdata.json, a fresh store has only indexes 0 to 2 unlocked with empty records,
 * and changeLevelItem saves a whole LevelItem so that a new singleton reads it back. setUp resets
 * both statics, instance and blockData, before starting the device.
 */
package com.game.data;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Device;

@RunWith(RobolectricTestRunner.class)
public class MyLevelPreTest {
	private Device device;

	@Before
	public void setUp() {
		MyLevelPre.instance = null;
		// Static, so an earlier test may have filled it already.
		MyLevelPre.blockData = new int[Constants.listSize][][];
		device = new Device(new PrintStream(OutputStream.nullOutputStream())).start();
	}

	@After
	public void tearDown() {
		if (!device.isClosed()) {
			device.close();
		}
	}

	@Test
	public void loadsTheRowsOfEveryLevelFromItsOneBasedKey() throws Exception {
		// The returned instance is not used; the call only triggers loading blockData.
		MyLevelPre.getIntanse();
		JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/data/blockdata.json"))));
		for (int i = 0; i < Constants.listSize; i++) {
			// Array index i holds key lv(i+1), so index 0 is lv1 and the last index is
			// lv(listSize).
			JSONArray rows = json.getJSONArray("lv" + (i + 1));
			assertNotNull("level " + i, MyLevelPre.blockData[i]);
			assertEquals(rows.length(), MyLevelPre.blockData[i].length);
			for (int r = 0; r < rows.length(); r++) {
				for (int c = 0; c < rows.getJSONArray(r).length(); c++) {
					assertEquals("level " + i, rows.getJSONArray(r).getInt(c), MyLevelPre.blockData[i][r][c]);
				}
			}
		}
		// lv1: one tile in the middle of the bottom row.
		assertArrayEquals(new int[] {0, 0, 0, 1, 0, 0, 0}, MyLevelPre.blockData[0][8]);
	}

	@Test
	public void firstRunUnlocksTheFirstThreeLevelsOnly() {
		MyLevelPre pre = MyLevelPre.getIntanse();
		for (int i = 0; i < 3; i++) {
			LevelItem item = pre.getLevelItem(i);
			assertFalse(item.lock);
			assertEquals(0, item.score + item.bestscore + item.starNum);
		}
		// Index 3, the fourth level, is the first one locked.
		assertTrue(pre.getLevelItem(3).lock);
	}

	@Test
	public void unlockingAPlayedLevelKeepsItsRecord() {
		LevelItem played = new LevelItem();
		// level is the 0-based index that getLevelItem(4) reads back.
		played.level = 4;
		played.score = 500;
		played.bestscore = 900;
		played.lock = true;
		played.starNum = 2;
		MyLevelPre.getIntanse().changeLevelItem(played);

		// As a won level unlocks the next one: read it, unlock it, write it back.
		LevelItem next = MyLevelPre.getIntanse().getLevelItem(4);
		next.lock = false;
		MyLevelPre.getIntanse().changeLevelItem(next);

		// Dropping the singleton makes the next getIntanse read what was saved rather than an
		// object already in memory.
		MyLevelPre.instance = null;
		LevelItem read = MyLevelPre.getIntanse().getLevelItem(4);
		assertFalse(read.lock);
		// The record survives the second write because next was read back whole and only its lock
		// was changed.
		assertEquals(500, read.score);
		assertEquals(900, read.bestscore);
		assertEquals(2, read.starNum);
	}
}
