package cn.teltaren.xxt.ui.homework.report.chart;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;

/**
 * 根据传递的数据值，创建图表的具体绘制类必须要实现此接口。
 * 
 */
public interface ReportChart {

	/**
	 * 获取图表名称的关键字。
	 */
	public static final String KEY_NAME = "name";

	/**
	 * 获取图表描述的关键字。
	 */
	public static final String KEY_DESC = "desc";

	/**
	 * 获取图表的名字。
	 * @return 图表的名字。
	 */
	public abstract String getName();

	/**
	 * 获取图表的描述。
	 * @return 图表的描述。
	 */
	public abstract String getDescription();

	/**
	 * 根据传入的数据值执行图表的绘制，利用意图进行绘制。
	 * @param context 上下文对象。
	 * @return 绘制图表的意图对象。
	 */
	public Intent createIntent(Context context);

	/**
	 * 根据传入的数据值执行图表的绘制，通过View视图进行绘制。
	 * @param context 上下文对象。
	 * @param titles 图表的描述信息。
	 * @param values 绘图数据值。
	 * @param colors 图表颜色。
	 * @return 绘图控件。
	 */
	public View createView(Context context, List<String[]> titles,
			List<double[]> values, int[] colors);
}
