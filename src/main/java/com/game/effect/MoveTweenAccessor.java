/*
 * Tween Engine accessor that reads and writes scene2d Actor properties chosen by the tween type:
 * x, y, both, rotation, scale, or alpha under FADE_OUT. getValues fills the engine's buffer from
 * the actor and returns how many slots it used. setValues writes the interpolated values back in
 * the same slot order.
 */
package com.game.effect;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class MoveTweenAccessor implements TweenAccessor {
	
	private static final String TAG = "MoveTweenAccessor";

	public static final int COLOR = 6;
	
	public static final int FADE_OUT = 4;
	public static final int OPACITY = 5;
	public static final int POSITION_X = 1;
	public static final int POSITION_XY = 3;
	public static final int POSITION_Y = 2;
	public static final int ROTATION = 8;
	public static final int SCALE = 7;
	
	@Override
	public int getValues(Object target, int tweenType,
			float[] returnValues) {
		
		// Most types use one slot; POSITION_XY and SCALE use two, x then y.
		int n = 1;
		
		switch (tweenType) {
			case POSITION_X: {
				returnValues[0] = ((Actor) target).getX();
				break;
			}
			case POSITION_Y: {
				returnValues[0] = ((Actor) target).getY();
				break;
			}
			case POSITION_XY: {
				returnValues[0] = ((Actor) target).getX();
				returnValues[1] = ((Actor) target).getY();
				n = 2;
				break;
			}
			case ROTATION: {
				returnValues[0] = ((Actor) target).getRotation();
				break;
			}
			
			case SCALE: {
				returnValues[0] = ((Actor) target).getScaleX();
				returnValues[1] = ((Actor) target).getScaleY();
				n = 2;
				break;
			}
			
			case FADE_OUT:{
				returnValues[0] = ((Actor) target).getColor().a;
				break;
			}
			// COLOR, OPACITY and any other id land here: -1 is returned, or an AssertionError is
			// thrown when assertions are enabled.
			default : {
				assert (false);
				n = -1;
				break;
			}
			
		}
		
		return n;
	}

	@Override
	public void setValues(Object target, int tweenType,
			float[] newValues) {
		
		switch (tweenType) {
		case POSITION_X:
			((Actor)target).setX(newValues[0]);
			break;
		case POSITION_Y:
			((Actor)target).setY(newValues[0]);
			break;
		case POSITION_XY:
			((Actor)target).setX(newValues[0]);
			((Actor)target).setY(newValues[1]);
			break;
		case ROTATION:
			((Actor)target).setRotation(newValues[0]);
			break;
		case SCALE:
			((Actor)target).setScaleX(newValues[0]);
			((Actor)target).setScaleY(newValues[1]);
			break;
		case FADE_OUT:
			// Only alpha changes; the actor's RGB stays as it was.
			Color color = ((Actor)target).getColor(); 
			color.a =  newValues[0];
			((Actor)target).setColor(color);
			break;
		default : assert (false);break;
		}
	}
	
}
