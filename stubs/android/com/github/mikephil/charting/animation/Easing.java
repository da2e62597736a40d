/*
 * Stand-in for MPAndroidChart 2.2.x (not served by the package registries here): only the members the app
 * calls, with the library's package and class names. It draws nothing; it holds what it is given.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption { Linear, EaseInOutQuart }
}
