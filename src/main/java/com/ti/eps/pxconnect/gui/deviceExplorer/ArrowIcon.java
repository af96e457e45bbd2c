package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The sort arrow of a table column header: pointing down for a descending
 * sort, up for an ascending one.
 */
public class ArrowIcon implements Icon {
    private final boolean mDescending;
    private final int mSize;

    /**
     * @param descending true for an arrow pointing down
     * @param size the width and height of the icon
     */
    public ArrowIcon(boolean descending, int size) {
        mDescending = descending;
        mSize = size;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color color = (null == c) ? Color.GRAY : c.getForeground();
        g.setColor(color);

        // a triangle half the icon high, centred in the icon
        int width = mSize / 2;
        int height = width / 2 + 1;
        int left = x + (mSize - width) / 2;
        int top = y + (mSize - height) / 2;
        int[] xs = { left, left + width, left + width / 2 };
        int[] ys = mDescending
                ? new int[] { top, top, top + height }
                : new int[] { top + height, top + height, top };
        g.fillPolygon(xs, ys, 3);
    }

    public int getIconWidth() {
        return mSize;
    }

    public int getIconHeight() {
        return mSize;
    }
}
