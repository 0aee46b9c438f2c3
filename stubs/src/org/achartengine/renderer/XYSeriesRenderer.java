package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

// 图表库的替身：折线序列的颜色和点样式
public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private static final long serialVersionUID = 1L;
	PointStyle pointStyle = PointStyle.POINT;

	/**
	 * Write-only here; AChartEngine also offers getPointStyle.
	 */
	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}
}
