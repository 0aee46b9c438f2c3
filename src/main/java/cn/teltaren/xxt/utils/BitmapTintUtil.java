/*
 * Recolours a bitmap to a single colour while keeping its shape.
 */
package cn.teltaren.xxt.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * 图片着色：保留原图形状(透明度)，颜色换成 color
 */
public class BitmapTintUtil {

	public static Bitmap tint(Bitmap source, int color) {
		// Draws into a new bitmap of the same size; source is left unchanged.
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// SRC_IN keeps the source's alpha: a half-opaque pixel comes out as color at half opacity,
		// and transparent pixels stay transparent.
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		return result;
	}
}
