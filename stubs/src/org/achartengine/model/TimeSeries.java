package org.achartengine.model;

import java.util.Date;

// 图表库的替身：X 为时间的数据序列
public class TimeSeries extends XYSeries {
	private static final long serialVersionUID = 1L;

	public TimeSeries(String title) {
		super(title);
	}

	public synchronized void add(Date x, double y) {
		add(x.getTime(), y);
	}
}
