/*
 * Checks getTopLevel, which counts unlocked levels from index 0 up to the first locked one. It
 * starts at 3 on a first run, stays at 3 while index 3 is locked even if later levels are open,
 * and reaches listSize once every level is unlocked. unlock writes only the lock field of one
 * level.
 */
package com.game.jewelsstar;

import static org.junit.Assert.*;

import com.game.data.Constants;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Device;

@RunWith(RobolectricTestRunner.class)
public class JewelsStarActivityTest {
	private Device device;

	@Before
	public void setUp() {
		MyLevelPre.instance = null;
		device = new Device(new PrintStream(OutputStream.nullOutputStream())).start();
	}

	@After
	public void tearDown() {
		if (!device.isClosed()) {
			device.close();
		}
	}

	@Test
	public void topLevelCountsUnlockedLevelsUpToTheFirstLockedOne() {
		JewelsStarActivity activity = (JewelsStarActivity) device.activity();
		assertEquals(3, activity.getTopLevel());

		// Level 3 stays locked: the unlocked levels 4 and 5 after it are not counted.
		unlock(4);
		unlock(5);
		assertEquals(3, activity.getTopLevel());
		unlock(3);
		// Opening index 3 joins a run of 0 through 5, so the count jumps from 3 to 6.
		assertEquals(6, activity.getTopLevel());

		for (int i = 6; i < Constants.listSize; i++) {
			unlock(i);
		}
		assertEquals(Constants.listSize, activity.getTopLevel());
	}

	private static void unlock(int level) {
		LevelItem item = new LevelItem();
		item.level = level;
		// Passes LOCK with false for item.level, which means unlocked; the other fields of item
		// stay at their defaults.
		MyLevelPre.getIntanse().changeLevelItemSingle(item, MyLevelPre.LOCK, false);
	}
}
