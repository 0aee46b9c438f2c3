package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * 图表库的替身：圆环图。每组分类画一环（第一组在最外），每块按所占比例、
 * 按序列颜色画出，标签画在环外，displayValues 时块上写数值。
 */
class DoughnutChartView extends View {
	private final MultipleCategorySeries dataset;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	DoughnutChartView(Context context, MultipleCategorySeries dataset, DefaultRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		setMinimumHeight(300);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}
		int[] m = renderer.getMargins();
		float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2];
		float cx = (left + right) / 2, cy = (top + bottom) / 2;
		float textSize = renderer.getLabelsTextSize();
		// 环外留出写标签的地方
		float radius = Math.min((right - left) / 2 - textSize * 5, (bottom - top) / 2 - textSize * 2) * renderer.getScale();
		radius = Math.min(radius, Math.min(right - left, bottom - top) / 2);
		if (radius <= 0) {
			return;
		}
		int rings = dataset.getCategoriesCount();
		// 中间留空四成，其余平分给各环
		float ring = radius * 0.6f / Math.max(rings, 1);
		paint.setTextSize(textSize);
		for (int k = 0; k < rings; k++) {
			double[] values = dataset.getValues(k);
			String[] titles = dataset.getTitles(k);
			double total = 0;
			for (double v : values) {
				total += v;
			}
			float r = radius - ring * (k + 0.5f);
			oval.set(cx - r, cy - r, cx + r, cy + r);
			float angle = renderer.getStartAngle();
			for (int i = 0; i < values.length; i++) {
				float sweep = total > 0 ? (float) (values[i] / total * 360) : 0;
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(ring * 0.95f);
				paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
				canvas.drawArc(oval, angle, sweep, false, paint);
				double mid = Math.toRadians(angle + sweep / 2);
				float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
				paint.setStyle(Paint.Style.FILL);
				if (renderer.isDisplayValues() && sweep > 0) {
					paint.setColor(Color.WHITE);
					paint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(format(values[i]), cx + r * cos, cy + r * sin + textSize / 3, paint);
				}
				if (k == 0 && titles != null && i < titles.length) {
					// 从外环边引一条短线到标签
					paint.setColor(renderer.getLabelsColor());
					paint.setStrokeWidth(1);
					float x1 = cx + radius * cos, y1 = cy + radius * sin;
					float x2 = cx + (radius + textSize) * cos, y2 = cy + (radius + textSize) * sin;
					canvas.drawLine(x1, y1, x2, y2, paint);
					paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
					canvas.drawText(titles[i], x2 + (cos >= 0 ? 4 : -4), y2 + textSize / 3, paint);
				}
				angle += sweep;
			}
		}
	}

	private static String format(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}
}
