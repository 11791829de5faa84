package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.assets.Assets;

/**
 * Ranking button: the rank image with the highest unlocked level to its right, drawn with the
 * game atlas digits. Its size is the rank image's height and the width of both.
 */
public class MyTopLevelCombo extends Group {

    public MyTopLevelCombo(int topLevel) {
        MyImage rank = new MyImage(Assets.Trrank);
        this.addActor(rank);
        float w = Assets.Arnumber.getRegionWidth() / 10 * 3;
        float h = Assets.Arnumber.getRegionHeight();
        MyNumberCombination number = new MyNumberCombination(topLevel, Assets.Arnumber, 3,
                rank.getWidth(), (rank.getHeight() - h) / 2, w, h, false);
        this.addActor(number);
        this.setSize(rank.getWidth() + w, rank.getHeight());
    }
}
