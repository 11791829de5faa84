package com.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.screen.MyTimeout;

/**
 * A horizontal bar, used two ways.
 * Timer bar (bTimer true): total is the level time in seconds and n the seconds left below which
 * it warns. While started, act takes the frame time off the time left; below n seconds the bar
 * shows its warning fill and calls the warn listener every WARN_TICK seconds, and at 0 it stops
 * and calls the timeout listener. getPercent is the time left in percent of total (over 100 after
 * a time bonus).
 * Score bar (bTimer false): addPercent adds points, n points making one percent. When it is full
 * every further addPercent calls the timeout listener.
 * A bar inside the stage is drawn by the stage; render draws only a bar that is in no group.
 */
public class MyProgressBar extends Actor {

    public interface PerChangeListener {
        void perChangeTask(float per);
    }

    private static final float WARN_TICK = 0.5f;
    private TextureRegion bgTr;
    private TextureRegion fillTr;
    private TextureRegion warnFillTr;
    private TextureRegion partTr = new TextureRegion();
    private boolean bTimer;
    private float totalTime;
    private float leftTime;
    private float warnTime;
    private float pointsPerPercent;
    private float percent;
    private boolean bStart = false;
    private boolean bWarn = false;
    private float warnTickTime = 0;
    private int warnCount = 0;
    private MyTimeout timeoutListener;
    private PerChangeListener perChangeListener = null;
    private PerChangeListener warnListener = null;

    public MyProgressBar(float x, float y, float width, float height, TextureRegion bgTr,
                         TextureRegion fillTr, TextureRegion warnFillTr, int total, int n,
                         MyTimeout timeoutListener, boolean bTimer) {
        setPosition(x, y);
        setSize(width, height);
        this.bgTr = bgTr;
        this.fillTr = fillTr;
        this.warnFillTr = warnFillTr;
        this.timeoutListener = timeoutListener;
        this.bTimer = bTimer;
        if (bTimer) {
            totalTime = total;
            leftTime = total;
            warnTime = n;
            percent = 100;
        } else {
            pointsPerPercent = n;
            percent = 0;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!bTimer || !bStart) {
            return;
        }
        leftTime = Math.max(0, leftTime - delta);
        changePercent(leftTime * 100 / totalTime);
        if (leftTime == 0) {
            bStart = false;
            if (timeoutListener != null) {
                timeoutListener.timoutTaskRunnable(this, delta);
            }
            return;
        }
        if (leftTime <= warnTime) {
            bWarn = true;
            warnTickTime -= delta;
            if (warnTickTime <= 0) {
                warnTickTime += WARN_TICK;
                warnCount++;
                if (warnListener != null) {
                    warnListener.perChangeTask(percent);
                }
            }
        } else {
            endWarn();
        }
    }

    public void addPercent(int points) {
        changePercent(Math.min(100, percent + points / pointsPerPercent));
        if (percent >= 100 && timeoutListener != null) {
            timeoutListener.timoutTaskRunnable(this, 0);
        }
    }

    public void addTime(float time) {
        leftTime += time;
        changePercent(leftTime * 100 / totalTime);
        if (leftTime > warnTime) {
            endWarn();
        }
    }

    private void changePercent(float per) {
        if (per != percent) {
            percent = per;
            if (perChangeListener != null) {
                perChangeListener.perChangeTask(percent);
            }
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (bgTr != null) {
            batch.draw(bgTr, getX(), getY(), getWidth(), getHeight());
        }
        float per = Math.max(0, Math.min(100, percent)) / 100;
        TextureRegion tr = bWarn ? warnFillTr : fillTr;
        if (tr != null && per > 0) {
            // The fill shows the left part of its region, not the whole region squeezed.
            partTr.setRegion(tr, 0, 0, Math.round(tr.getRegionWidth() * per), tr.getRegionHeight());
            batch.draw(partTr, getX(), getY(), getWidth() * per, getHeight());
        }
    }

    /**
     * When the time left rises above the warning level, an odd number of warn calls is evened out
     * with one more, so the toggled warning is taken away again.
     */
    private void endWarn() {
        if (bWarn && warnCount % 2 == 1 && warnListener != null) {
            warnListener.perChangeTask(percent);
        }
        bWarn = false;
        warnCount = 0;
        warnTickTime = 0;
    }

    public float getPercent() {
        return percent;
    }

    public void render(SpriteBatch sb) {
        if (getParent() == null) {
            draw(sb, 1f);
        }
    }

    public void setPerChangeListener(PerChangeListener perChangeListener) {
        this.perChangeListener = perChangeListener;
    }

    public void setStart(boolean bStart) {
        this.bStart = bStart;
    }

    public void setTimeoutListener(MyTimeout timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    public void setWarnListener(PerChangeListener warnListener) {
        this.warnListener = warnListener;
    }

    public void start() {
        bStart = true;
    }

    public void stop() {
        bStart = false;
    }
}
