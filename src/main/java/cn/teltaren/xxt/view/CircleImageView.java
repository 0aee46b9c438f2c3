/*
 * Clips a volley-loaded image to the largest circle centred in the view.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形头像：按 volley 取图（setImageUrl），只画出内切圆内的部分
 */
public class CircleImageView extends NetworkImageView {

	private final Path clipPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			// Nothing is drawn before the view has a size.
			return;
		}
		clipPath.reset();
		// A 100x80 view gives radius 40 at (50, 40), so the circle touches the shorter sides.
		clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		// restore removes the clip, so later drawing on this canvas is not clipped.
		canvas.restore();
	}
}
