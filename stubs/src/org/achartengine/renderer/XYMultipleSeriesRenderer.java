package org.achartengine.renderer;

import android.graphics.Color;

/**
 * 图表库的替身：XY 图（折线、柱状）的坐标轴和标题设置。
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
	private static final long serialVersionUID = 1L;
	private String chartTitle = "";
	private float chartTitleTextSize = 15;
	private float axisTitleTextSize = 12;
	private float pointSize = 3;
	private String xTitle = "";
	private String yTitle = "";
	private double xAxisMin, xAxisMax, yAxisMin, yAxisMax;
	private int axesColor = Color.LTGRAY;

	/**
	 * This stub only stores these settings: none of them can be read back, and nothing here draws
	 * an XY chart.
	 */
	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public void setChartTitleTextSize(float chartTitleTextSize) {
		this.chartTitleTextSize = chartTitleTextSize;
	}

	public void setAxisTitleTextSize(float axisTitleTextSize) {
		this.axisTitleTextSize = axisTitleTextSize;
	}

	public void setPointSize(float pointSize) {
		this.pointSize = pointSize;
	}

	public void setXTitle(String xTitle) {
		this.xTitle = xTitle;
	}

	public void setYTitle(String yTitle) {
		this.yTitle = yTitle;
	}

	public void setXAxisMin(double xAxisMin) {
		this.xAxisMin = xAxisMin;
	}

	public void setXAxisMax(double xAxisMax) {
		this.xAxisMax = xAxisMax;
	}

	public void setYAxisMin(double yAxisMin) {
		this.yAxisMin = yAxisMin;
	}

	public void setYAxisMax(double yAxisMax) {
		this.yAxisMax = yAxisMax;
	}

	public void setAxesColor(int axesColor) {
		this.axesColor = axesColor;
	}
}
