/*
 * Builds two images for a board element and keeps them in this group until they leave the screen.
 * addActor2 picks the texture pair from the element's attribute and places both images at the
 * element's position. render then steps each child with act2 using the current time and drops any
 * child that has moved off screen.
 */
package com.game.effect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.game.assets.Assets;
import com.game.screen.BaseScreen;
import com.game.screen.Element;
import com.game.screen.ElementAttr;
import com.game.ui.MyImage;

public class MyFall extends Group {
	private static final String TAG = "MyFall";
	
	public MyFall(float x, float y, float w, float h) {
		setPosition(x, y);
		setSize(w, h);
	}
	
	/**
	 * The two images differ in texture and in the last constructor argument, 0 or 1; attributes
	 * outside the seven listed add nothing.
	 */
	public void addActor2(Element element){
		MyImage actor = null;
		MyImage actor2 = null;
		switch (element.attribute) {
		case RED_TRI:
			actor = new MyImage(Assets.Trj11, element.rowIndex, element.columnIndex, 0);
			actor2 = new MyImage(Assets.Trj12, element.rowIndex, element.columnIndex, 1);
			break;
		case BLUE_RECT:
			actor = new MyImage(Assets.Trj21, element.rowIndex, element.columnIndex, 0);
			actor2 = new MyImage(Assets.Trj22, element.rowIndex, element.columnIndex, 1);
			break;
		//黄色长方体
		case YELLOW_RECT:
			actor = new MyImage(Assets.Trj61, element.rowIndex, element.columnIndex, 0);
			actor2 = new MyImage(Assets.Trj62, element.rowIndex, element.columnIndex, 1);
			break;
		//绿色三角形
		case GREEN_TRI:
			actor = new MyImage(Assets.Trj71, element.rowIndex, element.columnIndex, 0);
			actor2 = new MyImage(Assets.Trj72, element.rowIndex, element.columnIndex, 1);
			break;
		case YELLOW_HEX:
			actor = new MyImage(Assets.Trj41, element.rowIndex, element.columnIndex, 0);
			actor2 = new MyImage(Assets.Trj42, element.rowIndex, element.columnIndex, 1);
			break;
		case RED_HEX:
			actor = new MyImage(Assets.Trj31, element.rowIndex, element.columnIndex, 0);
			actor2 = new MyImage(Assets.Trj32, element.rowIndex, element.columnIndex, 1);
			break;
		case WHITE_SHP:
			actor = new MyImage(Assets.Trj51, element.rowIndex, element.columnIndex, 0);
			actor2 = new MyImage(Assets.Trj52, element.rowIndex, element.columnIndex, 1);
			break;
		default:
			return;
		}
		actor.setPosition(element.getX(), element.getY());
		actor2.setPosition(element.getX(), element.getY());
		
		this.addActor(actor);
		this.addActor(actor2);
	}
	
	/**
	 * Every child is cast to MyImage, so only images added through addActor2 may live in this
	 * group. Nothing is drawn here; children are only stepped and culled.
	 */
	public void render(SpriteBatch batch) {
		synchronized (this) {
			// One timestamp for the whole pass steps every child to the same moment.
			long time = System.currentTimeMillis();
			SnapshotArray<Actor> listActor = this.getChildren();
			for (int index = 0; index < listActor.size; ++index) {
				MyImage tmpActor = (MyImage) listActor.get(index);
				if (tmpActor != null) {
					tmpActor.act2(time);
					// A child is culled once it is fully past either side edge or below y = -180.
					if (tmpActor.getX() > BaseScreen.mScreenW || tmpActor.getX() + tmpActor.getWidth() < 0
							|| tmpActor.getY() < -180) {
						this.removeActor(tmpActor);
						// The next child slid into this slot.
						--index;
					}

				}
			}
		}
	}
}
