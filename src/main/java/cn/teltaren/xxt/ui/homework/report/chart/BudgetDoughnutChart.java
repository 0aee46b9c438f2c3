/*
 * Builds an AChartEngine doughnut chart in one of two forms: a chart screen Intent built from
 * fixed sample data, or an embeddable View built from titles, values and colors passed in by the
 * caller. Both paths start from the base class's createDefaultRenderer, then restyle it. Both wrap
 * the data with createMultipleCategorySeries, which makes one ring per values entry and pairs
 * entry k with titles entry k. The Intent path uses a gray background with zoom and pan off. The
 * View path uses white with zoom and pan on.
 */
package cn.teltaren.xxt.ui.homework.report.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Budget doughnut chart.
 */
public class BudgetDoughnutChart extends ChartBuilder {
	/**
	 * Returns the chart name.
	 * 
	 * @return the chart name
	 */
	@Override
	public String getName() {
		return "Budget chart for several years";
	}

	/**
	 * Returns the chart description.
	 * 
	 * @return the chart description
	 */
	@Override
	public String getDescription() {
		return "The budget per project for several years (doughnut chart)";
	}

	/**
	 * 根据传入的数据值执行图表的绘制，利用意图进行绘制。
	 * @param context 上下文对象。
	 * @return 绘制图表的意图对象。
	 */
	@Override
	public Intent createIntent(Context context) {
		// Fixed sample data: one ring with two slices, 70 and 30, whose labels sit in the matching
		// titles entry.
		List<double[]> values = new ArrayList<double[]>();
		values.add(new double[] { 70, 30 });
		List<String[]> titles = new ArrayList<String[]>();
		titles.add(new String[] { "未查阅70人占70%", "已查阅30人占30%" });
		// Two colors for two slices, because createDefaultRenderer adds one series renderer per
		// color, in slice order.
		int[] colors = new int[] { Color.YELLOW, Color.CYAN };

		DefaultRenderer renderer = createDefaultRenderer(colors);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.GRAY);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setZoomEnabled(false);
		renderer.setLabelsTextSize(30);
		renderer.setShowLegend(false);
		renderer.setPanEnabled(false);
		renderer.setScale(1.2f);
		renderer.setStartAngle(0.1f);
		renderer.setDisplayValues(true);
		// The last argument is the title of the chart screen the Intent opens.
		return ChartFactory.getDoughnutChartIntent(context, createMultipleCategorySeries("Project budget", titles, values),
				renderer, "圆环图");
	}

	/**
	 * 根据传入的数据值执行图表的绘制，通过View视图进行绘制。
	 * @param context 上下文对象。
	 * @param titles 图表的描述信息。
	 * @param values 绘图数据值。
	 * @param colors 图表颜色。
	 * @return 绘图控件。
	 */
	@Override
	public View createView(Context context,List<String[]> titles,List<double[]> values, int[] colors) {
		// titles needs an entry for every values entry, or createMultipleCategorySeries throws
		// IndexOutOfBoundsException; colors should hold one entry per slice.
		DefaultRenderer renderer = createDefaultRenderer(colors);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.parseColor("#FFFFFF"));
		renderer.setLabelsColor(Color.BLACK);
		renderer.setZoomEnabled(true);
		renderer.setLabelsTextSize(24);
		renderer.setShowLegend(false);
		renderer.setPanEnabled(true);
		renderer.setScale(1.2f);
		renderer.setDisplayValues(true);
		return ChartFactory.getDoughnutChartView(context, createMultipleCategorySeries("Project budget", titles, values),
				renderer);
	}

}
