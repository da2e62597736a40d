/*
 * Stand-in for MPAndroidChart 2.2.x (not served by the package registries here): only the members the app
 * calls, with the library's package and class names. It draws nothing; it holds what it is given.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }
}
