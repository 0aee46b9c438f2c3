package org.achartengine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * 图表库的替身：建圆环图的视图，或打开一页显示圆环图的 Intent。
 */
public class ChartFactory {
	static final String SERIES = "series";
	static final String RENDERER = "renderer";
	static final String TITLE = "title";

	/**
	 * Gives a plain View, not a GraphicalView, and skips the library's argument checks.
	 */
	public static View getDoughnutChartView(Context context, MultipleCategorySeries dataset, DefaultRenderer renderer) {
		return new DoughnutChartView(context, dataset, renderer);
	}

	public static Intent getDoughnutChartIntent(Context context, MultipleCategorySeries dataset,
			DefaultRenderer renderer, String activityTitle) {
		Intent intent = new Intent(context, GraphicalActivity.class);
		intent.putExtra(SERIES, dataset);
		intent.putExtra(RENDERER, renderer);
		intent.putExtra(TITLE, activityTitle);
		return intent;
	}
}
