/*
 * Checks the audio manager's gating: nothing plays until setbReady(true), playAudio obeys the
 * music flag while playBgAudio obeys the sound flag, and one Music is kept per file name until
 * dispose. Each test clears the MyLevelPre singleton so no state carries over, and starts a Device
 * with its output discarded. tearDown closes the device unless a test already has.
 */
package com.game.audioManager;

import static org.junit.Assert.*;

import com.badlogic.gdx.audio.Music;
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
public class AudioMngTest {
	private Device device;
	private AudioMng audio;

	@Before
	public void setUp() {
		MyLevelPre.instance = null;
		// The app gives Gdx its audio and files; no frame runs while a test uses its own manager.
		device = new Device(new PrintStream(OutputStream.nullOutputStream())).start();
		audio = new AudioMng();
	}

	@After
	public void tearDown() {
		if (!device.isClosed()) {
			device.close();
		}
	}

	@Test
	public void playsOnlyWhenReadyAndEachKindFollowsItsOwnFlag() {
		// Before setbReady(true), both calls return null rather than a Music.
		assertNull(audio.playAudio("sfx_click.ogg", false));
		assertNull(audio.playBgAudio("bg.ogg", true));
		audio.setbReady(true);
		assertTrue(audio.playAudio("sfx_click.ogg", false).isPlaying());

		// playAudio follows bMusic, playBgAudio follows bSound.
		audio.setbMusic(false);
		assertNull(audio.playAudio("go.ogg", false));
		// The three-argument overload is held back by the same flag.
		assertNull(audio.playAudio("go.ogg", false, true));
		Music bg = audio.playBgAudio("bg.ogg", true);
		assertTrue(bg.isPlaying());
		assertTrue(bg.isLooping());

		audio.setbMusic(true);
		audio.setbSound(false);
		// With bSound off, background music is refused even though bMusic is on again.
		assertNull(audio.playBgAudio("bg.ogg", true));
		assertTrue(audio.playAudio("go.ogg", false).isPlaying());
	}

	@Test
	public void keepsOneMusicPerNameUntilDisposed() {
		audio.setbReady(true);
		Music click = audio.playAudio("sfx_click.ogg", false);
		// Asking again for the same name returns the cached instance, whichever overload is used.
		assertSame(click, audio.playAudio("sfx_click.ogg", false));
		assertSame(click, audio.playAudio("sfx_click.ogg", false, true));
		assertNotSame(click, audio.playAudio("go.ogg", false));

		// dispose drops the singleton, so getInstance builds a new manager.
		audio.dispose();
		// The next manager starts afresh: not ready, so nothing plays.
		assertNotSame(audio, AudioMng.getInstance());
		assertNull(AudioMng.getInstance().playAudio("sfx_click.ogg", false));
	}
}
