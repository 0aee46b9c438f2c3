package org.achartengine.chart;

// 图表库的替身：折线图上点的样式
public enum PointStyle {
	/**
	 * The library also has an X style, which is missing here.
	 */
	POINT, CIRCLE, SQUARE, TRIANGLE, DIAMOND
}
