package com.game.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.assets.Assets;

/**
 * The image of one board piece, drawn at its region size (one cell) with its own position, scale
 * and colour. The scale pivots on the bottom-left corner.
 */
public class ElementAttr extends Actor {

	/**
	 * The colours lie strictly between BEGIN and END; new pieces are drawn from that range.
	 * EMPTY, BLOCK and KING lie outside it.
	 */
	public enum eElementAttr {
		BEGIN,
		RED_TRI,
		BLUE_RECT,
		RED_HEX,
		YELLOW_HEX,
		WHITE_SHP,
		YELLOW_RECT,
		GREEN_TRI,
		END,
		EMPTY,
		BLOCK,
		KING
	}

	private TextureRegion region;

	public ElementAttr(eElementAttr attr) {
		switch (attr) {
		case RED_TRI:
			region = Assets.Trj1;
			break;
		case BLUE_RECT:
			region = Assets.Trj2;
			break;
		case RED_HEX:
			region = Assets.Trj3;
			break;
		case YELLOW_HEX:
			region = Assets.Trj4;
			break;
		case WHITE_SHP:
			region = Assets.Trj5;
			break;
		case YELLOW_RECT:
			region = Assets.Trj6;
			break;
		case GREEN_TRI:
			region = Assets.Trj7;
			break;
		case BLOCK:
			region = Assets.Trj8;
			break;
		default:
			// EMPTY shows nothing; a KING is drawn by Element itself.
			region = null;
			break;
		}
		if (region != null) {
			setSize(region.getRegionWidth(), region.getRegionHeight());
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (region == null) {
			return;
		}
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation());
	}
}
