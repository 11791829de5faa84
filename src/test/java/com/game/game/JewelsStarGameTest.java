package com.game.game;

import static org.junit.Assert.*;

import com.badlogic.gdx.Screen;
import com.game.data.MyLevelPre;
import com.game.screen.BaseScreen;
import com.game.screen.MainMenuScreen;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import phone.Device;

@RunWith(RobolectricTestRunner.class)
public class JewelsStarGameTest {
	private Device device;
	private JewelsStarGame game;
	private Screen menu;

	/** A screen on the running game's stack that tells whether it was disposed. */
	private static class Probe extends BaseScreen {
		boolean disposed;

		@Override
		public boolean isLoad() {
			return false;
		}

		@Override
		public BaseScreen getInstance() {
			return this;
		}

		@Override
		public void unload() {
		}

		@Override
		public void dispose() {
			disposed = true;
		}
	}

	@Before
	public void setUp() {
		MyLevelPre.instance = null;
		device = new Device(new PrintStream(OutputStream.nullOutputStream())).start();
		device.waitSeconds(4);
		game = device.game();
		menu = game.getScreen();
		assertTrue(menu instanceof MainMenuScreen);
	}

	@After
	public void tearDown() {
		if (!device.isClosed()) {
			device.close();
		}
	}

	@Test
	public void setScreenPushesAndGoingBackPopsAndDisposesTheTop() {
		Probe a = new Probe(), b = new Probe();
		game.setScreen(a);
		game.setScreen(b);
		assertSame(b, game.getScreen());

		// a is already in the list: going back to it pops and disposes b.
		game.setScreen(a);
		assertSame(a, game.getScreen());
		assertTrue(b.disposed);
		assertFalse(a.disposed);

		// Back shows the screen below the top.
		game.onBackPressed();
		assertSame(menu, game.getScreen());
		assertTrue(a.disposed);
	}

	@Test
	public void goBackToScreenDisposesEveryScreenAboveIt() {
		Probe a = new Probe(), b = new Probe(), c = new Probe();
		game.setScreen(a);
		game.setScreen(b);
		game.setScreen(c);

		game.goBackToScreen(a);
		assertSame(a, game.getScreen());
		assertTrue(b.disposed && c.disposed);
		assertFalse(a.disposed);
		game.onBackPressed();
		assertSame(menu, game.getScreen());
	}

	@Test
	public void backWithOneScreenDisposesTheGameAndClosesTheApp() {
		// The loading screen that came first is not kept, so the menu is alone on the stack.
		game.onBackPressed();
		device.frames(2);
		assertTrue(device.isClosed());
		assertNull(JewelsStarGame.getGameInstance());
		// Disposed once, by the backend as the activity finishes.
		assertEquals(1, ShadowLog.getLogsForTag("exit game").size());
	}
}
