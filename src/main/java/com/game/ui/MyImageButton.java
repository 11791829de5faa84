/*
 * An ImageButton that slides between a home point (src) and an exit point (dst) using two-second
 * MoveToActions. The in effect jumps to dst and moves back to src. The out effect jumps to src,
 * moves to dst, then runs the completion task if one is set. It also keeps a clicked flag and a
 * direction for callers. The points should be set before an effect starts, since src defaults to
 * the position at construction.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MyImageButton extends ImageButton implements MyMove {

    public enum ActionDirection {
        left,
        right,
        down,
        up,
    }
    private float xdst = 0;//目标退出坐标
    private float ydst = 0;
    private float xsrc = 0;//入场返回点
    private float ysrc = 0;

    /**
     * Only stored; nothing in this class reads it.
     */
    private ActionDirection direction;
    private boolean bClicked = false;//默认没被点击
    private Runnable completedTask = null;

    public MyImageButton(TextureRegion tr, TextureRegion trDown){
        this(new TextureRegionDrawable(tr),
                new TextureRegionDrawable(trDown));
    }
    public MyImageButton(Drawable imageUp, Drawable imageDown) {
        super(imageUp, imageDown);
        // Captures the position at construction, before any caller has placed the button; setSrcXY
        // overrides it.
        xsrc = this.getX();
        ysrc = this.getY();
    }

    public boolean getClicked(){
        return this.bClicked;
    }

    public float getDstY()
    {
        return ydst;
    }

    public float getSrcX()
    {
        return xsrc;
    }

    public float getSrcY()
    {
        return ysrc;
    }

    public void setActionDirection(ActionDirection direction) {
        this.direction = direction;
    }


    public void setClicked(boolean b){
        this.bClicked = b;
    }

    public void setCompletedTask(Runnable completedTask) {
        this.completedTask = completedTask;
    }
    @Override
    public void setDstXY(float xdst, float ydst) {
        this.xdst = xdst;
        this.ydst = ydst;
    }

    @Override
    public void setEffectActionInStyle() {
        MoveToAction mvAction1 = new MoveToAction();
        this.setX(xdst);
        this.setY(ydst);
        mvAction1.setPosition(xsrc, ysrc);
        mvAction1.setDuration(2f);
        this.addAction(Actions.sequence(mvAction1));
    }

    @Override
    public void setEffectActionOutStyle() {
        this.setX(xsrc);
        this.setY(ysrc);
        MoveToAction mvAction1 = new MoveToAction();
        mvAction1.setPosition(xdst, ydst);
        mvAction1.setDuration(2f);
        // The task runs only after the move finishes, as the second step of the sequence.
        if(completedTask != null){
            this.addAction(Actions.sequence(mvAction1,Actions.run(completedTask)));
        }else{
            this.addAction(Actions.sequence(mvAction1));
        }
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        // Also scales the inner Image by the same factor.
        this.getImage().setScale(scale);
    }
    @Override
    public void setSrcXY(float xsrc, float ysrc) {
        this.xsrc = xsrc;
        this.ysrc = ysrc;
    }

}
