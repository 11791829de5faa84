/*
 * An Image sized to its region that can carry a row, column and level, and can fly along a
 * parabola. act2 fits y = a*x*x + b*x + c through the start point and two random points, then
 * moves speedX along the curve on each call. getRotation resets values of 360 and above back to 0.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MyImage extends Image {
    public int rowIndex;//行索引
    public int columnIndex;//列索引
    public int side;//等级

    // 抛物线 y = a*x*x + b*x + c 的系数
    float a = 0, b = 0, c = 0;
    float x1, y1, x2, y2, x3, y3;
    boolean direct = false;//运动方向
    float speedX = 5.5f;
    public MyImage(Texture texture) {
        this(new TextureRegion(texture));
    }

    public MyImage(TextureRegion tr) {
        super(tr);
        setSize(tr.getRegionWidth(), tr.getRegionHeight());//尺寸
    }

    public MyImage(TextureRegion tr, int row, int col, int side) {
        super(tr);
        setSize(tr.getRegionWidth(), tr.getRegionHeight());//尺寸
        this.rowIndex = row;
        this.columnIndex = col;
        this.side = side;
    }

    public void act2(long delta) {

        // a == 0 marks the curve as not yet fitted, so this setup runs on the first call; if the
        // fit itself yields a of 0, it runs again and speedX flips sign again.
        if(a == 0) {
            // An even row + column + level sends the curve to the left.
            if((rowIndex+columnIndex+side) % 2 == 0) {
                direct = true;
            }
            x1 = getX();
            y1 = getY();

            // The second point lies 2 to 12 px across and 2 to 20 px up; the landing point lies 40
            // to 120 px across at the starting height.
            x2 = x1 + (direct ? -1 : 1) * MathUtils.random(2, 12);
            y2 = y1 + MathUtils.random(2, 20);
            x3 = x1 + (direct ? -1 : 1) * MathUtils.random(40, 120);
            y3 = y1;
            speedX = direct ? -speedX : speedX;
            // b, then a, then c come from solving the three-point system for the curve through
            // (x1,y1), (x2,y2), (x3,y3).
            b = ((y1-y3)*(x1*x1-x2*x2)-(y1-y2)*(x1*x1-x3*x3))/((x1-x3)*(x1*x1-x2*x2)-(x1-x2)*(x1*x1-x3*x3));
            a = (y1-y2-b*(x1-x2))/(x1*x1-x2*x2);
            c = y1-a*x1*x1-b*x1;

        }
        // x moves by speedX on each call, whatever delta is; delta is not used.
        float nextX = getX()+speedX;
        float nextY = a*nextX*nextX+b*nextX+c;
        setPosition(nextX, nextY);

    }

    public void dispose() {
        this.clear();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * 获取旋转角度
     *
     */
    public float getRotation() {
        // Only the integer part is compared, and the reset goes to 0 rather than to the remainder,
        // so 370 becomes 0; negative angles pass through unchanged.
        int value = (int)super.getRotation();
        if(value >= 360) {
            super.setRotation(0);
        }
        return super.getRotation();
    }

    /**
     * 设置显示中心点图片的位置
     * @param x
     * @param y
     */
    public void setCenterPosition(float x, float y){
        // Example: a 40 by 20 image centered at (100, 50) is placed at (80, 40).
        setPosition(x - getWidth() / 2, y - getHeight() / 2);
    }
}
