/*
 * A Group holding a flat list of BackBlock entries found by their own row and col fields, plus the
 * position last given to setPosition. setBackBlockSize must run first, since it creates the list
 * that the other methods use without a null check. Lookups scan the list in order.
 */
package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.screen.BackBlock;

import java.util.ArrayList;

public class MyGroup extends Group {

    /**
     * Null until setBackBlockSize runs; entries keep insertion order.
     */
    public ArrayList<BackBlock> backBlockArray;//BackBlock和Actor的打包，方便进行列表相关操作
    private float srcX = 0;//选择时出发点坐标
    private float srcY = 0;
    /**
     * 获取某行某列的背景砖块背景器皿
     */
    public BackBlock getBackBlock(int row, int col) {
        // Returns the first match, or null if no block has that row and col.
        BackBlock mBackBlock = null;
        for(int i = 0;i < backBlockArray.size();i++) {
            if(backBlockArray.get(i).row == row && backBlockArray.get(i).col == col) {
                mBackBlock = backBlockArray.get(i);
                break;
            }
        }
        return mBackBlock;
    }

    public float getSrcX(){
        return srcX;
    }

    public float getSrcY(){
        return srcY;
    }

    /**
     * 通过制定行列消除背景器皿
     * @param row
     * @param col
     */
    public void removeBackBlock(int row, int col) {
        for(int i = 0;i < backBlockArray.size();i++) {
            if(backBlockArray.get(i).row == row && backBlockArray.get(i).col == col) {
                // Each matching block is cleared before it leaves the list, and every entry at
                // that row and col is removed, not just the first.
                backBlockArray.get(i).clear();
                backBlockArray.remove(i);
                // The next block slid into slot i.
                --i;
            }
        }
    }

    /**
     * 指定行列设置背景ICON属性
     * @param row
     * @param col
     * @param bgBlock
     */
    public void setBackBlockIndexValue(int row, int col, BackBlock bgBlock) {
        // row and col are not used; the block is appended as given with no duplicate check, so its
        // own row and col fields decide how it is found.
        backBlockArray.add(bgBlock);
    }

    /**
     * 设置指定大小的背景器皿属性
     * @param row
     * @param col
     */
    public void setBackBlockSize(int row, int col) {
        // Replaces the list with an empty one; the sizes are not used, and blocks in the old list
        // are dropped without clear().
        backBlockArray = new ArrayList<BackBlock>();
    }

    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // srcX and srcY follow only this method; setX or setY leave them unchanged.
        srcX = x;
        srcY = y;
    }
}
