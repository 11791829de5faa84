/*
 * Checks getElementTypeNum at both edges of each 70-level band: indexes 0-69 give 4 piece types,
 * 70-139 give 5, 140-209 give 6 and 210-279 give 7.
 */
package com.game.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListSeletorScreenTest {
	@Test
	public void elementTypesGrowByOneEachQuarterOfTheList() {
		// Level indexes are 0-based: levels 1-70 are 0-69.
		int[] levels = {0, 69, 70, 139, 140, 209, 210, 279};
		int[] types = {4, 4, 5, 5, 6, 6, 7, 7};
		for (int i = 0; i < levels.length; i++) {
			assertEquals("level index " + levels[i], types[i], ListSeletorScreen.getElementTypeNum(levels[i]));
		}
	}
}
