package com.game.screen;

import static org.junit.Assert.*;

import com.game.data.GameStatus;
import com.game.data.MyLevelPre;
import com.game.ui.MyListItem;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Device;

@RunWith(RobolectricTestRunner.class)
public class NormalGameScreenTest {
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
	public void starsFollowTheTimeLeftWithLooserThresholdsForLaterQuarters() {
		NormalGameScreen screen = openLevelOne(device);
		// Level 1 (150 s) waits on its first tip with the timer held. A time bonus, its tween run to
		// the end, sets the time left: 1.5 s a percent.
		float[] percents = {61, 60, 51, 50, 41, 40, 31, 30, 16, 15, 11, 10};
		// Stars for level indexes 69 | 71, 139 | 141, 209 | 211 at each percent.
		String[] stars = {"333333", "233333", "233333", "222333", "222333", "122223", "122223", "111222",
				"111222", "111112", "111112", "111111"};
		MyListItem item = screen.getCurrentLevel();
		float left = 150;
		for (int p = 0; p < percents.length; p++) {
			screen.addTimeStyle2(percents[p] * 1.5f - left);
			left = percents[p] * 1.5f;
			screen.tweenManager.update(2);
			String got = "";
			for (int level : new int[] {69, 71, 139, 141, 209, 211}) {
				item.level = level;
				got += screen.caluCompleteStarNum(item);
			}
			assertEquals("at " + percents[p] + "% left", stars[p], got);
		}
	}

	/** Menu, Play, the row of level 1; returns its screen once it waits on the first tip. */
	static NormalGameScreen openLevelOne(Device device) {
		device.waitSeconds(4);
		device.tap(340, 340);
		device.waitSeconds(2);
		device.tap(240, 205);
		for (int i = 0; i < 900 && !(device.screen() instanceof NormalGameScreen
				&& ((NormalGameScreen) device.screen()).getGameStatus() == GameStatus.TIPS1); i++) {
			device.frames(1);
		}
		NormalGameScreen screen = (NormalGameScreen) device.screen();
		assertEquals(GameStatus.TIPS1, screen.getGameStatus());
		return screen;
	}
}
