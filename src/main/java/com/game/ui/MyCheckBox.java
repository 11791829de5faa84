/*
 * A CheckBox that exposes its checked state as a boolean value and implements MyMove with empty
 * methods, so it can be handled like the other MyMove widgets but never moves.
 */
package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class MyCheckBox extends CheckBox implements MyMove{

    public MyCheckBox(String text, Skin skin, String styleName) {
        super(text, skin, styleName);
    }

    public MyCheckBox(String text, Skin skin, String styleName, boolean isChecked) {
        super(text, skin, styleName);
        super.setChecked(isChecked);
    }

    public boolean getValue(){
        return super.isChecked();
    }

    /**
     * Does nothing: source and destination points and the in and out effects are all ignored here.
     */
    @Override
    public void setDstXY(float xdst, float ydst) {

    }

    @Override
    public void setEffectActionInStyle() {

    }

    @Override
    public void setEffectActionOutStyle() {

    }

    @Override
    public void setSrcXY(float xsrc, float ysrc) {

    }

    public void setValue(boolean isChecked){
        super.setChecked(isChecked);
    }
}
