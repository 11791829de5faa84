/*
 * Builds one row of a level-select list as a Group: a background button, the level number or a
 * lock icon, the best score or a question mark, and three stars filled according to starCount. The
 * whole layout is built in the constructor from Assets regions chosen by style, so style must be a
 * valid index into those arrays. The public fields keep the row's data for callers; totalTime is
 * never set here.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;

public class MyListItem extends Group {

    private static final String TAG = "MyListItem";
    public boolean bLock;
    public int level;
    public int starCount;
    public int bestScore;
    public int lastScore;
    public int totalTime;
    public int style;//style
    public int elementTypeNum;//关卡元素的种类数
    ImageButton imgLevelSet;
    Table bestScoreSet;
    Table lastScoreSet;

    public MyListItem(boolean bLock, int level, int lastScore, int bestScore, int starCount,
                      float x, float width, float height, int style, int elementTypeNum) {
        this.setX(x);
        this.bLock = bLock;
        this.level = level;//关卡索引从0计（0便是第一关）
        this.lastScore = lastScore;
        this.bestScore = bestScore;
        this.starCount = starCount;
        this.style = style;
        this.elementTypeNum = elementTypeNum;
        this.setSize(width, height);

        //默认就是没有被选中的状态
        imgLevelSet = new ImageButton(new TextureRegionDrawable(Assets.lockbgTr[style]));
        float x1 = this.getX();
        float y1 = this.getY();
        imgLevelSet.setPosition(x1, y1);
        imgLevelSet.setSize(this.getWidth(), this.getHeight());
        this.addActor(imgLevelSet);

        //目前返回的数字要保证是从第一关计起
        float x2 = imgLevelSet.getX()+30;
        float y2;
        if(!bLock) {
            // Only the local parameter changes; the level field keeps the zero-based index, so
            // level 0 is shown as 1.
            level += 1;
            y2 = y1 + (imgLevelSet.getHeight() - Assets.Arnumber.getRegionHeight()) / 2;
            this.addActor(new MyNumberCombination(level, Assets.levelTr[style], 3, x2, y2, 40, Assets.levelTr[style].getRegionHeight(), false));
        } else {
            y2 = y1 + (imgLevelSet.getHeight() - Assets.Trlocklv.getRegionHeight()) / 2;
            MyImage image = new MyImage(Assets.Trlocklv);
            image.setPosition(x2, y2);
            this.addActor(image);
        }
        // The score sits 80 px right of the level column and 20 px lower; the locked question mark
        // adds the 20 back to stay on the level's line.
        x2 += 80;
        y2 -= 20;
        if(!bLock) {
            this.addActor(new MyNumberCombination(bestScore, Assets.scoreTr[style], 6, x2, y2, 80, Assets.levelTr[style].getRegionHeight(), false));
        } else {
            MyImage image = new MyImage(Assets.questionTr[style]);
            image.setPosition(x2, y2+20);
            this.addActor(image);
        }
        // Stars start 105 px right of the score column, and each following star is placed one star
        // width further right.
        x2 += 105;
        //关卡是否被锁的显示问题
        TextureRegion regionStar = null;
        // Star k (1 to 3) is filled when starCount > k - 1 and the level is unlocked; e.g.
        // starCount 2 fills the first two stars. Locked rows always show empty stars.
        if(starCount > 0 && !bLock) {
            regionStar = Assets.starTr;
        }else {
            regionStar = Assets.unStarTr[style];
        }
        Image imgStar = new Image(regionStar);
        // Stars are centered vertically against the background button's height.
        y2 = this.getY() + (imgLevelSet.getHeight() - imgStar.getHeight()) / 2;
        imgStar.setPosition(x2, y2);
        this.addActor(imgStar);

        if(starCount > 1&& !bLock) {
            regionStar = Assets.starTr;
        }else {
            regionStar = Assets.unStarTr[style];
        }
        Image imgStar1 = new Image(regionStar);
        x2 = x2+ imgStar1.getWidth();
        imgStar1.setPosition(x2, y2);
        this.addActor(imgStar1);

        if(starCount > 2&& !bLock) {
            regionStar = Assets.starTr;
        }else {
            regionStar = Assets.unStarTr[style];
        }
        Image imgStar2 = new Image(regionStar);
        x2 = x2+ imgStar2.getWidth();
        imgStar2.setPosition(x2, y2);
        this.addActor(imgStar2);
    }


    public boolean getLock(){
        return bLock;
    }
}
