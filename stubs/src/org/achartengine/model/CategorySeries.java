package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 图表库的替身：一组分类值（如饼图的各块）
public class CategorySeries implements Serializable {
	private static final long serialVersionUID = 1L;
	final String title;
	final List<String> categories = new ArrayList<String>();
	final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	public synchronized void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	public synchronized void add(double value) {
		add(String.valueOf(values.size()), value);
	}

	/** 第 i 个值成为点 (i + 1, 值) */
	public synchronized XYSeries toXYSeries() {
		XYSeries xy = new XYSeries(title);
		for (int i = 0; i < values.size(); i++) {
			xy.add(i + 1, values.get(i));
		}
		return xy;
	}
}
