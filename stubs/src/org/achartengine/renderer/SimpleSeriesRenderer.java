/*
 * Keeps just a color, blue until set.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.io.Serializable;

// 图表库的替身：一条序列（或一块）的颜色
public class SimpleSeriesRenderer implements Serializable {
	private static final long serialVersionUID = 1L;
	private int color = Color.BLUE;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
