/*
 * Holds a circle's float center and radius and keeps an integer bounding Rect in step with them.
 * Each setter rewrites the edges it affects from the new value and the other stored fields, so the
 * Rect stays correct whatever order the setters run in.
 */
package com.library;

import android.graphics.Rect;

public class Circle {

    private float radius = 0;
    private float centerX = 0;
    private float centerY = 0;

    /**
     * Edges are cast to int, which truncates toward zero: center 10.7 with radius 5 gives left 5
     * and right 15.
     */
    private Rect bounds = new Rect();

    public Circle() {
        this.bounds.top = (int) (centerY - radius);
        this.bounds.bottom = (int) (centerY + radius);
        this.bounds.left = (int) (centerX - radius);
        this.bounds.right = (int) (centerX + radius);
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Returns the live Rect, so later setter calls change what a caller holds.
     */
    public Rect getBounds() {
        return bounds;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setRadius(float radius) {
        this.bounds.top = (int) (centerY - radius);
        this.bounds.bottom = (int) (centerY + radius);
        this.bounds.left = (int) (centerX - radius);
        this.bounds.right = (int) (centerX + radius);
        this.radius = radius;
    }

    public void setCenterX(float centerX) {
        this.bounds.left = (int) (centerX - this.radius);
        this.bounds.right = (int) (centerX + this.radius);
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.bounds.top = (int) (centerY - this.radius);
        this.bounds.bottom = (int) (centerY + this.radius);
        this.centerY = centerY;
    }
}
