package org.achartengine;

import android.app.Activity;
import android.os.Bundle;

import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * 图表库的替身：整页显示 ChartFactory.getDoughnutChartIntent 给的圆环图。
 */
public class GraphicalActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the title even when it is null, where the library hides the title bar instead.
		setTitle(getIntent().getStringExtra(ChartFactory.TITLE));
		MultipleCategorySeries series = (MultipleCategorySeries) getIntent().getSerializableExtra(ChartFactory.SERIES);
		DefaultRenderer renderer = (DefaultRenderer) getIntent().getSerializableExtra(ChartFactory.RENDERER);
		setContentView(new DoughnutChartView(this, series, renderer));
	}
}
