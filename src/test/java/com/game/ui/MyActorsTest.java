/*
 * Plain JUnit tests, without Robolectric or a Device, of four custom actors: MyAnimation's frame
 * lookup after setKeyFrames, MyImage dropping its actions on dispose, MyGroup clearing a cell set
 * twice, and MyImageButton's exit motion.
 */
package com.game.ui;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.screen.BackBlock;

import org.junit.Test;

/** The actors the screens build on, on plain input. */
public class MyActorsTest {
	/**
	 * One empty region shared by every test that needs a texture but never draws.
	 */
	private static final TextureRegion FRAME = new TextureRegion();

	@Test
	public void animationLooksFramesUpInTheArrayItWasLastGiven() {
		TextureRegion a = new TextureRegion(), b = new TextureRegion(), c = new TextureRegion();
		MyAnimation animation = new MyAnimation(0.1f, new TextureRegion[] {a, b, c}, 0, 0, true);
		animation.setKeyFrames(new TextureRegion[] {a, b});
		animation.play();
		// At 0.1 s a frame, 0.25 s gives frame index 2 (0.25 / 0.1 = 2.5), and 2 mod 2 = 0 in the
		// two-frame array.
		animation.act(0.25f);
		// The third tick of a two-frame loop is its first frame again.
		assertSame(a, animation.getKeyFrame(0.25f, true));
	}

	@Test
	public void imageDisposeDropsItsActions() {
		MyImage image = new MyImage(FRAME);
		image.addAction(Actions.moveTo(10, 10, 1));
		image.dispose();
		assertEquals(0, image.getActions().size);
	}

	@Test
	public void removingABackBlockRemovesEveryEntryOfItsCell() {
		MyGroup group = new MyGroup();
		group.setBackBlockSize(9, 7);
		group.setBackBlockIndexValue(2, 3, new BackBlock(FRAME, 2, 3));
		// The same cell is set twice, so removal must clear both entries before getBackBlock
		// returns null.
		group.setBackBlockIndexValue(2, 3, new BackBlock(FRAME, 2, 3));
		group.removeBackBlock(2, 3);
		assertNull(group.getBackBlock(2, 3));
	}

	@Test
	public void buttonLeavesAtTheSpeedOfItsMove() {
		MyImageButton button = new MyImageButton(FRAME, FRAME);
		button.setSrcXY(0, 0);
		button.setDstXY(100, 0);
		button.setEffectActionOutStyle();
		// After act(1) the button is expected halfway along its 0 to 100 path.
		button.act(1);
		assertEquals(50, button.getX(), 0.01f);
	}
}
