/*
 * Stand-in for AChartEngine 1.1.0 (not served by the package registries here): only the members the app
 * calls, with the library's package and class names. It draws nothing; it holds what it is given.
 */
package org.achartengine.chart;

public enum PointStyle { X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT }
