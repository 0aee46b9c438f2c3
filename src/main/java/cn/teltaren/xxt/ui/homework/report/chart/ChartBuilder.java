package cn.teltaren.xxt.ui.homework.report.chart;

import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 通过AChartEngine创建图表的基类，根据传入的数据值，由不同的组件类进行具体实现。
 * 
 */
public abstract class ChartBuilder implements ReportChart {

	/**
	 * 根据传入的数据值，动态创建XYMultipleSeriesDataset数据集。
	 *@param titles
	 * 			  标识图表描述信息。
	 * @param xValues
	 *            X轴各个值。
	 * @param yValues
	 *            Y轴各个值。
	 */
	protected XYMultipleSeriesDataset createDataset(String[] titles, List<double[]> xValues, List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		fillDataset(dataset, titles, xValues, yValues, 0);
		return dataset;
	}

	/**
	 * 将传入的数据值，加入到XYMultipleSeriesDataset数据集中。
	 * 
	 * @param dataset
	 *            数据集。
	 * @param titles
	 *            标识图表描述信息。
	 * @param xValues
	 *            X轴各个值。
	 * @param yValues
	 *            Y轴各个值。
	 * @param scaleNumber
	 *            刻度值。
	 */
	public void fillDataset(XYMultipleSeriesDataset dataset, String[] titles, List<double[]> xValues,
			List<double[]> yValues, int scaleNumber) {
		// One series is built per title, so xValues and yValues must each hold at least
		// titles.length arrays. Each y array must be at least as long as its x array; extra y
		// values are ignored.
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			// scaleNumber chooses which Y scale of the renderer this series is drawn against;
			// createDataset always uses scale 0.
			XYSeries series = new XYSeries(titles[i], scaleNumber);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
	}

	/**
	 * 创建设置图表的描述和坐标轴的XYMultipleSeriesRenderer。
	 * 
	 * @param colors
	 *            图表颜色。
	 * @param styles
	 *            点的风格。
	 * @return XYMultipleSeriesRenderer。
	 */
	protected XYMultipleSeriesRenderer createRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		configureRenderer(renderer, colors, styles);
		return renderer;
	}

	/**
	 * 配置图表的描述和坐标轴的相关信息。
	 * 
	 * @param renderer
	 *            绘图的XYMultipleSeriesRenderer。
	 * @param colors
	 *            图表颜色。
	 * @param styles
	 *            点的风格。
	 */
	protected void configureRenderer(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
		// 设置坐标轴标题文本的大小
		renderer.setAxisTitleTextSize(16);
		// 设置图表标题文本的大小
		renderer.setChartTitleTextSize(20);
		// 设置坐标轴文本的大小
		renderer.setLabelsTextSize(15);
		// 设置图例文本的大小
		renderer.setLegendTextSize(15);
		// 设置点的尺寸
		renderer.setPointSize(5f);
		// 设置图表的外边框(上/左/下/右)
		int[] magins = new int[] { 20, 30, 15, 20 };
		// The four margins are read in top, left, bottom, right order.
		renderer.setMargins(magins);

		// One series renderer is added per color, in series order, so styles must be at least as
		// long as colors or this loop throws.
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
	}

	/**
	 * 设置图表中坐标轴描述。
	 * 
	 * @param renderer
	 *            绘图的XYMultipleSeriesRenderer。
	 * @param title
	 *            图表标题。
	 * @param xTitle
	 *            X轴标题。
	 * @param yTitle
	 *            Y轴标题。
	 * @param xMin
	 *            X轴，初始显示的数值下限。
	 * @param xMax
	 *            X轴，初始显示的数值上限。
	 * @param yMin
	 *            Y轴，初始显示的数值下限。
	 * @param yMax
	 *            Y轴，初始显示的数值上限。
	 * @param axesColor
	 *            坐标轴颜色。
	 * @param labelsColor
	 *            坐标轴刻度文本颜色。
	 */
	protected void configureAxes(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle,
			double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
		// 设置图表的标题
		renderer.setChartTitle(title);
		// 设置坐标轴标题
		renderer.setXTitle(xTitle);
		// 设置坐标轴标题
		renderer.setYTitle(yTitle);
		// 设置坐标轴的数值界限
		renderer.setXAxisMin(xMin);
		// 设置坐标轴的数值界限
		renderer.setXAxisMax(xMax);
		// 设置坐标轴的数值界限
		renderer.setYAxisMin(yMin);
		// 设置坐标轴的数值界限
		renderer.setYAxisMax(yMax);
		// 设置坐标线的颜色
		renderer.setAxesColor(axesColor);
		// 设置刻度的颜色
		renderer.setLabelsColor(labelsColor);
	}

	/**
	 * 动态创建时间轴数据集。
	 * 
	 * @param titles
	 *            标识图表描述信息。
	 * @param xValues
	 *            X轴各个值。
	 * @param yValues
	 *            Y轴各个值。
	 */
	protected XYMultipleSeriesDataset createTimeDataset(String[] titles, List<java.util.Date[]> xValues,
			List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			TimeSeries series = new TimeSeries(titles[i]);
			java.util.Date[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			// As in fillDataset, the date array sets the point count, and yValues needs a matching
			// entry per title.
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	/**
	 * 根据数值创建CategorySeries，用于动态创建至少一个序列，比如饼状图。
	 * 
	 * @param title
	 *            标题。
	 * @param values
	 *            饼图各个单元的值。
	 * @return CategorySeries。
	 */
	protected CategorySeries createCategorySeries(String title, double[] values) {
		CategorySeries series = new CategorySeries(title);
		int k = 0;
		for (double value : values) {
			// k is pre-incremented, so labels start at 1: values {70, 30} give "Project 1"=70 and
			// "Project 2"=30.
			series.add("Project " + ++k, value);
		}
		return series;
	}

	/**
	 * 根据给定的标识，数值创建MultipleCategorySeries。
	 * 
	 * @param title
	 *            标题。
	 * @param titles
	 *            图表描述标识。
	 * @param values
	 *            绘图数据值。
	 * @return MultipleCategorySeries。
	 */
	protected MultipleCategorySeries createMultipleCategorySeries(String title, List<String[]> titles,
			List<double[]> values) {
		MultipleCategorySeries series = new MultipleCategorySeries(title);
		int k = 0;
		for (double[] value : values) {
			// 2007 + k is added as numbers before the string join, so categories are named "2007",
			// "2008", ... and not "20070". titles must hold at least one label array per entry in
			// values.
			series.add(2007 + k + "", titles.get(k), value);
			k++;
		}
		return series;
	}

	/**
	 * 创建设置图表的默认描述和坐标轴的DefaultRenderer。
	 * 
	 * @param colors
	 *            图表颜色。
	 * @return DefaultRenderer。
	 */
	protected DefaultRenderer createDefaultRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		// 设置坐标轴文本的大小
		renderer.setLabelsTextSize(15);
		// 设置图例大小
		renderer.setLegendTextSize(15);
		// 设置图表的外边框(上/左/下/右)
		int[] magins = new int[] { 5, 0, 5, 0 };
		renderer.setMargins(magins);
		// Legend height 0 keeps no room for a legend. Zero left and right margins let the chart
		// use the full width.
		renderer.setLegendHeight(0);
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * 创建分类系列的数据集。
	 * 
	 * @param titles
	 *            标识图表描述信息。
	 * @param values
	 *            饼图各个单元的值。
	 */
	protected XYMultipleSeriesDataset createCategoryDataset(String[] titles, List<double[]> values) {
		XYMultipleSeriesDataset multipleSeries = new XYMultipleSeriesDataset();
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			CategorySeries series = new CategorySeries(titles[i]);
			double[] v = values.get(i);
			for (double value : v) {
				series.add(value);
			}
			// Values are added without labels. toXYSeries turns each category series into an XY
			// series so it fits the XY dataset.
			multipleSeries.addSeries(series.toXYSeries());
		}
		return multipleSeries;
	}

	/**
	 * 创建XY两轴的XYMultipleSeriesRenderer。
	 * 
	 * @param colors
	 *            图表颜色。
	 * @return XYMultipleSeriesRenderer。
	 */
	protected XYMultipleSeriesRenderer createXYRenderer(int[] colors) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// 设置坐标轴标题文本的大小
		renderer.setAxisTitleTextSize(16);
		// 设置图表标题文本的大小
		renderer.setChartTitleTextSize(20);
		// 设置坐标轴文本的大小
		renderer.setLabelsTextSize(15);
		// 设置图例文本的大小
		renderer.setLegendTextSize(15);
		// Plain SimpleSeriesRenderer is used here, so unlike configureRenderer no point style is
		// set. Colors map to series by position.
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}
}
