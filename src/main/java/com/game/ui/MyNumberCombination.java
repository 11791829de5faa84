package com.game.ui;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.audioManager.AudioMng;

/**
 * A number drawn from a digit strip: ten equal cells, 0 to 9 from left to right. The digits are
 * centred in the box given to the constructor and shrink (never grow) so that digitCount of them
 * fit in it. A counting combination (bCount) moves its shown value up to a new number over
 * COUNT_TIME instead of jumping.
 */
public class MyNumberCombination extends Actor {

    private static final float COUNT_TIME = 1f;// seconds a count takes
    private TextureRegion[] digitTr;
    private int digitCount;
    private boolean bCount;
    private int number;// number counted to
    private double showNumber = 0;// number shown now
    private double countSpeed;
    private float digitW, digitH;
    private String countMusic = null;
    private Music music = null;

    public MyNumberCombination(int number, TextureRegion digits, int digitCount, float x, float y,
                               float width, float height, boolean bCount) {
        digitTr = digits.split(digits.getRegionWidth() / 10, digits.getRegionHeight())[0];
        this.digitCount = digitCount;
        this.bCount = bCount;
        setPosition(x, y);
        setSize(width, height);
        float cellW = digitTr[0].getRegionWidth();
        float cellH = digitTr[0].getRegionHeight();
        float scale = Math.min(1f, Math.min(width / (digitCount * cellW), height / cellH));
        digitW = cellW * scale;
        digitH = cellH * scale;
        // A counting combination counts up from 0 to its first number.
        setNumber(number);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (showNumber < number) {
            showNumber = Math.min(number, showNumber + countSpeed * delta);
            if (countMusic != null) {
                // A clip already playing is left running, so the sound goes on while counting.
                music = AudioMng.getInstance().playAudio(countMusic, false, false);
            }
            if (showNumber >= number) {
                AudioMng.stopAudio(music);
                music = null;
            }
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        int value = (int) showNumber;
        int len = 1;
        for (int v = value / 10; v > 0; v /= 10) {
            len++;
        }
        float dx = (getWidth() - len * digitW) / 2;
        float dy = (getHeight() - digitH) / 2;
        // Digits are drawn from the right; the scale pivots on the actor's origin.
        for (int i = len - 1; i >= 0; i--) {
            float ox = dx + i * digitW;
            batch.draw(digitTr[value % 10], getX() + ox, getY() + dy, getOriginX() - ox,
                    getOriginY() - dy, digitW, digitH, getScaleX(), getScaleY(), getRotation());
            value /= 10;
        }
    }

    public void setCountMusic(String name) {
        this.countMusic = name;
    }

    public void setNumber(int number) {
        int max = 1;
        for (int i = 0; i < digitCount; i++) {
            max *= 10;
        }
        // No more than digitCount digits are shown.
        this.number = Math.min(number, max - 1);
        if (bCount && this.number > showNumber) {
            countSpeed = (this.number - showNumber) / COUNT_TIME;
        } else {
            showNumber = this.number;
        }
    }
}
