/*
 * Lays a full-size ImageView, with a PhotoViewAttacher on it for zoom and drag, under an overlay
 * that dispatchDraw paints after the children. The overlay is a centred square with a white 1 dp
 * border, and translucent black covers everything outside that square. The square's side is
 * recomputed from the current size on every draw, so the frame follows size changes without any
 * stored layout state.
 */
package cn.teltaren.xxt.view.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.teltaren.xxt.ui.photoview.PhotoViewAttacher;

/**
 * 裁剪图片的界面: 可缩放、拖动的图片, 上面盖一个居中的正方形框, 框外变暗
 */
public class ClipImageLayout extends RelativeLayout {

	private final ImageView clipZoomImageView;
	private final PhotoViewAttacher attacher;
	/** 框离左右两边的距离 */
	private final int horizontalPadding;
	private final int borderWidth;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		clipZoomImageView = new ImageView(context);
		addView(clipZoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		attacher = new PhotoViewAttacher(clipZoomImageView);
		horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				getResources().getDisplayMetrics());
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
	}

	public ImageView getClipZoomImageView() {
		return clipZoomImageView;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// The side is the smaller of the height and the width less 20 dp on each side; e.g. a
		// 1080×1920 view at density 3 has padding 60, so size = min(1080 − 120, 1920) = 960, left
		// = 60, top = 480.
		int size = Math.min(width - 2 * horizontalPadding, height);
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xAA000000);
		// The four rectangles tile the area outside the square without overlapping, so the
		// translucent black is never painted twice on any pixel.
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top + size, width, height, paint);
		canvas.drawRect(0, top, left, top + size, paint);
		canvas.drawRect(left + size, top, width, top + size, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(Color.WHITE);
		canvas.drawRect(left, top, left + size, top + size, paint);
	}
}
