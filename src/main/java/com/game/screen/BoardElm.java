/*
 * Runs a 9-row by 7-column match-three board as a libGDX group that also takes touch input. A drag
 * onto a neighbouring piece starts a swap; doEleMoveFnsResponse commits it and then either clears
 * matches through eliminationOpt and elementsFallDown or swaps the pieces back, and
 * doElesFallDownFnsResponse settles finished falls and checks again, so cascades repeat until the
 * board is still. elementArray, indexed [row][column] with row 0 at the bottom, is the state these
 * steps share, together with each piece's status (1 settled, 2 swapping, 4 falling, 8 removed).
 * render advances every tween and, on BlockGameScreen, raises a row of blocks from below.
 */
package com.game.screen;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.utils.SnapshotArray;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.Constants;
import com.game.data.Coordinate;
import com.game.data.GameStatus;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.effect.MyFall;
import com.game.game.JewelsStarGame;
import com.game.screen.ElementAttr.eElementAttr;
import com.game.ui.MyAnimationActor;
import com.game.ui.MyAnimationActorPool;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.game.ui.MyNumberCombination;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BoardElm extends Group implements InputProcessor {

    private static final String TAG = "BoardElm";
    /**
     * Last board constructed; getInstance hands it out, and destory does not reset it, so it keeps
     * pointing at a torn-down board until another is built.
     */
    private static BoardElm instance;
    /**
     * Owns every tween and timeline this board starts, including score pop-ups, lasers, shakes and
     * falls; render advances it by the frame delta, and destoryPre and destory kill everything on
     * it.
     */
    public TweenManager tweenManager;
    /**
     * Margins taken off the board size in initBoard before the cell size is chosen; topGap
     * reserves 40 units above the grid, and elesMap is placed at (leftGap, bottomGap).
     */
    public float leftGap = 0f;
    public float rightGap = 0f;
    public float topGap = 40f;
    public float bottomGap = 0f;
    /**
     * Pools built in the constructor from template animations; starbombAniPool supplies the blast
     * shown for range-5 specials in checkNewList, and destoryPre clears it along with
     * firebombAniPool.
     */
    public MyAnimationActorPool crossIconAniPool;
    public MyAnimationActorPool thumbIconAniPool;
    public MyAnimationActorPool bombIconAniPool;
    public MyAnimationActorPool firebombAniPool;
    public MyAnimationActorPool starbombAniPool;
    /**
     * Set when a random lightning strike is owed. doElesFallDownFnsResponse spends it once the
     * board has no match, hitting randomHitCount cells, then resets both fields; checkNewList sets
     * a count of 1 to Column - 1 and removeRepeatEle one of 1 to Column * 2 / 3, which is 4 in
     * integer maths.
     */
    public boolean bRandomHit = false;
    public int randomHitCount = 0;
    /**
     * Grid size: elementArray, the per-column lightning effects, the touch arithmetic and the
     * game-over test in doRising all depend on these two values.
     */
    int Row = 9;
    int Column = 7;
    /**
     * Number of ordinary piece kinds in play; crateEleAttrList and randomdiff draw attributes from
     * the ordinals just after the first constant, up to this count.
     */
    public int elementTypeNum = 7;
    /**
     * Board state indexed [row][column] with row 0 at the bottom, since a piece's y is row * eleH.
     * Each piece's rowIndex and columnIndex must match its slot; swapEleData, showFallDownResponse
     * and doRising keep them in step. destory sets it to null.
     */
    private Element[][] elementArray = null;
    private List<Coordinate> emptyList = new ArrayList<Coordinate>();


    /**
     * Millisecond time of the last swap attempt, settle or rise; bShowTips shows a hint once more
     * than 6000 ms have passed since it. It stays 0 until start or show is called.
     */
    private long tipBeginTime = 0;
    /**
     * Cells as [row, column]: ele1 is the one picked on touch down, ele2 the one under the drag,
     * and they must be exactly one step apart for a swap.
     */
    private int[] ele1 = new int[2];
    private int[] ele2 = new int[2];
    /**
     * x1 doubles as the drag-armed flag: touchDown leaves it non-zero only when a piece was
     * selected, and a swap, a failed swap or touchUp sets it back to 0.
     */
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private JewelsStarGame game;
    private BaseScreen baseScreen;
    /**
     * Side of a square cell; initBoard makes eleW and eleH equal, which is why the code mixes them
     * freely in position maths.
     */
    private float eleW;
    private float eleH;
    /**
     * Stage-space rectangle that checkAvailablePoint tests touches against; initElement sets it
     * from elesMap's size and the combined position of elesMap and this group.
     */
    private float touchX;
    private float touchY;
    private float touchWith;
    private float touchHeight;
    /**
     * King pieces still to be spawned; elementsFallDown turns the first new piece of a refilled
     * column into a King while this is above 0, using frame TrKingStar[showKingCount - 1] and
     * counting down.
     */
    private int showKingCount = 0;
    /**
     * Created in initBoard and attached to each background block that removeEles hits; it takes
     * the finished block away and, once none remain, schedules Kings.
     */
    private BackBlock.BackBlockDestoriedListener backBlockDestoriedListener = null;
    /**
     * A rise happens once risingTime, counted up about once a second by renderRisingTime, exceeds
     * this value.
     */
    private final float risingGapTime = 10;
    private float risingTime = 0;
    /**
     * Millisecond time of the last risingTime increment.
     */
    private long risingDelaTime = 0;
    /**
     * Holds only the live pieces: render, stopTipShow, resume and others cast every child to
     * Element, so nothing else may be added. Removed pieces move on to destoryElesMap.
     */
    private MyGroup elesMap;
    /**
     * Background blocks drawn under the grid; built only for Block, Normal and Puzzle screens and
     * left null on any other screen.
     */
    private MyGroup backMap;
    private TextureRegion[] focusFrames;
    private MyAnimationActor focusAni;
    /**
     * Receives removed pieces through addActor2 so their fall-away animation keeps drawing after
     * they leave elesMap; destory empties it.
     */
    private MyFall destoryElesMap;
    /**
     * Lightning effects for row (range 1) and column (range 2) clears; the row one is the same
     * vertical strip turned on its side in the constructor.
     */
    private MyAnimationActor thunderColAni;
    private MyAnimationActor thunderRowAni;
    /**
     * One lightning effect per column for random strikes, so at most Column strikes can be drawn
     * in one pass.
     */
    private MyAnimationActor[] thunderColCombAni;
    private MyAnimationActor crossIconAni;
    private MyAnimationActor thumbIconAni;
    private MyAnimationActor bombIconAni;
    private MyAnimationActor firebombAni;
    private MyAnimationActor starbombAni;
    private CreatedCallBackTask createdCallBackTask;
    /**
     * The last two attributes returned by randomdiff, each -1 until filled.
     */
    int[] randomArray = {-1, -1};
    private ElementAttr.eElementAttr[][] attrs = {
            {eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT,
                    eElementAttr.RED_TRI, eElementAttr.RED_TRI,
                    eElementAttr.BLUE_RECT, eElementAttr.GREEN_TRI,
                    eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT},
            {eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT,
                    eElementAttr.RED_TRI, eElementAttr.RED_TRI,
                    eElementAttr.GREEN_TRI, eElementAttr.BLUE_RECT,
                    eElementAttr.GREEN_TRI, eElementAttr.BLUE_RECT},
            {eElementAttr.YELLOW_RECT, eElementAttr.GREEN_TRI,
                    eElementAttr.BLUE_RECT, eElementAttr.GREEN_TRI,
                    eElementAttr.RED_TRI, eElementAttr.YELLOW_HEX,
                    eElementAttr.YELLOW_RECT, eElementAttr.GREEN_TRI},
            {eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_HEX,
                    eElementAttr.YELLOW_RECT, eElementAttr.RED_TRI,
                    eElementAttr.BLUE_RECT, eElementAttr.RED_TRI,
                    eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_HEX},
            {eElementAttr.BLUE_RECT, eElementAttr.RED_TRI,
                    eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT,
                    eElementAttr.RED_TRI, eElementAttr.BLUE_RECT,
                    eElementAttr.BLUE_RECT, eElementAttr.RED_TRI},
            {eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT,
                    eElementAttr.RED_TRI, eElementAttr.RED_TRI,
                    eElementAttr.BLUE_RECT, eElementAttr.YELLOW_HEX,
                    eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT},
            {eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT,
                    eElementAttr.RED_TRI, eElementAttr.RED_TRI,
                    eElementAttr.GREEN_TRI, eElementAttr.BLUE_RECT,
                    eElementAttr.GREEN_TRI, eElementAttr.BLUE_RECT},
            {eElementAttr.YELLOW_RECT, eElementAttr.GREEN_TRI,
                    eElementAttr.BLUE_RECT, eElementAttr.GREEN_TRI,
                    eElementAttr.RED_TRI, eElementAttr.YELLOW_HEX,
                    eElementAttr.YELLOW_RECT, eElementAttr.GREEN_TRI},

    };

    /**
     * Builds the board at (x, y) with the given size and number of piece kinds, registers itself
     * as the shared instance, then creates the grid, the focus marker, the lightning effects and
     * the effect pools. touchX and touchY are provisional; initElement replaces them with the
     * grid's own rectangle.
     */
    public BoardElm(final JewelsStarGame game, BaseScreen baseScreen,
                    float x, final float y, float width, float height, int elementTypeNum) {

        super();
        this.game = game;
        this.baseScreen = baseScreen;
        this.setPosition(x, y);
        this.setSize(width, height);
        this.touchX = x;
        this.touchY = y;
        this.elementTypeNum = elementTypeNum;
        // Replaces any earlier board as the one getInstance returns.
        instance = this;
        elementArray = new Element[Row][Column];
        tweenManager = new TweenManager();
        // Registers the accessor with the tween engine, which looks it up for any Actor subclass,
        // so every Tween.to on pieces, groups and images in this class depends on this call.
        Tween.registerAccessor(Actor.class, new MoveTweenAccessor());
        // The grid is built before the effects below are added, so the effects are later children
        // and draw on top of the pieces.
        initBoard();
        focusFrames = new TextureRegion[]{Assets.Trtargeted,
                Assets.Trtargeted2};
        // Focus marker alternating its two frames every 0.5 s; setFocus plays and positions it,
        // setUnFocus stops it.
        focusAni = new MyAnimationActor(0.5f, focusFrames, 0, 0, true);
        addActor(focusAni);

        thunderColAni = new MyAnimationActor(0.1F, Assets.TrthunderArray, 0, 0,
                false);
        addActor(thunderColAni);
        thunderRowAni = new MyAnimationActor(0.1F, Assets.TrthunderArray, 0, 0,
                false);
        // Turns the vertical lightning strip on its side for row clears, rotating about a point
        // half the first frame's width in from its corner, and squashes it to 80% height.
        thunderRowAni.setRotation(270);
        thunderRowAni.setRotationXY(Assets.TrthunderArray[0].getRegionWidth() / 2,
                Assets.TrthunderArray[0].getRegionWidth() / 2);
        thunderRowAni.setScaleY(0.8f);
        addActor(thunderRowAni);

        thunderColCombAni = new MyAnimationActor[this.Column];
        for (int i = 0; i < thunderColCombAni.length; i++) {
            thunderColCombAni[i] = new MyAnimationActor(0.2F, Assets.TrthunderArray, 0, 0,
                    false);
            addActor(thunderColCombAni[i]);
        }
        crossIconAni = new MyAnimationActor(0.1F, Assets.Trjg, 0, 0,
                false);
        crossIconAniPool = new MyAnimationActorPool(crossIconAni, 6, 20);

        thumbIconAni = new MyAnimationActor(0.1F, Assets.Trlight, 0, 0,
                false);
        thumbIconAniPool = new MyAnimationActorPool(thumbIconAni, 6, 20);
        bombIconAni = new MyAnimationActor(0.1F, Assets.Trbomb, 0, 0,
                false);
        bombIconAniPool = new MyAnimationActorPool(bombIconAni, 6, 20);
        firebombAni = new MyAnimationActor(0.1F, Assets.TrebombArray, 0, 0,
                false);
        firebombAniPool = new MyAnimationActorPool(firebombAni, 6, 20);
        starbombAni = new MyAnimationActor(0.15F, Assets.TrebombArray, 0, 0,
                false);
        // Star blasts use a slower frame time and a smaller pool than the others.
        starbombAniPool = new MyAnimationActorPool(starbombAni, 1, 3);
    }

    /**
     * Extends a run with BLOCK pieces directly below, left of or right of any of its pieces,
     * marking each added block with the overlapping flag so no later run in the same pass adds it
     * again. Blocks appended during the loop are visited too, but skipped, since only non-BLOCK
     * entries look for neighbours. The same list is returned. Example: a horizontal run on row 1
     * above a BLOCK at (0, 3) gains that block, so it is removed with the run.
     */
    private List<Element> checkBlockList(List<Element> list) {
        for (int i = 0; i < list.size(); i++) {
            Element tmp = list.get(i);
            if (tmp.getAttr() != eElementAttr.BLOCK) {


                List<Element> mList = getBtLeftRightSide(tmp);
                for (int j = 0; j < mList.size(); j++) {
                    Element e = mList.get(j);
                    if (e.getAttr() == eElementAttr.BLOCK) {
                        if (!e.getOverlappingEleFlag()) {
                            e.setOverlappingEleFlag(true);
                            list.add(e);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Reports whether a row or column already holds three in a row of one attribute among settled
     * (status 1) pieces, ignoring EMPTY and BLOCK. flag counts consecutive equal pairs, so two
     * pairs mean three pieces: A A A gives pairs at (0,1) and (1,2) and returns at the second. A
     * different neighbour or an unsettled piece resets the count.
     */
    private boolean checkHasMove(Element[][] elementArray) {
        boolean bRet = false;
        // Takes the board lock so a swap or fall commit cannot change elementArray mid-scan; Java
        // monitors are reentrant, so callers already holding it can call in.
        synchronized (this) {
            for (int i = 0; i < elementArray.length; i++) {
                int flag = 0;
                for (int j = 0; j < elementArray[0].length - 1; j++) {
                    if (elementArray[i][j] != null
                            && elementArray[i][j + 1] != null
                            && elementArray[i][j].getAttr() == elementArray[i][j + 1]
                            .getAttr()
                            && elementArray[i][j].getAttr() != eElementAttr.EMPTY
                            && elementArray[i][j].getAttr() != eElementAttr.BLOCK) {
                        if (1 == elementArray[i][j].getElementStatus()
                                && 1 == elementArray[i][j + 1]
                                .getElementStatus()) {

                            flag++;
                            if (flag >= 2)
                                return true;
                        } else {
                            flag = 0;
                        }
                    } else {
                        flag = 0;
                    }
                }
            }
            for (int j = 0; j < elementArray[0].length; j++) {
                int flag = 0;
                for (int i = 0; i < elementArray.length - 1; i++) {
                    if (elementArray[i][j] != null
                            && elementArray[i + 1][j] != null
                            && elementArray[i][j].getAttr() == elementArray[i + 1][j]
                            .getAttr()
                            && elementArray[i][j].getAttr() != eElementAttr.EMPTY
                            && elementArray[i][j].getAttr() != eElementAttr.BLOCK) {
                        if (1 == elementArray[i][j].getElementStatus()
                                && 1 == elementArray[i + 1][j]
                                .getElementStatus()) {

                            flag++;
                            if (flag >= 2)
                                return true;
                        } else {
                            flag = 0;
                        }
                    } else {
                        flag = 0;
                    }
                }
            }

            return bRet;
        }
    }

    /**
     * Widens a run by the reach of each special piece (range above 0) in it and marks every listed
     * piece with that range via setDisappear. Because the loop rereads list.size(), specials
     * pulled in by a blast are expanded in turn, giving chain reactions. Only settled, non-King
     * pieces not yet listed are added. Range 1 takes the whole row, 2 the whole column, 3 both, 4
     * the four orthogonal neighbours and 5 all eight; any other value adds nothing.
     */
    private List<Element> checkNewList(List<Element> list) {

        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).getRange() > 0) {
                Element tmp = list.get(i);

                switch (tmp.getRange()) {

                    // Row clear; the lightning strip is drawn from x -40 level with the row,
                    // shifted by elesMap's offset into this group.
                    case 1:
                        int row = tmp.rowIndex;
                        for (int j = 0; j < elementArray[0].length; j++) {
                            if (!list.contains(elementArray[row][j])
                                    && 1 == elementArray[row][j]
                                    .getElementStatus() && !(elementArray[row][j].getAttr() == eElementAttr.KING)) {
                                list.add(elementArray[row][j]);
                            }
                        }
                        // Marking every listed piece, the original run included, is what later
                        // tells removeThan4Ele and removeRepeatEle that these pieces were swept up
                        // by a blast rather than matched.
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setDisappear(1);
                        }
                        thunderRowAni.setPosition(-40, elementArray[row][0].getY()
                                        + elesMap.getSrcY()
                        );


                        thunderRowAni.play();
                        AudioMng.getInstance().playAudio("lightning.ogg", false);
                        break;
                    // Column clear; the strip starts 20 units left of and below the column's
                    // bottom cell.
                    case 2:

                        int col = tmp.columnIndex;
                        for (int j = 0; j < elementArray.length; j++) {
                            if (!list.contains(elementArray[j][col])
                                    && 1 == elementArray[j][col]
                                    .getElementStatus() && !(elementArray[j][col].getAttr() == eElementAttr.KING)) {
                                list.add(elementArray[j][col]);
                            }
                        }
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setDisappear(2);
                        }
                        thunderColAni.setPosition(elementArray[0][col].getX()
                                        + elesMap.getSrcX() - 20,
                                elementArray[0][col].getY() + elesMap.getSrcY() - 20
                        );
                        thunderColAni.play();
                        AudioMng.getInstance().playAudio("lightning.ogg", false);
                        break;
                    // Cross clear: the row is collected first, then the column, and only then is
                    // the range mark applied. The row laser's FADE_OUT value steps between 0.1 and
                    // 1.0 four times over 0.4 s and the column laser six times over 0.6 s.
                    case 3:
                        int rowLaser = tmp.rowIndex;
                        for (int j = 0; j < elementArray[0].length; j++) {
                            if (!list.contains(elementArray[rowLaser][j])
                                    && 1 == elementArray[rowLaser][j]
                                    .getElementStatus() && !(elementArray[rowLaser][j].getAttr() == eElementAttr.KING)) {
                                list.add(elementArray[rowLaser][j]);
                            }
                        }

                        final MyImage img = new MyImage(Assets.TrLaserW);
                        img.setPosition(-20, elementArray[rowLaser][0].getY()
                                + elesMap.getSrcY() -10
                        );
                        this.addActor(img);
                        // The image rides along as the timeline's user data so the completion
                        // callback can detach it without capturing it.
                        Timeline.createSequence()
                                .push(Tween.to(img, MoveTweenAccessor.FADE_OUT, 0.1f)
                                        .target(0.1f))
                                .push(Tween.to(img, MoveTweenAccessor.FADE_OUT, 0.1f)
                                        .target(1.0f))
                                .push(Tween.to(img, MoveTweenAccessor.FADE_OUT, 0.1f)
                                        .target(0.1f))
                                .push(Tween.to(img, MoveTweenAccessor.FADE_OUT, 0.1f)
                                        .target(1.0f))
                                .setUserData(img).setCallback(new TweenCallback() {
                            @Override
                            public void onEvent(int i, BaseTween<?> baseTween) {
                                ((MyImage) baseTween.getUserData()).remove();
                            }
                        }).start(tweenManager);



                        int columnLaser = tmp.columnIndex;
                        for (int j = 0; j < elementArray.length; j++) {
                            if (!list.contains(elementArray[j][columnLaser])
                                    && 1 == elementArray[j][columnLaser]
                                    .getElementStatus() && !(elementArray[j][columnLaser].getAttr() == eElementAttr.KING)) {
                                list.add(elementArray[j][columnLaser]);
                            }
                        }
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setDisappear(3);
                        }
                        final MyImage myImageH = new MyImage(Assets.TrLaserH);
                        myImageH.setX(elementArray[0][columnLaser].getX()+elesMap.getSrcX() - 20);
                        this.addActor(myImageH);
                        Timeline.createSequence()
                                .push(Tween.to(myImageH, MoveTweenAccessor.FADE_OUT, 0.1f)
                                        .target(0.1f))
                                .push(Tween.to(myImageH, MoveTweenAccessor.FADE_OUT, 0.1f)
                                        .target(1.0f))
                                .push(Tween.to(myImageH, MoveTweenAccessor.FADE_OUT, 0.1f)
                                        .target(0.1f))
                                .push(Tween.to(myImageH, MoveTweenAccessor.FADE_OUT, 0.1f)
                                        .target(1.0f))
                                .push(Tween.to(myImageH, MoveTweenAccessor.FADE_OUT, 0.1f)
                                        .target(0.1f))
                                .push(Tween.to(myImageH, MoveTweenAccessor.FADE_OUT, 0.1f)
                                        .target(1.0f))
                                .setUserData(myImageH).setCallback(new TweenCallback() {
                            @Override
                            public void onEvent(int i, BaseTween<?> baseTween) {
                                ((MyImage) baseTween.getUserData()).remove();
                            }
                        }).start(tweenManager);
                        AudioMng.getInstance().playAudio("lightning.ogg", false);
                        break;
                    // Small blast: the four orthogonal neighbours, each guarded against the board
                    // edge.
                    case 4:

                        if (tmp.rowIndex < elementArray.length - 1
                                && !list.contains(elementArray[tmp.rowIndex + 1][tmp.columnIndex])
                                && 1 == elementArray[tmp.rowIndex + 1][tmp.columnIndex]
                                .getElementStatus() && !(elementArray[tmp.rowIndex + 1][tmp.columnIndex].getAttr() == eElementAttr.KING)) {
                            list.add(elementArray[tmp.rowIndex + 1][tmp.columnIndex]);
                        }
                        if (tmp.rowIndex > 0
                                && !list.contains(elementArray[tmp.rowIndex - 1][tmp.columnIndex])
                                && 1 == elementArray[tmp.rowIndex - 1][tmp.columnIndex]
                                .getElementStatus() && !(elementArray[tmp.rowIndex - 1][tmp.columnIndex].getAttr() == eElementAttr.KING)) {
                            list.add(elementArray[tmp.rowIndex - 1][tmp.columnIndex]);
                        }
                        if (tmp.columnIndex > 0
                                && !list.contains(elementArray[tmp.rowIndex][tmp.columnIndex - 1])
                                && 1 == elementArray[tmp.rowIndex][tmp.columnIndex - 1]
                                .getElementStatus() && !(elementArray[tmp.rowIndex][tmp.columnIndex - 1].getAttr() == eElementAttr.KING)) {
                            list.add(elementArray[tmp.rowIndex][tmp.columnIndex - 1]);
                        }
                        if (tmp.columnIndex < elementArray[0].length - 1
                                && !list.contains(elementArray[tmp.rowIndex][tmp.columnIndex + 1])
                                && 1 == elementArray[tmp.rowIndex][tmp.columnIndex + 1]
                                .getElementStatus() && !(elementArray[tmp.rowIndex][tmp.columnIndex + 1].getAttr() == eElementAttr.KING)) {
                            list.add(elementArray[tmp.rowIndex][tmp.columnIndex + 1]);
                        }
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setDisappear(4);
                        }
                        AudioMng.getInstance().playAudio("sfx_bomb.ogg", false);

                        break;
                    // Large blast: all eight neighbours with the same edge guards, then a pooled
                    // star effect centred on the special piece, a board shake and a bomb sound.
                    case 5:

                        if (tmp.rowIndex < elementArray.length - 1
                                && !list.contains(elementArray[tmp.rowIndex + 1][tmp.columnIndex])
                                && 1 == elementArray[tmp.rowIndex + 1][tmp.columnIndex]
                                .getElementStatus() && !(elementArray[tmp.rowIndex + 1][tmp.columnIndex].getAttr() == eElementAttr.KING)) {
                            list.add(elementArray[tmp.rowIndex + 1][tmp.columnIndex]);
                        }
                        if (tmp.rowIndex > 0
                                && !list.contains(elementArray[tmp.rowIndex - 1][tmp.columnIndex])
                                && 1 == elementArray[tmp.rowIndex - 1][tmp.columnIndex]
                                .getElementStatus() && !(elementArray[tmp.rowIndex - 1][tmp.columnIndex].getAttr() == eElementAttr.KING)) {
                            list.add(elementArray[tmp.rowIndex - 1][tmp.columnIndex]);
                        }
                        if (tmp.columnIndex > 0
                                && !list.contains(elementArray[tmp.rowIndex][tmp.columnIndex - 1])
                                && 1 == elementArray[tmp.rowIndex][tmp.columnIndex - 1]
                                .getElementStatus() && !(elementArray[tmp.rowIndex][tmp.columnIndex - 1].getAttr() == eElementAttr.KING)) {
                            list.add(elementArray[tmp.rowIndex][tmp.columnIndex - 1]);
                        }
                        if (tmp.columnIndex < elementArray[0].length - 1
                                && !list.contains(elementArray[tmp.rowIndex][tmp.columnIndex + 1])
                                && 1 == elementArray[tmp.rowIndex][tmp.columnIndex + 1]
                                .getElementStatus() && !(elementArray[tmp.rowIndex][tmp.columnIndex + 1].getAttr() == eElementAttr.KING)) {
                            list.add(elementArray[tmp.rowIndex][tmp.columnIndex + 1]);
                        }

                        if (tmp.columnIndex > 0 && tmp.rowIndex > 0
                                && !list.contains(elementArray[tmp.rowIndex - 1][tmp.columnIndex - 1])
                                && 1 == elementArray[tmp.rowIndex - 1][tmp.columnIndex - 1]
                                .getElementStatus() && !(elementArray[tmp.rowIndex - 1][tmp.columnIndex - 1].getAttr() == eElementAttr.KING)) {
                            list.add(elementArray[tmp.rowIndex - 1][tmp.columnIndex - 1]);
                        }
                        if (tmp.columnIndex > 0 && tmp.rowIndex < elementArray.length - 1
                                && !list.contains(elementArray[tmp.rowIndex + 1][tmp.columnIndex - 1])
                                && 1 == elementArray[tmp.rowIndex + 1][tmp.columnIndex - 1]
                                .getElementStatus() && !(elementArray[tmp.rowIndex + 1][tmp.columnIndex - 1].getAttr() == eElementAttr.KING)) {
                            list.add(elementArray[tmp.rowIndex + 1][tmp.columnIndex - 1]);
                        }
                        if (tmp.columnIndex < elementArray[0].length - 1 && tmp.rowIndex > 0
                                && !list.contains(elementArray[tmp.rowIndex - 1][tmp.columnIndex + 1])
                                && 1 == elementArray[tmp.rowIndex - 1][tmp.columnIndex + 1]
                                .getElementStatus() && !(elementArray[tmp.rowIndex - 1][tmp.columnIndex + 1].getAttr() == eElementAttr.KING)) {
                            list.add(elementArray[tmp.rowIndex - 1][tmp.columnIndex + 1]);
                        }
                        if (tmp.columnIndex < elementArray[0].length - 1 && tmp.rowIndex < elementArray.length - 1
                                && !list.contains(elementArray[tmp.rowIndex + 1][tmp.columnIndex + 1])
                                && 1 == elementArray[tmp.rowIndex + 1][tmp.columnIndex + 1]
                                .getElementStatus() && !(elementArray[tmp.rowIndex + 1][tmp.columnIndex + 1].getAttr() == eElementAttr.KING)) {
                            list.add(elementArray[tmp.rowIndex + 1][tmp.columnIndex + 1]);
                        }
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setDisappear(5);
                        }
                        MyAnimationActor ani = this.starbombAniPool.obtain();
                        // Centre of the special's cell in this group's space: its position plus
                        // elesMap's offset plus half a cell.
                        float eleX = tmp.getX() + elesMap.getSrcX() + tmp.getWidth() / 2.0f;
                        float eleY = tmp.getY() + elesMap.getSrcY();
                        ani.setCenterPointPosition(eleX, eleY + tmp.getHeight() / 2.0f);
                        ani.play();
                        this.addActor(ani);
                        showShake();
                        AudioMng.getInstance().playAudio("sfx_bomb.ogg", false);

                        break;
                    default:

                        break;
                }
                // Each expanded special also has a 1 in (level + 11) chance to queue a random
                // strike of 1 to Column - 1 cells; at level 0 the roll is random(0, 10) == 1,
                // about 9%.
                int diffTime = 10;
                if (MathUtils.random(0, baseScreen.getCurrentLevel().level + diffTime) == 1) {
                    this.bRandomHit = true;
                    this.randomHitCount = MathUtils.random(1, this.Column - 1);
                }
            }
        }
        return list;
    }

    /**
     * Lists the first end attributes after ordinal 0 in declaration order; with end 5 it returns
     * ordinals 1 to 5. end must stay below values().length or the lookup runs off the array.
     */
    private List<eElementAttr> crateEleAttrList(int end) {
        List<eElementAttr> list = new ArrayList<eElementAttr>();
        for (int i = 0; i < end; i++) {
            list.add(eElementAttr.values()[i + 1]);
        }
        return list;
    }

    /**
     * Refills the holes that removeEles left, one column at a time scanning upward from row 0.
     * Removed pieces (status 8) become 16 and are counted; each settled piece above a hole is
     * tagged with how many holes lie beneath it, which is how far it will drop; pieces still
     * falling from an earlier cascade are retargeted at once. Each hole then gets a new piece
     * spawned above the board, and everything gathered goes to showFallDownResponse.
     */
    private void elementsFallDown() {
        Element[][] elementArray = this.elementArray;

        List<Element> rebuildList = new ArrayList<Element>();
        List<Element> tmpList = new ArrayList<Element>();

        for (int col = 0; col < elementArray[0].length; col++) {
            // firstSpaceRow of 255 means no hole has been seen yet in this column.
            int spaceNum = 0, fallBeforespaceNum = 0, firstSpaceRow = 255;

            tmpList.clear();

            for (int row = 0; row < elementArray.length; row++) {
                Element tmp = elementArray[row][col];
                // Example for one column with rows 2 and 3 removed: rows 0 and 1 see spaceNum 0
                // and stay put, rows 4 to 8 get a span of 2 and drop to rows 2 to 6, and two new
                // pieces fill rows 7 and 8.
                if (tmp.getElementStatus() == 8) {
                    tmp.setElementStatus(16);
                    if (firstSpaceRow == 255) {
                        firstSpaceRow = row;
                    }
                    spaceNum++;
                } else if (tmp.getElementStatus() == 4) {
                    fallBeforespaceNum = Math.max(fallBeforespaceNum,
                            tmp.getFalldownSpanceNum());
                } else {

                    // Status 16 marks holes already counted, and a piece below the first hole has
                    // nothing to fall into.
                    if (tmp.getElementStatus() != 16 && spaceNum > 0) {
                        printEle(tmp, spaceNum);
                        tmp.setFalldownSpanceNum(spaceNum);
                        tmpList.add(tmp);

                    }
                }

            }
            Log.i(TAG, "col = " + col + ", spaceNum = " + spaceNum
                    + ", beforeSpaceNum = " + fallBeforespaceNum);

            if (spaceNum > 0) {
                for (int i = 0; i < tmpList.size(); i++)
                    rebuildList.add(tmpList.get(i));
                for (int row = 0; row < elementArray.length; row++) {
                    Element tmp = elementArray[row][col];
                    // A piece still falling is retargeted here and its rowIndex lowered right
                    // away, because showFallDownResponse skips status-4 pieces; only pieces above
                    // the first hole in this pass move.
                    if (tmp.getElementStatus() == 4 && tmp.rowIndex > firstSpaceRow) {
                        // When the drop would go below row 0, spaceNum is cut to the piece's row,
                        // and the reduced value stays in effect for the rest of this column,
                        // including how many new pieces are spawned.
                        if (tmp.rowIndex - spaceNum < 0) {
                            try {
                                Log.e(TAG, "ele.rowIndex = " + tmp.rowIndex
                                        + ", spaceNum = " + spaceNum);
                                spaceNum = tmp.rowIndex;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Drops add up: a piece already due to fall 1 row that gains 2 more holes
                        // beneath it now falls 3, and its target y moves down by 2 * eleW.
                        tmp.setFalldownSpanceNum(tmp.getFalldownSpanceNum()
                                + spaceNum);

                        Log.i(TAG,
                                "Before toY = " + tmp.getMoveToY()
                                        + ", now toY = "
                                        + (tmp.getMoveToY() - spaceNum
                                        * eleW));
                        tmp.setMoveToPosition(tmp.getMoveToX(),
                                tmp.getMoveToY() - spaceNum * eleW);


                        // Kings tween without the bounce and call setLast2CurrentKeyFrame on their
                        // show animation; other pieces bounce on landing.
                        if (tmp.getAttr() != eElementAttr.KING) {
                            Tween.to(tmp, MoveTweenAccessor.POSITION_XY, tmp.fallTime).ease(Bounce.OUT).target(tmp.getMoveToX(),
                                    tmp.getMoveToY()).start(this.tweenManager);
                        } else {
                            Tween.to(tmp, MoveTweenAccessor.POSITION_XY, tmp.fallTime).target(tmp.getMoveToX(),
                                    tmp.getMoveToY()).start(this.tweenManager);
                            ((MyAnimationActor) tmp.show).setLast2CurrentKeyFrame();
                        }

                        tmp.setFallFromTime(System.currentTimeMillis());


                        // Clamped to the grid so the array write in showFallDownResponse stays in
                        // bounds.
                        tmp.rowIndex = tmp.rowIndex - spaceNum;

                        if(tmp.rowIndex <0){
                            tmp.rowIndex = 0;
                        }
                        if(tmp.rowIndex >= Row){
                            tmp.rowIndex = Row -1;
                        }
                        // Logs pieces whose target y does not sit on the grid line for their row.
                        if(tmp.rowIndex * eleH != tmp.getMoveToY()){
                            Log.e(TAG, "ele.getMoveToY() = "+tmp.getMoveToY());
                        }
                        rebuildList.add(tmp);
                        printEle("changeBefore falldown Ele", tmp);
                    }
                }

                // New pieces fill the column from the top: tmpRow 0 goes to row Row - 1, tmpRow 1
                // to Row - 2 and so on. Each starts just above the board at y = elesMap.getSrcY()
                // + height and is given its grid row as the target.
                for (int tmpRow = 0; tmpRow < spaceNum; tmpRow++) {
                    // randomdiff keeps three spawns in a row from sharing one attribute.
                    int start = eElementAttr.BEGIN.ordinal() + 1;
                    int end = Math.min(elementTypeNum, eElementAttr.END.ordinal());
                    int rand = this.randomdiff(start, end);
                    eElementAttr type = eElementAttr.values()[rand];

                    Element tmp = new Element(this.Row - 1 - tmpRow, col, type,
                            eleW * col, elesMap.getSrcY()
                            + this.getHeight(), eleW, eleW);


                    tmp.setMoveToPosition(tmp.getX(), eleW * (Row - 1 - tmpRow));

                    // Status 32 makes showFallDownResponse run the entry drop from above the board
                    // instead of the drop-by-span path.
                    tmp.setElementStatus(32);

                    tmp.setFalldownSpanceNum(tmpRow);
                    // Only the topmost new piece of a column can become a King, so a pass places
                    // at most one King per refilled column.
                    if(showKingCount >0 && tmpRow ==0){
                        tmp.setAttr(eElementAttr.KING,Assets.TrKingStar[showKingCount-1]);
                        --showKingCount;
                        setShowKingElement(showKingCount);

                    }else{
                        // Random extras: the roll is 1 to level * 2 + 80, so at level 0 a 3 makes
                        // the piece EMPTY (1 in 80), 10, 11 or 13 gives a time attribute of 5.0 (3
                        // in 80) and 21 or 22 adds ice (2 in 80). Past half of Constants.listSize,
                        // 4 to 6 also give EMPTY and 23 ice; past three quarters, 7 gives EMPTY
                        // and 24 ice. Higher levels widen the roll, so each single value gets
                        // rarer.
                        int bTimeAttr = MathUtils.random(1,(baseScreen.getCurrentLevel().level*2+80));

                        if (bTimeAttr == 10||bTimeAttr == 11||bTimeAttr ==13) {
                            tmp.setTimeAttr(5.0f);
                        }
                        if (bTimeAttr == 21 ||bTimeAttr ==22) {
                            tmp.addIceAttr();
                        }
                        if(baseScreen.getCurrentLevel().level>Constants.listSize/2){

                            if (bTimeAttr ==4 ||bTimeAttr ==5 ||bTimeAttr ==6) {
                                tmp.setAttr(eElementAttr.EMPTY);
                            }
                            if (bTimeAttr == 23) {
                                tmp.addIceAttr();
                            }
                            if(baseScreen.getCurrentLevel().level>Constants.listSize*3/4){

                                if (bTimeAttr ==7) {
                                    tmp.setAttr(eElementAttr.EMPTY);
                                }
                                if (bTimeAttr == 24) {
                                    tmp.addIceAttr();
                                }
                            }
                        }
                        if (bTimeAttr == 3 ) {
                            tmp.setAttr(eElementAttr.EMPTY);
                        }
                    }
                    // Added to elesMap now so it draws while it drops in.
                    elesMap.addActor(tmp);

                    rebuildList.add(tmp);
                    if(tmp.rowIndex * eleH != tmp.getMoveToY()){
                        Log.e(TAG, "ele.getMoveToY() = "+tmp.getMoveToY());
                    }
                    printEle("elementsFallDown -> newElement", tmp);
                }
            }
        }

        // showFallDownResponse writes every gathered piece into elementArray, so the array matches
        // the pieces' rows again only after this call.
        showFallDownResponse(rebuildList);
        printEle();
    }

    /**
     * Finds every run of three or more matching settled pieces, rows first and then columns,
     * skipping EMPTY, BLOCK and KING, and removes them. Each run is copied, widened by
     * checkBlockList and checkNewList, and stored as its own list, so a piece at a crossing
     * appears in two lists. Afterwards crossings are flagged, runs longer than three keep one
     * piece back as a new special, crossings become range-5 specials, iced pieces only lose their
     * ice, and the rest go to removeEles before elementsFallDown refills the board.
     */
    private void eliminationOpt(Element[][] elementArray) {
        List<List<Element>> list = new ArrayList<List<Element>>();
        List<Element> tmpList = new ArrayList<Element>();
        List<Element> postList = null;

        for (int i = 0; i < elementArray.length; i++) {
            tmpList.clear();
            int flag = 0;

            // flag counts matching adjacent pairs in the current stretch and tmpList holds its
            // pieces; for A A A B, pairs at j 0 and 1 give flag 2 and tmpList [A0, A1, A2], and
            // the mismatch at j 2 flushes the run.
            for (int j = 0; j < elementArray[0].length - 1; j++) {
                if (elementArray[i][j] != null && elementArray[i][j + 1] != null
                        && elementArray[i][j].getAttr() == elementArray[i][j + 1]
                        .getAttr()
                        && elementArray[i][j].getAttr() != eElementAttr.EMPTY
                        && elementArray[i][j].getAttr() != eElementAttr.BLOCK
                        && elementArray[i][j].getAttr() != eElementAttr.KING) {
                    if (1 == elementArray[i][j].getElementStatus()
                            && 1 == elementArray[i][j + 1].getElementStatus()) {

                        flag++;

                        // The first pair adds both pieces and later pairs only their right piece,
                        // so no piece is listed twice within a run.
                        if (tmpList.size() == 0
                                && elementArray[i][j].getAttr() != eElementAttr.EMPTY
                                && elementArray[i][j].getAttr() != eElementAttr.BLOCK
								) {
                            tmpList.add(elementArray[i][j]);
                        }
                        if (elementArray[i][j + 1].getAttr() != eElementAttr.EMPTY
                                && elementArray[i][j + 1].getAttr() != eElementAttr.BLOCK
								) {
                            tmpList.add(elementArray[i][j + 1]);
                        }

                        if (flag >= 2) {
                            // A run reaching the last column never meets a mismatch, so it is
                            // flushed here at the last pair index, Column - 2 = 5.
                            if (j == elementArray[0].length - 2) {
                                List<Element> newList = new ArrayList<Element>();
                                for (int k = 0; k < tmpList.size(); k++)
                                    newList.add(tmpList.get(k));

                                list.add(checkNewList(checkBlockList(newList)));
                                tmpList.clear();
                                flag = 0;
                            }
                            continue;
                        } else {
                            continue;
                        }
                    }
                }
                // Reached on a mismatch, or when the pair matched but a piece is not settled;
                // either way the stretch ends, and only one with two or more pairs becomes a run.
                if (flag >= 2) {
                    List<Element> newList = new ArrayList<Element>();
                    for (int k = 0; k < tmpList.size(); k++)
                        newList.add(tmpList.get(k));
                    list.add(checkNewList(checkBlockList(newList)));
                }
                flag = 0;
                tmpList.clear();
            }
        }


        tmpList.clear();

        // The same scan down each column, flushing at pair index Row - 2 = 7.
        for (int j = 0; j < elementArray[0].length; j++) {
            tmpList.clear();
            int flag = 0;

            for (int i = 0; i < elementArray.length - 1; i++) {
                if (elementArray[i][j] != null && elementArray[i + 1][j] != null
                        && elementArray[i][j].getAttr() == elementArray[i + 1][j]
                        .getAttr()
                        && elementArray[i][j].getAttr() != eElementAttr.EMPTY
                        && elementArray[i][j].getAttr() != eElementAttr.BLOCK
                        && elementArray[i][j].getAttr() != eElementAttr.KING) {
                    if (1 == elementArray[i][j].getElementStatus()
                            && 1 == elementArray[i + 1][j].getElementStatus()) {

                        flag++;

                        if (tmpList.size() == 0
                                && elementArray[i][j].getAttr() != eElementAttr.EMPTY
                                && elementArray[i][j].getAttr() != eElementAttr.BLOCK
								) {
                            tmpList.add(elementArray[i][j]);
                        }
                        if (elementArray[i + 1][j].getAttr() != eElementAttr.EMPTY
                                && elementArray[i + 1][j].getAttr() != eElementAttr.BLOCK
								) {
                            tmpList.add(elementArray[i + 1][j]);
                        }

                        if (flag >= 2) {
                            if (i == elementArray.length - 2) {
                                List<Element> newList = new ArrayList<Element>();
                                for (int k = 0; k < tmpList.size(); k++)
                                    newList.add(tmpList.get(k));
                                list.add(checkNewList(checkBlockList(newList)));
                                tmpList.clear();
                                flag = 0;
                            }
                            continue;
                        } else {
                            continue;
                        }
                    }
                }
                if (flag >= 2) {
                    List<Element> newList = new ArrayList<Element>();
                    for (int k = 0; k < tmpList.size(); k++)
                        newList.add(tmpList.get(k));
                    list.add(checkNewList(checkBlockList(newList)));
                }
                flag = 0;
                tmpList.clear();
            }
        }
        // Marks pieces that sit in more than one run, which removeThan4Ele uses to put its special
        // at the crossing.
        setOverlappingEleFlag(list);
        // Runs of four or more keep one piece as a new special; those pieces are taken out of the
        // removal list below.
        List<Element> catchUpList = removeThan4Ele(list);
        // One flat removal list; crossing pieces from plain runs are taken out of it and upgraded
        // instead.
        postList = removeRepeatEle(list);
        // Takes one occurrence of each new special out of the removal list so it survives this
        // clear.
        for(int j= 0;j < catchUpList.size();++j){
            for(int k =0;k < postList.size();++k){
                if(catchUpList.get(j).equals(postList.get(k))){
                    postList.remove(k);
                    break;
                }
            }
        }

        // Iced pieces lose their ice instead of being removed; j is stepped back so the entry that
        // slides into slot j is still checked.
        for (int j = 0; j < postList.size(); j++) {

            if (postList.get(j).bHaveIceAttr()) {
                postList.get(j).removeIceAttr();
                postList.remove(j);
                --j;
AudioMng.getInstance().playAudio("sfx_ice.ogg", false);
            }
        }
        // Removal marks pieces with status 8, which is what elementsFallDown counts as holes, so
        // these two calls must run in this order.
        removeEles(postList);

        elementsFallDown();

    }

    /**
     * Cells from which a piece could be swapped into the cell below curEle (row - 1): two below,
     * below-left and below-right. Empty when curEle is on row 0 or the cell below is EMPTY or
     * BLOCK, since that cell must be swappable; getChangeHitEles calls it for the lower piece of a
     * vertical pair.
     */
    private List<Element> getBtLeftRight(Element curEle) {
        List<Element> retList = new ArrayList<Element>();
        if (curEle.rowIndex > 0
                && elementArray[curEle.rowIndex - 1][curEle.columnIndex]
                .getAttr() != eElementAttr.EMPTY
                && elementArray[curEle.rowIndex - 1][curEle.columnIndex]
                .getAttr() != eElementAttr.BLOCK
) {

            if (curEle.rowIndex > 1) {
                retList.add(elementArray[curEle.rowIndex - 2][curEle.columnIndex]);
            }
            if (curEle.columnIndex > 0) {
                retList.add(elementArray[curEle.rowIndex - 1][curEle.columnIndex - 1]);
            }
            if (curEle.columnIndex < elementArray[0].length - 1) {
                retList.add(elementArray[curEle.rowIndex - 1][curEle.columnIndex + 1]);
            }
        }

        return retList;
    }

    /**
     * The orthogonal neighbours below, left and right of curEle that exist on the board; the cell
     * above is not included. checkBlockList uses it to find BLOCK pieces next to a run.
     */
    private List<Element> getBtLeftRightSide(Element curEle) {
        List<Element> retList = new ArrayList<Element>();

        if (curEle.rowIndex > 0) {
            retList.add(elementArray[curEle.rowIndex - 1][curEle.columnIndex]);
        }
        if (curEle.columnIndex > 0) {
            retList.add(elementArray[curEle.rowIndex][curEle.columnIndex - 1]);
        }
        if (curEle.columnIndex < elementArray[0].length - 1) {
            retList.add(elementArray[curEle.rowIndex][curEle.columnIndex + 1]);
        }
        return retList;
    }

    /**
     * Finds one swap that would make a line of three, for hints and for deciding whether to
     * reshuffle, returning the two matching pieces and the piece that would complete them, or
     * null. It tries horizontal pairs with a completing piece beside either end, vertical pairs
     * with one above or below, then split patterns A ? A in a row or column with A beside the gap;
     * the first hit wins.
     */
    private Element[] getChangeHitEles(Element[][] elementArray) {
        synchronized (this) {
            Element[] retEles = new Element[3];
            retEles[0] = null;
            retEles[1] = null;

            for (int i = 0; i < elementArray.length; i++) {
                retEles[0] = null;
                retEles[1] = null;
                for (int j = 0; j < elementArray[0].length - 1; j++) {
                    Element curEle = elementArray[i][j];
                    if (curEle != null
                            && curEle.getAttr() == elementArray[i][j + 1].getAttr()
                            && curEle.getAttr() != eElementAttr.EMPTY
                            && curEle.getAttr() != eElementAttr.BLOCK) {
                        // Candidates around the cell left of the pair, which itself must be
                        // swappable for the completing piece to move in.
                        List<Element> upList = getUpBtLeft(curEle);
                        for (int k = 0; k < upList.size(); k++) {
                            Element toCheckEle = upList.get(k);
                            if (toCheckEle.getAttr() == curEle.getAttr()
                                    && toCheckEle.getAttr() != eElementAttr.EMPTY
                                    && elementArray[curEle.rowIndex][curEle.columnIndex - 1].getAttr()  != eElementAttr.EMPTY
                                    && toCheckEle.getAttr() != eElementAttr.BLOCK
                                    && elementArray[curEle.rowIndex][curEle.columnIndex - 1].getAttr()  != eElementAttr.BLOCK) {
                                retEles[0] = curEle;
                                retEles[1] = elementArray[i][j + 1];
                                retEles[2] = toCheckEle;
                                printEle("getUpBtLeft retEles[0]", retEles[0]);
                                printEle("getUpBtLeft retEles[1]", retEles[1]);
                                return retEles;
                            }
                        }
                        // The right side needs a cell past the pair, so the pair must end before
                        // the last column.
                        if (j < elementArray[0].length - 2) {
                            List<Element> lowList = getUpBtRight(elementArray[i][j + 1]);
                            for (int k = 0; k < lowList.size(); k++) {
                                Element toCheckEle = lowList.get(k);
                                if (toCheckEle.getAttr() == curEle.getAttr()
                                        && toCheckEle.getAttr() != eElementAttr.EMPTY
                                        && elementArray[i][j + 1 + 1].getAttr()  != eElementAttr.EMPTY
                                        && toCheckEle.getAttr() != eElementAttr.BLOCK
                                        && elementArray[i][j + 1 + 1].getAttr()  != eElementAttr.BLOCK) {
                                    retEles[0] = curEle;
                                    retEles[1] = elementArray[i][j + 1];
                                    retEles[2] = toCheckEle;
                                    printEle("getUpBtRight retEles[0]", retEles[0]);
                                    printEle("getUpBtRight retEles[1]", retEles[1]);
                                    return retEles;
                                }
                            }
                        }
                    }
                }
            }
            for (int j = 0; j < elementArray[0].length; j++) {
                retEles[0] = null;
                retEles[1] = null;
                for (int i = 0; i < elementArray.length - 1; i++) {
                    Element curEle = elementArray[i][j];
                    if (curEle != null
                            && curEle.getAttr() == elementArray[i + 1][j].getAttr()
                            && curEle.getAttr() != eElementAttr.EMPTY
                            && curEle.getAttr() != eElementAttr.BLOCK) {
                        // getUpLeftRight looks above the upper piece and returns something only
                        // when a cell two rows up exists, so i + 2 is in range whenever it is
                        // read.
                        List<Element> leftRightList = getUpLeftRight(elementArray[i + 1][j]);
                        for (int k = 0; k < leftRightList.size(); k++) {
                            Element toCheckEle = leftRightList.get(k);
                            if (toCheckEle.getAttr() == curEle.getAttr() && toCheckEle.getAttr() != eElementAttr.EMPTY
                                    && elementArray[i + 1 + 1][j].getAttr()  != eElementAttr.EMPTY
                                    && toCheckEle.getAttr() != eElementAttr.BLOCK
                                    && elementArray[i + 1 + 1][j].getAttr()  != eElementAttr.BLOCK) {
                                retEles[0] = curEle;
                                retEles[1] = elementArray[i + 1][j];
                                retEles[2] = toCheckEle;
                                printEle("getUpLeftRight retEles[0]", retEles[0]);
                                printEle("getUpLeftRight retEles[1]", retEles[1]);
                                return retEles;
                            }
                        }
                        // getBtLeftRight returns nothing for a piece on row 0, so i - 1 is read
                        // only when it exists, as long as rowIndex matches the array slot.
                        List<Element> btRightList = getBtLeftRight(elementArray[i][j]);
                        for (int k = 0; k < btRightList.size(); k++) {
                            Element toCheckEle = btRightList.get(k);
                            if (toCheckEle.getAttr() == curEle.getAttr() && toCheckEle.getAttr() != eElementAttr.EMPTY
                                    && elementArray[i - 1][j].getAttr()  != eElementAttr.EMPTY
                                    && toCheckEle.getAttr() != eElementAttr.BLOCK
                                    && elementArray[i - 1][j].getAttr()  != eElementAttr.BLOCK) {
                                retEles[0] = curEle;
                                retEles[1] = elementArray[i + 1][j];
                                retEles[2] = toCheckEle;
                                printEle("getBtLeftRight retEles[0]", retEles[0]);
                                printEle("getBtLeftRight retEles[1]", retEles[1]);
                                return retEles;
                            }
                        }
                    }
                }
            }
            // Split pattern in a row: A, a swappable piece, A, with A directly above or below the
            // middle. Example: row 3 holds R G R and (4, 1) is R, so swapping it down into (3, 1)
            // completes the line.
            for (int i = 0; i < elementArray.length; i++) {
                retEles[0] = null;
                retEles[1] = null;
                for (int j = 0; j < elementArray[0].length - 2; j++) {
                    Element curEle = elementArray[i][j];
                    if (curEle != null
                            && curEle.getAttr() == elementArray[i][j + 2].getAttr()
                            && curEle.getAttr() != eElementAttr.EMPTY
                            && curEle.getAttr() != eElementAttr.BLOCK
                            && elementArray[i][j + 1].getAttr()  != eElementAttr.EMPTY
                            && elementArray[i][j + 1].getAttr()  != eElementAttr.BLOCK) {
                        if (i < elementArray.length - 1
                                && elementArray[i + 1][j + 1].getAttr() == curEle.getAttr()
                                && elementArray[i + 1][j + 1].getAttr() != eElementAttr.EMPTY
                                && elementArray[i + 1][j + 1].getAttr() != eElementAttr.BLOCK) {
                            retEles[0] = curEle;
                            retEles[1] = elementArray[i][j + 2];
                            retEles[2] = elementArray[i + 1][j + 1];
                            printEle("中上节点交换", retEles[0]);
                            printEle("中上节点交换", retEles[1]);
                            return retEles;
                        } else if (i > 0
                                && elementArray[i - 1][j + 1].getAttr() == curEle.getAttr()
                                && elementArray[i - 1][j + 1].getAttr() != eElementAttr.EMPTY
                                && elementArray[i - 1][j + 1].getAttr() != eElementAttr.BLOCK) {
                            retEles[0] = curEle;
                            retEles[1] = elementArray[i][j + 2];
                            retEles[2] = elementArray[i - 1][j + 1];
                            printEle("中下节点交换", retEles[0]);
                            printEle("中下节点交换", retEles[1]);
                            return retEles;
                        }
                    }
                }
            }
            // The same split pattern down a column, with A to the left or right of the middle
            // cell.
            for (int j = 0; j < elementArray[0].length; j++) {
                retEles[0] = null;
                retEles[1] = null;
                for (int i = 0; i < elementArray.length - 2; i++) {
                    Element curEle = elementArray[i][j];
                    if (curEle != null
                            && curEle.getAttr() == elementArray[i + 2][j].getAttr()
                            && curEle.getAttr() != eElementAttr.EMPTY
                            && curEle.getAttr() != eElementAttr.BLOCK
                            && elementArray[i + 1][j].getAttr()  != eElementAttr.EMPTY
                            && elementArray[i + 1][j].getAttr()  != eElementAttr.BLOCK) {
                        if (j > 0
                                && elementArray[i + 1][j - 1].getAttr() == curEle
                                .getAttr()
                                && elementArray[i + 1][j - 1].getAttr() != eElementAttr.EMPTY
                                && elementArray[i + 1][j - 1].getAttr() != eElementAttr.BLOCK) {
                            retEles[0] = curEle;
                            retEles[1] = elementArray[i + 2][j];
                            retEles[2] = elementArray[i + 1][j - 1];
                            printEle("中左节点交换", retEles[0]);
                            printEle("中左节点交换", retEles[1]);
                            return retEles;
                        } else if (j < elementArray[0].length - 1
                                && elementArray[i + 1][j + 1].getAttr() == curEle
                                .getAttr() && elementArray[i + 1][j + 1].getAttr() != eElementAttr.EMPTY
                                && elementArray[i + 1][j + 1].getAttr() != eElementAttr.BLOCK) {
                            retEles[0] = curEle;
                            retEles[1] = elementArray[i + 2][j];
                            retEles[2] = elementArray[i + 1][j + 1];
                            printEle("中右节点交换", retEles[0]);
                            printEle("中右节点交换", retEles[1]);
                            return retEles;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Returns the most recently constructed board, or null before any.
     */
    public static BoardElm getInstance(){
        return instance;
    }

    /**
     * Cells from which a piece could be swapped into the cell left of curEle: below-left,
     * above-left and two to the left. Empty when curEle is in column 0 or its left neighbour is
     * EMPTY or BLOCK.
     */
    private List<Element> getUpBtLeft(Element curEle) {

        List<Element> retList = new ArrayList<Element>();

        if (curEle.columnIndex >= 1
                && elementArray[curEle.rowIndex][curEle.columnIndex - 1].getAttr() != eElementAttr.EMPTY
                && elementArray[curEle.rowIndex][curEle.columnIndex - 1].getAttr() != eElementAttr.BLOCK
        ) {
            if (curEle.rowIndex >= 1) {
                retList.add(elementArray[curEle.rowIndex - 1][curEle.columnIndex - 1]);
            }
            if (curEle.rowIndex <= elementArray.length - 2) {
                retList.add(elementArray[curEle.rowIndex + 1][curEle.columnIndex - 1]);
            }
            if (curEle.columnIndex >= 2) {
                retList.add(elementArray[curEle.rowIndex][curEle.columnIndex - 2]);
            }
        }

        return retList;
    }

    /**
     * Mirror of getUpBtLeft on the right side: above-right, below-right and two to the right,
     * provided the right neighbour exists and is swappable.
     */
    private List<Element> getUpBtRight(Element curEle) {
        List<Element> retList = new ArrayList<Element>();

        if (curEle.columnIndex < elementArray[0].length - 1
                && elementArray[curEle.rowIndex][curEle.columnIndex + 1].getAttr() != eElementAttr.EMPTY
                && elementArray[curEle.rowIndex][curEle.columnIndex + 1].getAttr() != eElementAttr.BLOCK
        ) {

            if (curEle.rowIndex >= 1) {
                retList.add(elementArray[curEle.rowIndex - 1][curEle.columnIndex + 1]);
            }

            if (curEle.rowIndex <= elementArray.length - 2) {
                retList.add(elementArray[curEle.rowIndex + 1][curEle.columnIndex + 1]);
            }
            if (curEle.columnIndex < elementArray[0].length - 2) {
                retList.add(elementArray[curEle.rowIndex][curEle.columnIndex + 2]);
            }
        }

        return retList;
    }

    /**
     * Cells from which a piece could be swapped into the cell above curEle: two above, above-left
     * and above-right; empty on the top row or when that cell is EMPTY or BLOCK.
     */
    private List<Element> getUpLeftRight(Element curEle) {

        List<Element> retList = new ArrayList<Element>();

        if (curEle.rowIndex < elementArray.length - 1
                && elementArray[curEle.rowIndex + 1][curEle.columnIndex].getAttr() != eElementAttr.EMPTY
                && elementArray[curEle.rowIndex + 1][curEle.columnIndex].getAttr() != eElementAttr.BLOCK
        ) {
            if (curEle.rowIndex < elementArray.length - 2) {
                retList.add(elementArray[curEle.rowIndex + 2][curEle.columnIndex]);
            }

            if (curEle.columnIndex > 0) {
                retList.add(elementArray[curEle.rowIndex + 1][curEle.columnIndex - 1]);
            }

            if (curEle.columnIndex < elementArray[0].length - 1) {
                retList.add(elementArray[curEle.rowIndex + 1][curEle.columnIndex + 1]);
            }

        }

        return retList;
    }

    /**
     * Fills the grid bottom row first, left to right, so when cell (i, j) is chosen its two left
     * and two lower neighbours already exist; bCheck2Line and filterSpeAttr then drop any
     * attribute that would finish a line of three, so the opening board holds no match. This needs
     * at least three kinds, since up to two can be removed. It also records the touch rectangle
     * from elesMap.
     */
    private void initElement() {
        touchX = elesMap.getX() + this.getX();
        touchY = elesMap.getY() + this.getY();
        touchWith = elesMap.getWidth();
        touchHeight = elesMap.getHeight();

        float x = 0;
        float y = 0;

        List<eElementAttr> l1 = crateEleAttrList(this.elementTypeNum);
        for (int i = 0; i < Row; i++) {
            y = eleH * i;
            for (int j = 0; j < Column; j++) {
                x = eleW * j;

                boolean ret = bCheck2Line(elementArray, i, j);
                List<eElementAttr> l2 = l1;
                if (ret) {
                    l2 = filterSpeAttr(elementArray, i, j, l1);
                }
                // Uniform pick over the remaining kinds, for example index 0 to 6 when all seven
                // are allowed.
                int ran = MathUtils.random(0, l2.size() - 1);
                eElementAttr attr = l2.get(ran);

                Log.i(TAG, "i = " + i + " ,j = " + j + " ,ret = " + ret + "  ,ran = " + ran);
                Element tmp = new Element(i, j, attr, x, y, eleW, eleH);
                elementArray[i][j] = tmp;
                elesMap.addActor(elementArray[i][j]);
            }
        }


    }

    /**
     * Calls upgrade on each given piece; used for pieces that stay on the board as new specials.
     */
    private void optRepeatEle(List<Element> postList) {
        for (Element ele : postList) {
            ele.upgrade();
        }
    }

    /**
     * Takes pieces off the board. Each one still found among this group's descendants by name is
     * scored, set to status 8, disposed and handed to destoryElesMap to spin away; its background
     * block is hit, a time bonus is shown if it carries one, and a King flies off to the left.
     * Pieces not found are only logged. Finally a pop-up shows the batch total and a combo sound
     * plays.
     */
    private void removeEles(List<Element> list) {
        // Sum for this batch, shown by the pop-up; the screen's score and progress are updated per
        // piece as it is removed.
        int score = 0;
        for (int j = 0; j < list.size(); j++) {

            Element tmp = list.get(j);
            Log.i(TAG, "removeEles -> " + ", j = " + j + " ,tmp.rowIndex = "
                    + tmp.rowIndex + " ,tmp.columnIndex = " + tmp.columnIndex
                    + " ,tmp.getName() = " + tmp.getName());
            Actor a = findActor(tmp.getName());
            if (null != a) {

                score = score + tmp.getScore();
                baseScreen.setScore(baseScreen.getScore() + tmp.getScore());
                baseScreen.addPercent(tmp.getScore());

                tmp.setElementStatus(8);
                tmp.dispose();
                destoryElesMap.addActor2(tmp);

                // Turns to +720 or -720 degrees over 2 s, the sign alternating like a checkerboard
                // by the parity of row + column.
                tmp.addAction(Actions.forever(Actions.rotateTo(((tmp.rowIndex + tmp.columnIndex) % 2 == 0 ? 1
                        : -1) * 720, 2)));

                tmp.setOrigin(tmp.getWidth() / 2.0f, tmp.getHeight() / 2.0f);
                // The bonus appears at the piece's position with elesMap's and this group's
                // offsets added.
                if (null != tmp.timeAttr) {
                    baseScreen.addTime(tmp.getX() + elesMap.getSrcX() + this.getX(),
                            tmp.getY() + elesMap.getSrcY() + this.getY(), tmp.getTimeValue());
                }
                elesMap.removeActor(tmp);
                // Also marks the array slot, which elementsFallDown reads to find holes.
                elementArray[tmp.rowIndex][tmp.columnIndex].setElementStatus(8);

                // Only these screens build backMap, so the block lookup is guarded by the same
                // type test used in initBoard.
                if (baseScreen instanceof BlockGameScreen
                        || baseScreen instanceof NormalGameScreen
                        || baseScreen instanceof PuzzleGameScreen) {
                    BackBlock mBackBlock = backMap.getBackBlock(tmp.rowIndex,
                            tmp.columnIndex);
                    if (mBackBlock != null) {
                        mBackBlock.upgrade();
                        if (backBlockDestoriedListener != null) {
                            mBackBlock
                                    .setOnDestoriedCompleteListener(backBlockDestoriedListener);
                        }
                    }

                }

                if (tmp.getAttr() == eElementAttr.KING)
                    showKingDestoryToLeft(tmp);


            } else {
                Log.e(TAG, "存在交叉点  null == findActor(tmp.getName())");
            }
        }

        // Pop-up showing the batch total near the board centre, 40 units left of it; over 1 s it
        // rises 100 units and its FADE_OUT value goes to 0 while it pulses to 1.2x and back, and
        // the callback removes it.
        MyNumberCombination scoreActor = new MyNumberCombination(0,
                Assets.Trscorefont, 6,
                this.getWidth() / 2.0F - 40.0F, this.getHeight() / 2.0f,
                120.0F,
                Assets.Trscorefont.getRegionHeight(), false);

        scoreActor.setNumber(score);
        Timeline
                .createParallel()
                .beginParallel()
                .push(Tween.to(scoreActor, MoveTweenAccessor.POSITION_Y, 1.0f).target(
                        scoreActor.getY() + 100))
                .push(Tween.to(scoreActor, MoveTweenAccessor.FADE_OUT, 1.0f).target(0))
                .beginSequence()
                .push(Tween.to(scoreActor, MoveTweenAccessor.SCALE, 0.2f).target(1.2f,
                        1.2f)).delay(0.2f)
                .push(Tween.to(scoreActor, MoveTweenAccessor.SCALE, 0.6f).target(1f, 1f))
                .end().setUserData(scoreActor).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                removeActor((Actor) source.getUserData());
            }
        }).start(tweenManager);
        this.addActor(scoreActor);
AudioMng.getInstance().playAudio("sfx_combo.ogg", false);
    }

    /**
     * Flattens all runs into one list and deals with pieces listed twice, that is, at the crossing
     * of two runs. If the second copy came from a plain run (disappear 0), both copies leave the
     * list so the piece stays: an ordinary piece becomes a range-5 special and is upgraded, while
     * one already special queues a random strike instead. Example: an L of two three-piece runs
     * lists the corner twice, so four pieces are removed and the corner becomes range 5.
     */
    private List<Element> removeRepeatEle(List<List<Element>> list) {
        List<Element> postList = new ArrayList<Element>();
        List<Element> tmpList = new ArrayList<Element>();
        for (int i = 0; i < list.size(); i++) {
            List<Element> subList = list.get(i);
            for (int j = 0; j < subList.size(); j++) {
                postList.add(subList.get(j));
            }
        }
        for (int i = 0; i < postList.size() - 1; i++) {
            for (int j = i + 1; j < postList.size(); j++) {
                if (postList.get(i).equals(postList.get(j))) {
                    if (postList.get(j).getDisappear() == 0 ) {
                        if (postList.get(j).getRange() == 0) {
                            postList.get(j).setRange(5);
                            printEle("removeRepeatEle", postList.get(j));
                            tmpList.add(postList.get(j));
                        } else {
                            this.bRandomHit = true;
                            // Column * 2 / 3 is 4 in integer maths, so the strike hits 1 to 4
                            // cells.
                            this.randomHitCount = MathUtils.random(1, this.Column * 2/3);
                        }
                        // Removing j first keeps index i pointing at the first copy; with --i and
                        // break, the entry that slides into slot i is examined next.
                        postList.remove(j);
                        postList.remove(i);
                        --i;
                        break;
                    }
                }
            }
        }

        optRepeatEle(tmpList);
        return postList;
    }

    /**
     * Keeps one piece from each run longer than three, counting only non-BLOCK pieces, as a new
     * special, unless the run was swept up by a blast (its first piece has disappear set). The
     * kept piece is the first one flagged as a crossing, otherwise the middle one; it gets range 1
     * for a horizontal run, 2 for a vertical one, or 3 for five or more, and is upgraded. Example:
     * a horizontal run of 4 keeps index 4 / 2 = 2 with range 1.
     */
    private List<Element> removeThan4Ele(List<List<Element>> list) {

        List<Element> thanList = new ArrayList<Element>();
        List<Element> tmpList;
        for (int i = 0; i < list.size(); i++) {
            tmpList = list.get(i);
            // Blocks that checkBlockList appended after the run are not part of it.
            int runSize = 0;
            for (int j = 0; j < tmpList.size(); j++) {
                runSize += tmpList.get(j).getAttr() != eElementAttr.BLOCK ? 1 : 0;
            }
            if (runSize > 3) {
                if (tmpList.get(0).getDisappear() == 0) {

                    // The crossing search covers only the run's own pieces, since blocks are
                    // appended after them.
                    int idx = runSize / 2;
                    for (int j = 0; j < runSize; j++) {
                        boolean bBlock = tmpList.get(j).getOverlappingEleFlag();
                        if (bBlock) {
                            idx = j;
                            break;
                        }
                    }

                    // Direction comes from the first two pieces, which are always run members
                    // because blocks are only appended after the run.
                    if (tmpList.get(0).rowIndex == tmpList.get(1).rowIndex) {
                        tmpList.get(idx).setRange(1);
                    } else {
                        tmpList.get(idx).setRange(2);
                    }

                    // Five or more in a line overrides the direction and gives the cross clear; a
                    // run of 5 keeps index 2 with range 3.
                    if (runSize > 4) {
                        tmpList.get(idx).setRange(3);
                    }
                    printEle("removeThan4Ele", tmpList.get(idx));
                    thanList.add(tmpList.get(idx));
                }
            }
        }

        optRepeatEle(thanList);
        return thanList;
    }

    /**
     * Clears the overlapping flag on every listed piece, then sets it on any piece listed more
     * than once, so afterwards the flag marks exactly this pass's crossings; this also drops the
     * flags checkBlockList set on blocks.
     */
    private List<Element> setOverlappingEleFlag(List<List<Element>> list) {
        List<Element> tmpList = new ArrayList<Element>();
        List<Element> postList = new ArrayList<Element>();

        for (int i = 0; i < list.size(); i++) {
            List<Element> subList = list.get(i);
            for (int j = 0; j < subList.size(); j++) {
                subList.get(j).setOverlappingEleFlag(false);
                tmpList.add(subList.get(j));
            }
        }
        for (int i = 0; i < tmpList.size() - 1; i++) {
            for (int j = i + 1; j < tmpList.size(); j++) {
                if (tmpList.get(i).equals(tmpList.get(j))) {
                    tmpList.get(j).setOverlappingEleFlag(true);
                    postList.add(tmpList.get(j));
                }
            }
        }

        return postList;
    }

    /**
     * Commits a fall: each piece not already falling gets its drop tween, status 4 and a start
     * time, and then every piece is written into elementArray at its rowIndex. New pieces (status
     * 32) drop from above over the last 4/5 of fallTime after a 1/5 delay, or, for a King, run the
     * entry animation; others are retargeted span rows down with rowIndex lowered to match.
     * Example: a piece on row 6 with span 2 targets 6 * eleH - 2 * eleW and becomes row 4.
     */
    private void showFallDownResponse(List<Element> fallDownEleList) {
        long curTime = System.currentTimeMillis();
        for (int i = 0; i < fallDownEleList.size(); i++) {
            Element tmp = fallDownEleList.get(i);

            int spanceNum = tmp.getFalldownSpanceNum();

            int status = tmp.getElementStatus();
            printEle("showFallDownResponse", tmp);
            // Pieces already at status 4 were retargeted by elementsFallDown and only need their
            // slot written below.
            if (status != 4) {
                switch (status) {

                    case 32:
                        if (tmp.getAttr() != eElementAttr.KING) {
                            Tween.to(tmp, MoveTweenAccessor.POSITION_XY, tmp.fallTime * 4 /5).ease(Bounce.OUT).delay(tmp.fallTime * 1 /5).target(tmp.getMoveToX(),
                                    tmp.getMoveToY()).start(this.tweenManager);
                        } else {
                            tmp.setFallTime(Element.kingFallTime);
                            showKingElementAni(tmp);
                        }
                        break;
                    default:
                        tmp.setMoveToPosition(tmp.getX(), (tmp.rowIndex * eleH)
                                - (spanceNum * eleW));
                        tmp.rowIndex = tmp.rowIndex - spanceNum;
                        if(tmp.rowIndex <0){
                            tmp.rowIndex = 0;
                        }
                        if(tmp.rowIndex >= Row){
                            tmp.rowIndex = Row -1;
                        }

                        Tween.to(tmp, MoveTweenAccessor.POSITION_XY, tmp.fallTime * 4 /5).ease(Bounce.OUT).delay(tmp.fallTime * 1 /5).target(tmp.getMoveToX(),
                                tmp.getMoveToY()).start(this.tweenManager);

                        if (tmp.getAttr() == eElementAttr.KING) {
                            ((MyAnimationActor) tmp.show).setLast2CurrentKeyFrame();

                        }

                        break;
                }

                // Logs pieces whose x or target y is off their grid cell.
                float x = eleW * tmp.columnIndex;
                float y = eleW * tmp.rowIndex;
                if (((int) x != (int) tmp.getX())
                        || ((int) y != (int) tmp.getMoveToY())) {
                    printEleError("showFallDownResponse", tmp);
                    Log.e(TAG, "showFallDownResponse ->" + "to desElement " + "ele.rowIndex="
                            + tmp.rowIndex + ", columnIndex = " + tmp.columnIndex
                            + ", x = " + x + ", y = " + y + ", tmp.getX() = "
                            + tmp.getX() + ", getMoveToY = " + tmp.getMoveToY());
                }

                // Status 4 with this start time lets doElesFallDownFnsResponse settle the piece
                // once bFallDownTimeout reports its time is up.
                tmp.setElementStatus(4);
                tmp.setFallFromTime(curTime);
            }
            try {
                // Bounds check keeps a bad rowIndex from throwing; writing a piece into its slot
                // replaces whatever was there, including the removed piece.
                if (tmp.rowIndex >= 0 && tmp.rowIndex < Row && tmp.columnIndex >= 0 && tmp.columnIndex < Column)
                    elementArray[tmp.rowIndex][tmp.columnIndex] = tmp;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        Log.i(TAG, "showFallDownResponse end");
    }

    /**
     * Entry for a spawned King: it starts centred on the bottom of the grid at 10x scale with
     * alpha 0, then over 0.8 s moves to its target, shrinks to 1x, rotates to 359 degrees and has
     * its FADE_OUT value taken to 1.0, with a board shake as it starts. When done it plays its
     * show animation and a sound, and on level 0 the screen shows its tip.
     */
    private void showKingElementAni(Element element) {
        Timeline.createParallel().beginParallel()
                .push(Tween.to(element, MoveTweenAccessor.POSITION_XY, 0.8f).target(
                        element.getMoveToX(), element.getMoveToY()))
                .push(Tween.to(element, MoveTweenAccessor.SCALE, 0.8f).target(1.0f, 1.0f))
                .push(Tween.to(element, MoveTweenAccessor.ROTATION, 0.8f).target(359))
                .push(Tween.to(element, MoveTweenAccessor.FADE_OUT, 0.8f).target(1.0f))
                .setUserData(element).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                ((Element) baseTween.getUserData()).setFallTime(Element.kingFallTime);
                ((Element) baseTween.getUserData()).playShow();
                AudioMng.getInstance().playAudio("sfx_blitz.ogg", false);
                if(baseScreen.getCurrentLevel().level == 0)
                baseScreen.showBringDownWormsTips();
            }
        }).start(tweenManager);

        element.setOrigin(element.getWidth() / 2.0f, element.getHeight() / 2.0f);
        element.setScale(10.0f);
        Color cr = element.getColor();
        cr.a = 0;
        element.setColor(cr);
        element.setPosition((elesMap.getWidth() - element.getWidth()) / 2.0f, 0.0f);
        showShake();
    }

    /**
     * Swaps two pieces' slots in elementArray and exchanges their rowIndex and columnIndex so each
     * still matches its slot; on-screen positions are left to the move actions.
     */
    private void swapEleData(int row1, int col1, int row2, int col2) {
        synchronized (this) {
            Element tmp1 = elementArray[row1][col1];
            Element tmp2 = elementArray[row2][col2];

            elementArray[row1][col1] = tmp2;
            elementArray[row2][col2] = tmp1;

            int tmp = tmp1.rowIndex;
            tmp1.rowIndex = tmp2.rowIndex;
            tmp2.rowIndex = tmp;

            tmp = tmp1.columnIndex;
            tmp1.columnIndex = tmp2.columnIndex;
            tmp2.columnIndex = tmp;
        }

    }

    private void swapEleData(Element tmp1, Element tmp2) {

        synchronized (this) {

        }

    }

    /**
     * Returns count distinct values in 0 to range - 1 by rejection sampling, filling from the last
     * slot down. It needs 1 <= count <= range: a count of 0 indexes -1 and a count above range
     * never finishes. Example: RandomNum(3, 7) might give [4, 0, 6].
     */
    int[] RandomNum(int count, int range) {
        int[] rets = new int[count];
        boolean[] flags = new boolean[range];
        Random ran = new Random();
        do {
            int curR;
            do {
                curR = ran.nextInt(range);
            } while (flags[curR]);
            rets[--count] = curR;
            flags[curR] = true;
        } while (count > 0);
        return rets;
    }

    /**
     * bShowTips runs every frame for its side effect of showing a hint; its result changes nothing
     * here.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (this.bShowTips()) {

        }

    }

    /**
     * Needs backMap, which exists only on Block, Normal and Puzzle screens.
     */
    public boolean bBackMapEmpty() {
        return backMap.backBlockArray.size() == 0;
    }

    /**
     * True when the two cells left of (i, j) or the two below it share an attribute, so that
     * attribute at (i, j) would make three. It reads only cells filled earlier in the bottom-up,
     * left-to-right order that initElement and refreshElement use.
     */
    public boolean bCheck2Line(Element[][] elementArray, int i, int j) {
        if (j > 1 && elementArray[i][j - 1].getAttr() == elementArray[i][j - 2].getAttr()) {
            return true;
        } else if (i > 1 && elementArray[i - 1][j].getAttr() == elementArray[i - 2][j].getAttr()) {
            return true;
        }
        return false;
    }

    /**
     * Shows a hint once more than 6000 ms have passed since tipBeginTime and restarts the wait, so
     * hints repeat every 6 s while the player is idle.
     */
    public boolean bShowTips() {
        boolean ret = false;
        // A tipBeginTime of 0 keeps hints off until start or show sets it.
        if (tipBeginTime != 0 && System.currentTimeMillis() - tipBeginTime > 6000) {
            tipBeginTime = System.currentTimeMillis();
            showTips();
            ret = true;
        }

        return ret;
    }

    /**
     * A swap may start only when both pieces are settled and neither is EMPTY or BLOCK, and no
     * piece anywhere is mid-swap; (status & 2) tests the bit that, among the statuses this class
     * sets, only 2 has.
     */
    public boolean bSwap(int row1, int col1, int row2, int col2) {
        boolean flag = true;

        if (elementArray[row1][col1].getElementStatus() != 1
                || elementArray[row1][col1].getAttr() == eElementAttr.EMPTY
                || elementArray[row1][col1].getAttr() == eElementAttr.BLOCK
                || elementArray[row2][col2].getElementStatus() != 1
                || elementArray[row2][col2].getAttr() == eElementAttr.EMPTY
                || elementArray[row2][col2].getAttr() == eElementAttr.BLOCK) {
            flag = false;
        }
        if (flag) {
            for (int i = 0; i < elementArray.length; i++) {
                for (int j = 0; j < elementArray[0].length; j++) {

                    Element tmp = elementArray[i][j];
                    if ((tmp.getElementStatus() & 2) == 2) {
                        printEle("bSwap", tmp);
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    public void backBlockDestoryedCallBack() {

    }

    /**
     * Rises only after more than risingGapTime counts and while every piece is settled.
     */
    public boolean bdoRising() {
        boolean bRet = false;

        if (risingTime > risingGapTime) {
            SnapshotArray<Actor> array = elesMap.getChildren();
            for (int i = 0; i < array.size; i++) {
                Element element = (Element) array.get(i);
                // Any unsettled piece, including one still rising at status 128, puts the rise off
                // to a later frame.
                if (element.getElementStatus() != 1) {
                    return bRet;
                }
            }
            bRet = true;
        }
        return bRet;
    }

    /**
     * Strict bounds, so a point on the rectangle's edge counts as outside.
     */
    public boolean checkAvailablePoint(float x, float y) {
        boolean ret = true;

        if (!(x > touchX))
            ret = false;
        if (!(x < touchX + touchWith))
            ret = false;
        if (!(y > touchY))
            ret = false;
        if (!(y < touchY + touchHeight))
            ret = false;

        return ret;
    }

    /**
     * A King reaching row 0 completes the level, but with several Kings only once all are on row
     * 0, which is when their rows add up to 0. Example: Kings on rows 0 and 2 sum to 2, so nothing
     * happens yet.
     */
    public void checkKingElement(Element tmp) {
        if (tmp.getAttr() == eElementAttr.KING) {
            tmp.playShow();
            if (tmp.rowIndex == 0) {
                List<Element> kingList = getKingExsitNum();
                if (kingList.size() > 1) {
                    int x = 0;
                    for (int i = 0; i < kingList.size(); i++) {
                        x = x + kingList.get(i).rowIndex;
                    }
                    if (x < 1) {
                        baseScreen
                                .timeoutTaskPre(GameStatus.COMPLETE);
                    }
                } else {
                    baseScreen
                            .timeoutTaskPre(GameStatus.COMPLETE);
                }
            }
        }
    }

    public void create() {
        if (createdCallBackTask != null)
            createdCallBackTask.createdCallBackTaskRunnable();
    }

    /**
     * Final teardown: drops every child and tween and nulls elementArray, so any later call that
     * reads the grid would throw. The size log compares the removed-piece count with a full board.
     */
    public void destory() {
        this.clear();
        this.tweenManager.killAll();
        SnapshotArray<Actor> mArray = destoryElesMap.getChildren();
        if (mArray.size != this.Column * this.Row) {
            Log.e(TAG, "array.size= " + mArray.size);
        }
        destoryElesMap.clear();
        elementArray = null;
    }

    /**
     * End-of-round clear: stops all motion, sends every piece except Kings to the fall-away layer,
     * flies the last King found to the middle, and resets the effects. The 1 s tween on the first
     * piece doubles as a timer that then calls timeoutTask; with no pieces it is called at once.
     */
    public void destoryPre() {
        SnapshotArray<Actor> array = elesMap.getChildren();
        tweenManager.killAll();
        Element lastKingTmp = null;
        Element tmp;

        if (array != null && array.size > 0) {

            Tween.to(array.get(0), MoveTweenAccessor.POSITION_X, 1f).ease(Bounce.OUT).target(-10).setCallback(new TweenCallback() {
                // timeoutTask therefore runs about 1 s later, from within a tweenManager update.
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    baseScreen.timeoutTask();
                }
            }).start(tweenManager);


        } else {
            baseScreen.timeoutTask();
        }

        // The child list is read before elesMap.clear below, so the loop still sees every piece.
        for (int i = 0; i < array.size; i++) {
            tmp = (Element) array.get(i);
            tmp.cleanFallDownData();
            tmp.setElementStatus(64);
            if (tmp.getAttr() != eElementAttr.KING) {
                destoryElesMap.addActor2(tmp);
                tmp.dispose();
            } else {
                lastKingTmp = tmp;
            }
        }
        if (lastKingTmp != null) {
            showKingDestoryToMid(lastKingTmp);
        }
        // Effect pools and lightning are reset so nothing from this round keeps playing.
        firebombAniPool.clear();
        starbombAniPool.clear();
        thunderColAni.stop();
        thunderRowAni.stop();
        elesMap.clear();
        showKingCount = 0;
    }

    /**
     * Settles one piece whose fall has timed out: status back to 1, position snapped to its grid
     * cell if the tween left it off, fall data cleared, and a King checked for having reached row
     * 0.
     */
    public void doEachEleFalldown(Element element) {

        float y, x;
        int fallToDstRow = element.getFalldownSpanceNum();
        printEle(element);
        Log.i(TAG, "fallToDstRow = " + fallToDstRow);
        if (fallToDstRow >= 0) {
            element.setElementStatus(1);
            printEle("cleanFallDownData", elementArray[element.rowIndex][element.columnIndex]);
            y = eleW * element.rowIndex;
            x = eleW * element.columnIndex;
            if (((int) x != (int) element.getX())
                    || ((int) y != (int) element.getY())) {
                Log.e(TAG, "doEachEleFalldown ele.rowIndex = " + element.rowIndex
                        + ", columnIndex = " + element.columnIndex + ", x = "
                        + x + ", y = " + y + ", ele.getX() = " + element.getX()
                        + ", ele.getY() = " + element.getY());
                element.setPosition(x, y);
            }
            element.cleanFallDownData();
            checkKingElement(element);

        }
    }

    /**
     * Commits a finished swap: both pieces are settled and their slots exchanged, then the board
     * is checked. A match runs eliminationOpt and checks whether a King swapped onto row 0; with
     * no match the pieces are sent back when bundleElesBack is set, the return move passing false
     * for isSwapBack, and the selection is cleared.
     */
    public void doEleMoveFnsResponse(int row1, int col1, int row2, int col2, boolean bundleElesBack) {
        synchronized (this) {
            Log.i(TAG, "doEleMoveFnsResponse row1 = " + row1 + ", co1 = " + col1
                    + " ,row2 = " + row2 + " ,co2 = " + col2);
            if (elementArray[row1][col1] == null
                    || elementArray[row2][col2] == null)
                return;
            // Both pieces must be at status 1 before checkHasMove, which ignores pieces in any
            // other status.
            elementArray[row1][col1].setElementStatus(1);
            elementArray[row2][col2].setElementStatus(1);
            elementArray[row1][col1].setSwapBack(false);
            elementArray[row2][col2].setSwapBack(false);
            // Slots change only here, so while the move animation runs elementArray still holds
            // the old layout.
            swapEleData(row1, col1, row2, col2);

            printEle();

            // checkHasMove only says whether a match exists; eliminationOpt finds and clears it.
            if (checkHasMove(elementArray)) {
                Log.i(TAG, "checkHasMove() = true");
                eliminationOpt(elementArray);
                checkKingElement(elementArray[row1][col1]);
                checkKingElement(elementArray[row2][col2]);
            } else {
                Log.i(TAG, "row1 = " + row1 + ", ele1[0] = " + ele1[0]
                        + ", co1 = " + col1 + ", ele1[1]" + ele1[1]);
                // The return move uses swapElePosition, so it is again subject to bSwap and resets
                // the hint timer.
                if (bundleElesBack) {
                    Log.i(TAG, "row1 == ele1[0] && co1 == ele1[1] && row2 == ele2[0] && co2 == ele2[1]");
                    swapElePosition(row2, col2, row1, col1, false);
                }
                x1 = 0;
                this.setUnFocus();
            }

            Log.i(TAG, " doEleMoveFnsResponse -> END1");
            printEle();
            Log.i(TAG, " doEleMoveFnsResponse -> END2");

        }
    }

    /**
     * Settles pieces whose falls have timed out and decides what happens next. A match on the
     * board starts the next cascade through eliminationOpt. Otherwise an owed random strike hits
     * cells in distinct rows and columns, and settled EMPTY or King pieces on row 0 are collected;
     * if anything was collected it is removed and the board refills, else the board is reshuffled
     * when no swap can make a match. Every path restarts the hint timer.
     */
    public void doElesFallDownFnsResponse(long curTime) {
        synchronized (this) {
            Log.i(TAG, "doElesFallDownFnsResponse begin");
            printEle();

            SnapshotArray<Actor> array = elesMap.getChildren();
            if (array.size != this.Column * this.Row) {
                Log.e(TAG, "array.size= " + array.size);
            }
            Element tmp;
            for (int i = 0; i < array.size; i++) {
                tmp = (Element) array.get(i);
                // Only pieces still falling whose time is up are settled; the rest wait for a
                // later call.
                if ((tmp.getElementStatus() == 4) && tmp.bFallDownTimeout(curTime)) {
                    doEachEleFalldown(tmp);
                }
            }

            printEle();

            Log.i(TAG, "doElesFallDownFnsResponse end");

            boolean b = checkHasMove(elementArray);
            if (!b) {
                List<Element> rRandomCheckList = new ArrayList<Element>();
                if (bRandomHit) {
                    // The i-th random column is paired with the i-th random row, so struck cells
                    // never share a row or column; RandomNum needs randomHitCount <= Column, and
                    // its setters keep it at 6 or less.
                    int[] pRanColArr = RandomNum(this.randomHitCount, this.Column);
                    int[] pRanRowArr = RandomNum(this.randomHitCount, this.Row);

                    // Also capped by the number of lightning effects; struck cells that are Kings,
                    // unsettled or EMPTY are skipped without a replacement.
                    for (int i = 0; i < this.randomHitCount && i < this.thunderColCombAni.length; i++) {
                        if (elementArray[pRanRowArr[i]][pRanColArr[i]].getAttr() != eElementAttr.KING
                                && elementArray[pRanRowArr[i]][pRanColArr[i]].getElementStatus() == 1
                                && elementArray[pRanRowArr[i]][pRanColArr[i]].getAttr() != eElementAttr.EMPTY) {
                            Log.w(TAG, "row[" + i + "]" + pRanRowArr[i]
                                    + " , col[" + i + "]" + pRanColArr[i]);
                            rRandomCheckList.add(elementArray[pRanRowArr[i]][pRanColArr[i]]);
                            this.thunderColCombAni[i].setPosition(
                                    elementArray[pRanRowArr[i]][pRanColArr[i]].getX()
                                            + elesMap.getSrcX() - 20,
                                    elementArray[pRanRowArr[i]][pRanColArr[i]].getY()
                                            + elesMap.getSrcY() - 30);
                            this.thunderColCombAni[i].play();
                            AudioMng.getInstance().playAudio("lightning.ogg", false);
                        }

                    }
                    bRandomHit = false;
                    randomHitCount = 0;

                }
                // EMPTY pieces and Kings that have sunk to the bottom row are cleared here, which
                // is how they leave the board.
                for (int i = 0; i < array.size; i++) {
                    Element tmpEle = (Element) array.get(i);
                    if (tmpEle.rowIndex == 0 && tmpEle.getElementStatus() == 1 && (tmpEle.getAttr() == eElementAttr.EMPTY || tmpEle.getAttr() == eElementAttr.KING)) {
                        rRandomCheckList.add(tmpEle);
                    }
                }

                if (rRandomCheckList.size() > 0) {
                    Log.i(TAG, "thunderColCombAni removeEles");
                    this.removeEles(rRandomCheckList);
                    this.elementsFallDown();
                } else {
                    // Nothing removed and no swap would match, so attributes are reshuffled for
                    // play to continue.
                    Element[] retEles = getChangeHitEles(elementArray);
                    if (retEles == null) {
                        refreshElement();
                    }
                }

            } else {
                Log.i(TAG, "checkHasMove() = true");
                eliminationOpt(elementArray);
            }

            tipBeginTime = System.currentTimeMillis();
        }
    }

    /**
     * Pushes the board up one row: the top row of pieces is discarded, every other piece tweens up
     * one cell over 1 s at status 128 and returns to 1 when done, elementArray shifts up, and a
     * row of BLOCK pieces fills row 0. If a BLOCK now holds either of the two rightmost top cells,
     * the game is over.
     */
    public void doRising() {

        SnapshotArray<Actor> retArray = elesMap.getChildren();
        for (int i = 0; i < retArray.size; i++) {
            Element element = (Element) retArray.get(i);
            // Removing from the live child list while walking it, so i steps back to reread the
            // slot that shifted down.
            if (element.rowIndex == Row - 1) {
                elesMap.removeActor(element);
                element.dispose();
                --i;
            }
        }

        retArray = elesMap.getChildren();

        for (int i = 0; i < retArray.size; i++) {
            Element element = (Element) retArray.get(i);
            element.setElementStatus(128);
            Timeline.createParallel().beginParallel()
                    .push(Tween.to(element, MoveTweenAccessor.POSITION_Y, 1f).target(element.getY() + eleH))
                    .setUserData(element).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    Element e = (Element) baseTween.getUserData();
                    e.setElementStatus(1);
                }
            }).start(tweenManager);
            // rowIndex rises now, while the tween is still running, so it agrees with the shifted
            // array below.
            element.rowIndex++;
        }

        for (int j = 0; j < elementArray[0].length; j++) {

            // Walks from the top down so each row copies the one below before that one is
            // overwritten.
            for (int i = elementArray.length - 1; i > 0; i--) {
                elementArray[i][j] = elementArray[i - 1][j];
            }
        }

        for (int j = 0; j < this.Column; j++) {
            Element block = new Element(0, j, eElementAttr.BLOCK, eleW * j, 0, eleW, eleH);
            elementArray[0][j] = block;
            // Inserted at child index j so the new blocks sit at the front of elesMap's children.
            elesMap.addActorAt(j, elementArray[0][j]);
        }

        Log.i(TAG, "after doRising");
        printEle();
        // Game over once a BLOCK occupies either of the two rightmost cells of the top row.
        if (elementArray[Row - 1][Column - 1].getAttr() == eElementAttr.BLOCK
                || elementArray[Row - 1][Column - 2].getAttr() == eElementAttr.BLOCK) {
            baseScreen
                    .timeoutTaskPre(GameStatus.OVER);
        }

        tipBeginTime = System.currentTimeMillis();

        this.stopTipShow();
        // Every rise also calls addTimeStyle2 with 20.
        baseScreen.addTimeStyle2(20);
    }

    /**
     * Returns a copy of list without the attribute shared by the two cells left of (i, j) and
     * without the one shared by the two below, each removed at most once. Example: left pair
     * RED_TRI and lower pair BLUE_RECT out of {RED_TRI, BLUE_RECT, GREEN_TRI} leaves {GREEN_TRI}.
     */
    public List<eElementAttr> filterSpeAttr(Element[][] elementArray, int i, int j,
                                            List<eElementAttr> list) {
        List<eElementAttr> list2 = new ArrayList<eElementAttr>(list);

        if (j > 1 && elementArray[i][j - 1].getAttr() == elementArray[i][j - 2].getAttr()) {
            for (int k = 0; k < list2.size(); k++) {
                eElementAttr tmp = list2.get(k);
                if (elementArray[i][j - 1].getAttr().ordinal() == tmp.ordinal()) {
                    list2.remove(k);
                    break;
                }
            }
        }
        if (i > 1 && elementArray[i - 1][j].getAttr() == elementArray[i - 2][j].getAttr()) {
            for (int k = 0; k < list2.size(); k++) {

                eElementAttr tmp = list2.get(k);
                if (elementArray[i - 1][j].getAttr().ordinal() == tmp.ordinal()) {
                    list2.remove(k);
                    break;
                }
            }
        }

        return list2;
    }

    public float getEleWidth() {
        return eleW;
    }

    @Override
    public float getHeight() {
        return super.getHeight();
    }

    /**
     * Lists every King among the live pieces in elesMap.
     */
    public List<Element> getKingExsitNum() {

        List<Element> set = new ArrayList<Element>();

        SnapshotArray<Actor> array = elesMap.getChildren();

        for (int i = 0; i < array.size; i++) {
            if (((Element) array.get(i)).getAttr() == eElementAttr.KING) {
                set.add((Element) array.get(i));
            }

        }
        return set;
    }

    @Override
    public float getWidth() {
        return super.getWidth();
    }

    /**
     * Sets up the grid: square cells that fit both dimensions after the gaps, the pieces, the
     * fall-away layer and, on Block, Normal and Puzzle screens, the background blocks from level
     * data. Example: a 630 by 850 board gives 630 / 7 = 90 and (850 - 40) / 9 = 90, so cells are
     * 90 units.
     */
    public void initBoard() {
        showKingCount  =0;
        elesMap = new MyGroup();
        eleW = (this.getWidth() - leftGap - rightGap) / Column;
        eleH = (this.getHeight() - topGap - bottomGap) / Row;
        eleW =  eleH = Math.min(eleW,eleH);

        elesMap.setPosition(leftGap, bottomGap);
        // elesMap spans Column * eleW by Row * eleW; whatever the larger axis has left over stays
        // as margin.
        elesMap.setSize(eleW * Column, eleW * Row);

        this.addActor(elesMap);

        initElement();
        destoryElesMap = new MyFall(0, 0,
                this.getWidth(), this.getHeight());

        this.addActor(destoryElesMap);

        if (baseScreen instanceof BlockGameScreen
                || baseScreen instanceof NormalGameScreen
                || baseScreen instanceof PuzzleGameScreen) {
            backMap = new MyGroup();
            backMap.setPosition(elesMap.getSrcX(), elesMap.getSrcY());
            backMap.setSize(elesMap.getWidth(), elesMap.getHeight());
            backMap.setBackBlockSize(Row,Column);
            int levelInx = baseScreen.getCurrentLevel().level;

            try {
                for (int row = 0; row < Row; row++) {
                    float y = row * eleW;
                    for (int j = 0; j < Column; j++) {
                        // Level rows are stored top first, so grid row row reads data row Row -
                        // row - 1; 1, 2 and 3 pick SHALLOW, DARK and LAY3, 0 means no block, and
                        // any other non-zero value keeps the block's default state.
                        if (MyLevelPre.blockData[levelInx][Row - row - 1][j] != 0) {
                            float x = j * eleW;
                            BackBlock backBlock = new BackBlock(
                                    Assets.Trwhite, row, j);
                            backBlock.setPosition(x, y);

                            if (MyLevelPre.blockData[levelInx][Row - row - 1][j] == 2) {

                                backBlock.setBlockState(BackBlock.State.DARK);
                            } else if (MyLevelPre.blockData[levelInx][Row - row - 1][j] == 1) {

                                backBlock.setBlockState(BackBlock.State.SHALLOW);
                            } else if (MyLevelPre.blockData[levelInx][Row - row - 1][j] == 3) {
                                backBlock.setBlockState(BackBlock.State.LAY3);
                            }
                            backMap.setBackBlockIndexValue(row, j, backBlock);
                            backMap.addActor(backBlock);

                        }
                    }
                }
            } catch (Exception e) {
                // A missing or malformed level entry is logged, leaving only the blocks built
                // before it.
                Log.e(TAG, e.toString());
            }

            // Placed before elesMap in the child order so blocks draw under the pieces.
            this.addActorBefore(elesMap,backMap);
        }
        // When the last block goes, the King count depends on level: 3 above 20, 2 above 10, else
        // 1; they appear as columns refill.
        backBlockDestoriedListener = new BackBlock.BackBlockDestoriedListener() {

            @Override
            public void onDestoriedComplete(BackBlock block2) {
                backMap.removeActor(block2);
                block2.remove();
                backMap.removeBackBlock(block2.row,block2.col);
                if (bBackMapEmpty()) {
                    if (baseScreen.getCurrentLevel().level > 20) {


                        setShowKingElement(3);
                    } else
                    if (baseScreen.getCurrentLevel().level > 10) {


                        setShowKingElement(2);
                    } else {
                        setShowKingElement(1);
                    }
                }
            }
        };
    }

    /**
     * Key events are reported as handled and otherwise ignored.
     */
    @Override
    public boolean keyDown(int keycode) {
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        return true;
    }

    /**
     * Mouse movement and scrolling are left for other processors.
     */
    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    public void pause() {

    }

    public void printEle() {
    }

    /**
     * Logging helpers; they only read a piece's indices, status, fall and range data.
     */
    public void printEle(Element ele) {
        Log.i(TAG,
                "printEle rowIndex = " + ele.rowIndex + " ,columnIndex="
                        + ele.columnIndex + ",named = " + ele.getName()
                        + " ,status = " + ele.getElementStatus() + " ,spaceNum="
                        + ele.getFalldownSpanceNum() + ",toY="
                        + ele.getMoveToY());
    }

    public void printEle(Element ele, int spanceNum) {
        Log.i(TAG,
                "printEle rowIndex = " + ele.rowIndex + " ,columnIndex = "
                        + ele.columnIndex + ", named = " + ele.getName()
                        + ",spaceNum = " + spanceNum + ",attr = " + ele.getAttr());
    }

    public void printEle(String tag, Element ele) {
        Log.i(TAG,
                tag + ", rowIndex = " + ele.rowIndex + " ,columnIndex="
                        + ele.columnIndex + ",named = " + ele.getName()
                        + " ,status = " + ele.getElementStatus() + " ,spaceNum="
                        + ele.getFalldownSpanceNum() + ",toY="
                        + ele.getMoveToY() + ",range=" + ele.getRange()
                        + ",disappear=" + ele.getDisappear());
    }

    public void printEleError(String tag, Element ele) {
        Log.e(TAG,
                tag + ", rowIndex = " + ele.rowIndex + " ,columnIndex="
                        + ele.columnIndex + ",named = " + ele.getName()
                        + " ,status = " + ele.getElementStatus() + " ,spaceNum="
                        + ele.getFalldownSpanceNum() + ",toY="
                        + ele.getMoveToY() + ",range=" + ele.getRange()
                        + ",disappear=" + ele.getDisappear());
    }

    public void printErrorEle(String tag, Element ele) {
        Log.e(TAG,
                tag + ", rowIndex = " + ele.rowIndex + " ,columnIndex="
                        + ele.columnIndex + ",named = " + ele.getName()
                        + " ,status = " + ele.getElementStatus() + " ,spaceNum="
                        + ele.getFalldownSpanceNum() + ",toY="
                        + ele.getMoveToY());
    }

    /**
     * Draws from start to end inclusive but never returns the same value three times running: the
     * last two picks are kept, and a third equal roll is re-rolled by recursion. Example: history
     * [3, 3] and a roll of 3 re-rolls; a 5 then shifts the history to [3, 5].
     */
    public int randomdiff(int start, int end) {
        int rand = MathUtils.random(start, end);
        if (this.randomArray[0] == -1) {
            this.randomArray[0] = rand;

        } else if (this.randomArray[1] == -1) {

            this.randomArray[1] = rand;
        } else {
            // Only a roll equal to both kept picks is rejected; any other shifts the history
            // along.
            if (this.randomArray[0] == this.randomArray[1] && this.randomArray[1] == rand) {
                rand = this.randomdiff(start, end);
            } else {
                this.randomArray[0] = this.randomArray[1];
                this.randomArray[1] = rand;
            }
        }
        Log.i(TAG, "randomdiff - > value" + rand);
        return rand;
    }

    /**
     * Reshuffles attributes in place, keeping the same pieces and positions. Cells are redone
     * bottom row first with the same no-three rule as initElement, and only cells whose attribute
     * ordinal lies strictly between BEGIN and END change, so other attributes stay as they were
     * while still feeding the no-three check.
     */
    public void refreshElement() {
        float x;
        float y;

        List<eElementAttr> l = crateEleAttrList(this.elementTypeNum);
        for (int i = 0; i < Row; i++) {
            y = eleH * i;
            for (int j = 0; j < Column; j++) {
                x = eleW * j;
                boolean ret = bCheck2Line(elementArray, i, j);
                List<eElementAttr> l2 = l;
                if (ret) {
                    l2 = filterSpeAttr(elementArray, i, j, l);
                }
                int ran = MathUtils.random(0, l2.size() - 1);
                eElementAttr attr = l2.get(ran);

                Log.i(TAG, "i = " + i + " ,j = " + j + " ,ret = " + ret
                        + "  ,ran = " + ran);

                // The new attribute is drawn for every cell but applied only to ordinary pieces.
                if (elementArray[i][j].getAttr().ordinal() > eElementAttr.BEGIN.ordinal()
                        && elementArray[i][j].getAttr().ordinal() < eElementAttr.END.ordinal()) {
                    elementArray[i][j].setAttr(attr);
                }
            }
        }

    }

    /**
     * Per-frame driver: advances all tweens, runs the rising timer on BlockGameScreen, lets
     * swapping (2) or falling (4) pieces process their timing through their own render, and draws
     * the fall-away layer. It holds the same board lock as swapEleData, checkHasMove,
     * doEleMoveFnsResponse and doElesFallDownFnsResponse.
     */
    public void render(SpriteBatch batch) {
        synchronized (this) {
            long currentTime = System.currentTimeMillis();

            tweenManager.update(Gdx.graphics.getDeltaTime());
            if (baseScreen instanceof BlockGameScreen) {
                renderRisingTime(currentTime);
            }

            SnapshotArray<Actor> array = elesMap.getChildren();
            if (array.size != this.Column * this.Row) {
                Log.e(TAG, "array.size= " + array.size);
            }
            // The size is read once; a true return from a piece ends the loop, leaving later
            // pieces for the next frame.
            for (int i = 0,size = array.size; i < size; i++) {

                Element ele = (Element) array.get(i);
                if (ele == null) {
                    continue;
                }
                if (ele.getElementStatus() == 2 || ele.getElementStatus() == 4) {
                    if (ele.render(currentTime)) {
                        break;
                    }
                }
            }
            destoryElesMap.render(batch);
        }
    }

    /**
     * Counts seconds into risingTime and rises once bdoRising allows, roughly 11 s after the last
     * rise since the count must exceed 10. risingDelaTime starts at 0, so the first count comes on
     * the first frame.
     */
    public void renderRisingTime(long currentTime) {
        if (currentTime > 1000 + risingDelaTime) {
            risingDelaTime = System.currentTimeMillis();
            risingTime = risingTime + 1;
        }
        if (bdoRising()) {
            doRising();
            risingTime = 0;
        }
    }

    /**
     * Hands one shared current time to every live piece's resume.
     */
    public void resume() {

        SnapshotArray<Actor> array = elesMap.getChildren();

        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < array.size; i++) {

            ((Element) array.get(i)).resume(currentTime);

        }

    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    public void setCreateCallBack(CreatedCallBackTask createdCallBackTask) {
        this.createdCallBackTask = createdCallBackTask;
    }

    public void setElementTypeNum(int elementTypeNum) {
        this.elementTypeNum = elementTypeNum;
    }

    /**
     * Centres the focus marker on the cell, only for a settled piece that is not EMPTY or BLOCK;
     * otherwise the marker is left as it was.
     */
    public void setFocus(int row, int col) {
        if (elementArray[row][col].getElementStatus() == 1 && elementArray[row][col].getAttr() != eElementAttr.EMPTY && elementArray[row][col].getAttr() != eElementAttr.BLOCK) {
            focusAni.play();
            float x = (elementArray[row][col].getX()
                    + elesMap.getSrcX());
            float y = (elementArray[row][col].getY()
                    + elesMap.getSrcY());
            focusAni.setCenterPointPosition(x + eleW / 2.0f, y
                    + eleH / 2.0f);
        }
    }

    public void setShowKingElement(int showKingCount) {
        this.showKingCount = showKingCount;
    }

    public void setUnFocus() {

        focusAni.stop();
    }

    public void show() {
        tipBeginTime = System.currentTimeMillis();
    }

    /**
     * Stands in for a removed King with an image of its last frame that flies over 1 s to x -220
     * at a quarter of the board height, growing to 2x and turning a full circle, then removes
     * itself.
     */
    public void showKingDestoryToLeft(Element element) {
        float y = this.getHeight() / 4.0f;
        MyImage myImage = new MyImage(((MyAnimationActor) element.show).getLastKeyFrame());
        Timeline.createParallel()
                .push(Tween.to(myImage, MoveTweenAccessor.POSITION_XY, 1f)
                        .target(-220,
                                y))
                .push(Tween.to(myImage, MoveTweenAccessor.SCALE, 1f).target(
                        2.0f, 2.0f))
                .push(Tween.to(myImage, MoveTweenAccessor.ROTATION, 1f).target(
                        360)).setUserData(myImage)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        ((MyImage) baseTween.getUserData()).remove();
                    }
                }).start(tweenManager);

        myImage.setOrigin(myImage.getWidth() / 2.0f,
                myImage.getHeight() / 2.0f);

        myImage.setPosition(element.getX(), element.getY());
        this.addActor(myImage);
    }

    /**
     * Like showKingDestoryToLeft, but flies to a third of the way across and a quarter up and
     * grows to 4x.
     */
    public void showKingDestoryToMid(Element element) {
        float x = this.getWidth() / 3.0f;
        float y = this.getHeight() / 4.0f;
        MyImage myImage = new MyImage(((MyAnimationActor) element.show).getLastKeyFrame());
        Timeline.createParallel()
                .push(Tween.to(myImage, MoveTweenAccessor.POSITION_XY, 1f)
                        .target(x, y))
                .push(Tween.to(myImage, MoveTweenAccessor.SCALE, 1f).target(
                        4.0f, 4.0f))
                .push(Tween.to(myImage, MoveTweenAccessor.ROTATION, 1f).target(
                        360)).setUserData(myImage)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        ((MyImage) baseTween.getUserData()).remove();
                    }
                })
                .start(tweenManager);

        myImage.setOrigin(myImage.getWidth() / 2.0f,
                myImage.getHeight() / 2.0f);

        myImage.setPosition(element.getX(), element.getY());
        this.addActor(myImage);
    }

    /**
     * Jiggles the pieces 2.5 units around elesMap's rest position (getSrcX, getSrcY) in 16 steps
     * of 0.04 s and then returns there, 0.68 s in all; on screens with backMap the blocks get a
     * similar shake so they stay under the pieces. Targets come from the rest position, not the
     * current one, so overlapping shakes still end in place.
     */
    public void showShake() {
        Timeline
                .createSequence()
                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX()+2.5f, elesMap.getSrcY()+2.5f))
                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX()-2.5f, elesMap.getSrcY()+2.5f))
                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX()-2.5f, elesMap.getSrcY()-2.5f))
                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX()+2.5f, elesMap.getSrcY()-2.5f))

                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX()+2.5f, elesMap.getSrcY()+2.5f))
                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX()-2.5f, elesMap.getSrcY()+2.5f))
                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX()-2.5f, elesMap.getSrcY()-2.5f))
                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX()+2.5f, elesMap.getSrcY()-2.5f))

                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX()+2.5f, elesMap.getSrcY()+2.5f))
                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX()-2.5f, elesMap.getSrcY()+2.5f))
                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX()-2.5f, elesMap.getSrcY()-2.5f))
                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX()+2.5f, elesMap.getSrcY()-2.5f))

                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX()+2.5f, elesMap.getSrcY()+2.5f))
                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX()-2.5f, elesMap.getSrcY()+2.5f))
                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX()-2.5f, elesMap.getSrcY()-2.5f))
                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX()+2.5f, elesMap.getSrcY()-2.5f))
                .push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                        elesMap.getSrcX(), elesMap.getSrcY()))
                .start(tweenManager);

        if (baseScreen instanceof BlockGameScreen
                || baseScreen instanceof NormalGameScreen
                || baseScreen instanceof PuzzleGameScreen) {
            Timeline
                    .createSequence()
                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                            backMap.getSrcX()+2.5f, backMap.getSrcY()+2.5f))
                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                            backMap.getSrcX()-2.5f, backMap.getSrcY()+2.5f))
                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                            backMap.getSrcX()-2.5f, backMap.getSrcY()-2.5f))
                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                            backMap.getSrcX()-2.5f, backMap.getSrcY()-2.5f))

                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                            backMap.getSrcX()+2.5f, backMap.getSrcY()+2.5f))
                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                           backMap. getSrcX()-2.5f, backMap.getSrcY()+2.5f))
                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                            backMap.getSrcX()-2.5f, backMap.getSrcY()-2.5f))
                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                            backMap.getSrcX()-2.5f, backMap.getSrcY()-2.5f))

                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                            backMap.getSrcX()+2.5f, backMap.getSrcY()+2.5f))
                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                            backMap.getSrcX()-2.5f, backMap.getSrcY()+2.5f))
                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                            backMap.getSrcX()-2.5f, backMap.getSrcY()-2.5f))
                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                            backMap.getSrcX()-2.5f, backMap.getSrcY()-2.5f))

                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                            backMap.getSrcX()+2.5f, backMap.getSrcY()+2.5f))
                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                            backMap.getSrcX()-2.5f, backMap.getSrcY()+2.5f))
                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                            backMap.getSrcX()-2.5f, backMap.getSrcY()-2.5f))
                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                            backMap.getSrcX()-2.5f, backMap.getSrcY()-2.5f))


                    .push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, 0.04f).target(
                            backMap.getSrcX(), backMap.getSrcY()))
                    .start(tweenManager);

        }
    }

    /**
     * Starts the scale animation on the three hinted pieces, or reshuffles the board when no hint
     * exists; returns whether a hint was shown.
     */
    public boolean showTips() {
        boolean ret = false;
        Element[] eles = getChangeHitEles(elementArray);
        if (eles != null) {
            for (int k = 0; k < eles.length; k++) {
                (eles[k]).startScaleAni();
            }
            ret = true;
        } else {
            refreshElement();
        }
        return ret;
    }

    /**
     * Clears pending Kings and starts the hint timer.
     */
    public void start() {
        showKingCount = 0;
        tipBeginTime = System.currentTimeMillis();
    }

    /**
     * Stops hint animations on every live piece.
     */
    public void stopTipShow() {
        SnapshotArray<Actor> array = elesMap.getChildren();

        for (int i = 0; i < array.size; i++) {
            Element e = (Element) (array.get(i));
            e.stopScaleAni();
        }

    }

    /**
     * Starts animating a swap if bSwap allows: each piece gets a moveTo action to the other's
     * position over Element.moveTime and both go to status 2. Only the second piece receives the
     * move's rows and columns, start time and swap-back flag. elementArray is unchanged here;
     * doEleMoveFnsResponse is what exchanges the slots.
     */
    public void swapElePosition(int row1, int col1, int row2, int col2, boolean isSwapBack) {
        Log.i(TAG, "row1 = " + row1 + ", co1 = " + col1 + " ,row2 = " + row2
                + " ,co2 = " + col2);
        printEle();

        if (bSwap(row1, col1, row2, col2)) {
            float toX = elementArray[row2][col2].getX();
            float toY = elementArray[row2][col2].getY();

            elementArray[row1][col1].setMoveFromPosition(elementArray[row1][col1].getX(), elementArray[row1][col1].getY());
            MoveToAction moveToAction = Actions.moveTo(toX, toY,
                    Element.moveTime);
            elementArray[row1][col1].addAction(moveToAction);

            // Built before any action runs, so it still holds piece 1's current position.
            MoveToAction moveToAction2 = Actions.moveTo(elementArray[row1][col1].getX(),
                    elementArray[row1][col1].getY(), Element.moveTime);

            elementArray[row1][col1].setElementStatus(2);
            elementArray[row2][col2].setElementStatus(2);
            elementArray[row2][col2].setMoveRowCol(row1, col1, row2, col2);
            elementArray[row2][col2].setMoveFromPosition(elementArray[row2][col2].getX(), elementArray[row2][col2].getY());


            elementArray[row2][col2].addAction(moveToAction2);
            long curTime = System.currentTimeMillis();
            elementArray[row2][col2].setmoveFromTime(curTime);
            elementArray[row2][col2].setSwapBack(isSwapBack);

            printEle("swapElePosition", elementArray[row2][col2]);
        }
        // Any swap attempt, allowed or not, resets the hint timer and stops hint animations.
        tipBeginTime = System.currentTimeMillis();
        this.stopTipShow();
    }

    /**
     * Converts the screen point to stage space and, during GameStatus.START, selects the settled
     * piece under it. Returns true so the touch is consumed whether or not a piece was picked.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        boolean touchRet = true;

        Vector3 vector = new Vector3(screenX, screenY, 0);
        try {
            // A failing unproject, such as before the board is on a stage, ends the touch without
            // selecting.
            this.getStage().getCamera().unproject(vector);
        } catch (Exception e) {
            e.printStackTrace();
            touchRet = false;
            return touchRet;
        }
        x1 = vector.x;
        y1 = vector.y;
        boolean selected = false;
        Log.i(TAG, "getGameStatus() = " + baseScreen.getGameStatus().ordinal());

        if (checkAvailablePoint(x1, y1)
                && baseScreen.getGameStatus() == GameStatus.START) {
            Log.i(TAG, "touchDown ->   x1 = " + x1 + " ,y1 = " + y1);
            float specialX = x1 - this.getX() - elesMap.getSrcX();
            float specialY = y1 - this.getY() - elesMap.getSrcY();

            // Row and column come from the offset into the grid divided by the cell size; the
            // stage's y axis points up, so row 0 is the bottom row. Example: with 90-unit cells,
            // an offset of (200, 95) is column 2, row 1.
            int tmpR = (int) (specialY / this.getEleWidth());
            int tmpC = (int) (specialX / this.getEleWidth());
            Log.i(TAG, "tmpR = " + tmpR + ", tmpC = " + tmpC);
            // Only a settled piece can be picked; a falling or swapping one leaves the drag
            // disarmed.
            if (elementArray[tmpR][tmpC].getElementStatus() == 1) {

                selected = true;
                ele1[0] = tmpR;
                ele1[1] = tmpC;

                Log.i(TAG, "ele1[0] = " + ele1[0] + ", ele1[1] = " + ele1[1]);
                this.setFocus(ele1[0], ele1[1]);

            }
        }
        // Only a touch that selected a piece arms the drag.
        if (!selected) {
            x1 = 0;
        }
        return touchRet;
    }

    /**
     * While a drag is armed, finds the cell under the finger and swaps when it is exactly one step
     * away, passing true so a swap that makes no match is sent back. Always returns false.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (x1 != 0) {
            Vector3 vector = new Vector3(screenX, screenY, 0);
            try {
                this.getStage().getCamera().unproject(vector);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            x2 = vector.x;
            y2 = vector.y;
            if (checkAvailablePoint(x2, y2)
                    && baseScreen.getGameStatus() == GameStatus.START) {
                float specialX = x2 - this.getX() - elesMap.getSrcX();
                float specialY = y2 - this.getY() - elesMap.getSrcY();

                ele2[0] = (int) (specialY / this.getEleWidth());
                ele2[1] = (int) (specialX / this.getEleWidth());

                // Manhattan distance between the two cells. Example: from (1, 2), a drag to (1, 3)
                // gives 1 and swaps; (2, 3) gives 2 and is ignored, so the drag stays armed.
                int x = (Math.abs(ele1[0] - ele2[0]))
                        + (Math.abs(ele1[1] - ele2[1]));
                if (x == 1) {

                    swapElePosition(ele1[0], ele1[1], ele2[0], ele2[1], true);
                    x1 = 0;
                    this.setUnFocus();

                    Log.i(TAG, "ele2[0] = " + ele2[0] + ", ele2[1] = " + ele2[1]);
                }

            }
        }

        return false;
    }

    /**
     * Lifting the finger disarms the drag; the focus marker stays until a swap or setUnFocus.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        x1 = 0;
        return true;
    }

    /**
     * Callback that create runs when one has been set.
     */
    public static interface CreatedCallBackTask {

        public void createdCallBackTaskRunnable();
    }
}
