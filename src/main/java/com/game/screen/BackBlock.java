/*
 * Draws one background tile of the board as a scene2d group holding one image, named "row*col"
 * (for example "2*5"). An integer state picks the texture. The in-between states step forward by
 * themselves in act, giving three timed chains. LAY3_1 runs through LAY3_2, DARK_3 and DARK_4 and
 * rests at DARK. DARK_1 runs through DARK_2, SHALLOW_1 and SHALLOW_2 and rests at SHALLOW.
 * SHALLOW_3 runs through SHALLOW_4 and ends at SHALLOW_F, which notifies the listener.
 */
package com.game.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.ui.MyImage;

public class BackBlock extends Group {
	private static final String TAG = "BackBlock";

	public static class State {
		public static final int LAY3 = 0;
		public static final int LAY3_1 = 1;
		public static final int LAY3_2 = 2;

		public static final int DARK_3 = 3;
		public static final int DARK_4 = 4;
		public static final int DARK = 5;
		public static final int DARK_1 = 6;
		public static final int DARK_2 = 7;

		public static final int SHALLOW_1 = 8;
		public static final int SHALLOW_2 = 9;
		public static final int SHALLOW = 10;
		public static final int SHALLOW_3 = 11;
		public static final int SHALLOW_4 = 12;

		public static final int SHALLOW_F = 13;
	}

	private MyImage backBlockImg;

	private int state;

	/**
	 * 决定了刹片是否已经被摧毁
	 */
	private boolean bDestoryed = false;

	private BackBlockDestoriedListener listener = null;

	/**
	 * Seconds accumulated since the last automatic step.
	 */
	private float delta;

	public int row;
	public int col;


	public BackBlock(TextureRegion TrBlock, int row, int col) {
		backBlockImg = new MyImage(TrBlock);
		addActor(backBlockImg);
		this.row = row;
		this.col = col;
	  this.setName(row + "*" + col);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		switch (state) {

		// transitional states advance to the next one every 0.15s
		case State.LAY3_1:
		case State.LAY3_2:
		case State.DARK_3:
		case State.DARK_4:
		case State.DARK_1:
		case State.DARK_2:
		case State.SHALLOW_1:
		case State.SHALLOW_2:
		case State.SHALLOW_3:
		case State.SHALLOW_4:

			this.delta += delta;
			// Reset to 0 rather than reduced by 0.15, so each step waits at least 0.15s and at
			// most one step happens per frame; with 0.1s frames a step happens every second frame.
			if (this.delta > 0.15f) {
				this.delta = 0;
				upgrade();

			}
			break;
		}
	}

	public boolean getDestoryed() {
		return bDestoryed;
	}

	public void setBlockState(int state) {
		this.state = state;
	
		switch (state) {
		case State.LAY3:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trlay3));
			break;
		case State.LAY3_1:
			backBlockImg
					.setDrawable(new TextureRegionDrawable(Assets.Trlay32));
			break;
		case State.LAY3_2:
			backBlockImg
					.setDrawable(new TextureRegionDrawable(Assets.Trlay33));
			break;
		case State.DARK_3:
		case State.DARK_2:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trwhite3));
			break;
		// DARK_4 falls through and shares DARK_1's image.
		case State.DARK_4:
			
		case State.DARK_1:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trwhite2));
			break;
		case State.DARK:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trwhite));
			break;
		case State.SHALLOW_1:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trgold3));
			break;
		case State.SHALLOW_2:
		case State.SHALLOW_3:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trgold2));
			break;
		case State.SHALLOW:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trgold));
			break;
			
		case State.SHALLOW_4:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trgold3));
			break;
		// The listener fires each time this state is set, not only the first time; with no
		// listener set, nothing is notified.
		case State.SHALLOW_F:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trgold3));
			if (listener != null) {
				listener.onDestoriedComplete(this);
			}
			break;
		// Any value outside 0 to 13, such as 14 from upgrade on SHALLOW_F, removes the group's
		// children, image included.
		default:
			
			clear();

		}
	}

	public void setDestoryed(boolean bDestoryed) {
		this.bDestoryed = bDestoryed;
	}

	public void setOnDestoriedCompleteListener(BackBlockDestoriedListener listener) {
		this.listener = listener;
	}

	/**
	 * Calling this on a resting state starts the next chain: DARK (5) plus 1 gives DARK_1 (6),
	 * which act then advances.
	 */
	public void upgrade() {
		state += 1;
		setBlockState(state);
	
	}
	

	public interface BackBlockDestoriedListener {
		public void onDestoriedComplete(BackBlock destoriedBlock);
	}

}
