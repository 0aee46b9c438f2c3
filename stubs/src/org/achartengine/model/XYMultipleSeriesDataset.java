package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 图表库的替身：多条 XY 序列
public class XYMultipleSeriesDataset implements Serializable {
	private static final long serialVersionUID = 1L;
	final List<XYSeries> series = new ArrayList<XYSeries>();

	public synchronized void addSeries(XYSeries s) {
		series.add(s);
	}
}
