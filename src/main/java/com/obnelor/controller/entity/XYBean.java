/*
 * Holds an integer point that cannot change: both coordinates are set once in the constructor and
 * only read afterwards.
 */
package com.obnelor.controller.entity;

/**
 * One point of an EQ curve, in the coordinates of the LineView that draws it.
 */
public class XYBean {
    private int x;
    private int y;

    public XYBean(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
