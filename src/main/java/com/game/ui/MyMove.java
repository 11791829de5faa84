package com.game.ui;

/**
 * Moves an actor between a source point (its resting place) and a destination point.
 */
public interface MyMove {

    public void setDstXY(float xdst, float ydst);

    public void setEffectActionInStyle();

    public void setEffectActionOutStyle();

    public void setSrcXY(float xsrc, float ysrc);
}
