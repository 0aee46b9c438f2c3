package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 图表库的替身：一条 XY 数据序列，scaleNumber 为所用的 Y 轴
public class XYSeries implements Serializable {
	private static final long serialVersionUID = 1L;
	final String title;
	final int scaleNumber;
	final List<Double> xs = new ArrayList<Double>();
	final List<Double> ys = new ArrayList<Double>();

	public XYSeries(String title) {
		this(title, 0);
	}

	public XYSeries(String title, int scaleNumber) {
		this.title = title;
		this.scaleNumber = scaleNumber;
	}

	/**
	 * Only appends, in call order; AChartEngine also keeps points ordered by X and tracks their
	 * ranges.
	 */
	public synchronized void add(double x, double y) {
		xs.add(x);
		ys.add(y);
	}
}
