package com.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * The level list: rows one itemHeight apart, the first at the top, made to be scrolled by a
 * ScrollPane. A touch selects the row under it, and the style's selection drawable is drawn
 * behind the selected row. Nothing is selected at first.
 */
public class MyListView extends WidgetGroup {

    private MyListItem[] items;
    private List.ListStyle style;
    private float itemHeight;
    private int selectedIndex = -1;

    public MyListView(MyListItem[] items, List.ListStyle style, float itemHeight) {
        this.items = items;
        this.style = style;
        this.itemHeight = itemHeight;
        for (int i = 0; i < items.length; i++) {
            items[i].setX(0);
            this.addActor(items[i]);
        }
        setSize(getPrefWidth(), getPrefHeight());
        // Added first, so the selection is set before any listener added later reads it.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                int index = (int) ((getHeight() - y) / MyListView.this.itemHeight);
                selectedIndex = Math.max(0, Math.min(MyListView.this.items.length - 1, index));
                return false;
            }
        });
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        validate();
        if (selectedIndex != -1 && style.selection != null) {
            Color color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            style.selection.draw(batch, getX(), getY() + items[selectedIndex].getY(), getWidth(), itemHeight);
        }
        super.draw(batch, parentAlpha);
    }

    @Override
    public float getPrefHeight() {
        return items.length * itemHeight;
    }

    @Override
    public float getPrefWidth() {
        float width = 0;
        for (int i = 0; i < items.length; i++) {
            width = Math.max(width, items[i].getWidth());
        }
        return width;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public MyListItem getSelection() {
        if (selectedIndex == -1) {
            return null;
        }
        return items[selectedIndex];
    }

    /**
     * Sets only the rows' y: their x is left to the screen, which slides them in and out.
     */
    @Override
    public void layout() {
        float y = getHeight();
        for (int i = 0; i < items.length; i++) {
            y -= itemHeight;
            items[i].setY(y);
        }
    }
}
