package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 图表库的替身：多组分类值，圆环图每组画一环
public class MultipleCategorySeries implements Serializable {
	private static final long serialVersionUID = 1L;
	final String title;
	final List<String> categories = new ArrayList<String>();
	final List<String[]> titles = new ArrayList<String[]>();
	final List<double[]> values = new ArrayList<double[]>();

	public MultipleCategorySeries(String title) {
		this.title = title;
	}

	/**
	 * The library also has add(titles, values), which names the category by its index; this stub
	 * has only this form.
	 */
	public synchronized void add(String category, String[] titles, double[] values) {
		this.categories.add(category);
		this.titles.add(titles);
		this.values.add(values);
	}

	public synchronized int getCategoriesCount() {
		return categories.size();
	}

	public synchronized String[] getTitles(int category) {
		return titles.get(category);
	}

	public synchronized double[] getValues(int category) {
		return values.get(category);
	}
}
