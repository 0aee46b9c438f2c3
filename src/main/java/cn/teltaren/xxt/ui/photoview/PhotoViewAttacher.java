/*
 * Gives an ImageView pinch zoom and drag by driving its image matrix. Two matrices combine on
 * every redraw: baseMatrix fits and centres the drawable in the padded view, and suppMatrix holds
 * the user's zoom and pan on top of it. Touch events go to both the scale/drag detector, which
 * calls back onScale and onDrag, and a GestureDetector for tap and long press; every scale or pan
 * is followed by checkAndApply, which moves the image back so it never leaves a gap. update must
 * run once the view has a size and a drawable, which the layout listener takes care of.
 */
package cn.teltaren.xxt.ui.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import cn.teltaren.xxt.ui.noitce.photoview.gestures.GestureDetectorFactory;
import cn.teltaren.xxt.ui.noitce.photoview.gestures.PhotoGestureDetector;
import cn.teltaren.xxt.ui.noitce.photoview.gestures.PhotoGestureListener;

/**
 * 让 ImageView 里的图片能双指缩放、单指拖动: 图片先居中放下 (baseMatrix), 手势的缩放和移动
 * 记在 suppMatrix 里. 没放大时左右滑动留给外面的 ViewPager 翻页.
 * 单击回调 OnViewTapListener, 长按回调 OnLongClickListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener, PhotoGestureListener {

	/**
	 * Scales are relative to the fitted size, so 1.0 means the whole image just fits.
	 */
	static final float MIN_SCALE = 1.0f;
	static final float MAX_SCALE = 3.0f;

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private final ImageView imageView;
	private final PhotoGestureDetector scaleDragDetector;
	private final GestureDetector gestureDetector;
	private final Matrix baseMatrix = new Matrix();
	/**
	 * Zoom and pan relative to baseMatrix; update resets it, so any layout change drops the user's
	 * zoom.
	 */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	/**
	 * Scratch array reused by getScale to avoid allocating on each touch event.
	 */
	private final float[] matrixValues = new float[9];

	private OnViewTapListener onViewTapListener;
	private View.OnLongClickListener onLongClickListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		// MATRIX scale type is needed, or the ImageView ignores setImageMatrix.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		scaleDragDetector = GestureDetectorFactory.create(imageView.getContext(), this);
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onViewTapListener != null) {
					onViewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (onLongClickListener != null) {
					onLongClickListener.onLongClick(PhotoViewAttacher.this.imageView);
				}
			}
		});
		// At construction the view usually has no size yet, so this often returns early and the
		// first layout pass does the real fit.
		update();
	}

	public void setOnPhotoTapListener(OnViewTapListener listener) {
		onViewTapListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		onLongClickListener = listener;
	}

	/** 图片或视图大小变了以后调: 按视图大小重新居中放下图片, 缩放还原 */
	public void update() {
		Drawable drawable = imageView.getDrawable();
		int viewWidth = getImageViewWidth();
		int viewHeight = getImageViewHeight();
		// Zero-sized views or drawables without an intrinsic size (a colour, for example) are left
		// untouched, which also avoids dividing by zero in setRectToRect.
		if (drawable == null || viewWidth <= 0 || viewHeight <= 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, viewWidth, viewHeight);
		// Example: a 2000x1000 drawable in a 1000x1000 view scales by 0.5 to 1000x500 and is moved
		// down 250 to sit in the middle.
		baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		suppMatrix.reset();
		applyMatrix();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		update();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// With no drawable the event is passed on, so the view behaves as if unattached.
		if (imageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 放大时拖动归图片, 没放大时可以翻页
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Pinching out may go below 1.0 while the fingers are down; lifting them snaps back to
			// the fitted size.
			if (getScale() < MIN_SCALE) {
				suppMatrix.reset();
				applyMatrix();
			}
			break;
		}
		// Both detectors see every event; the result of neither decides the return value.
		scaleDragDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always consuming the event means the view's own click listeners never fire; taps reach
		// the app only through the two listeners set here.
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		// Ignores panning while two fingers are scaling, so the focus-point scaling is not also
		// shifted.
		if (scaleDragDetector.isScaling()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		checkAndApply();
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		// 松手后不再惯性滑动
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Allows zooming in only below 3.0 and out only above 0.5; one step can overshoot, e.g.
		// scale 2.9 with factor 1.2 gives 3.48.
		if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
			suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndApply();
		}
	}

	private float getScale() {
		suppMatrix.getValues(matrixValues);
		// Reads only the X scale of suppMatrix, which matches the zoom because scaling here is
		// always uniform and never rotated.
		return matrixValues[Matrix.MSCALE_X];
	}

	/** 图片比视图小的一边居中, 大的一边不露出空白 */
	private void checkAndApply() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return;
		}
		// Maps the drawable's bounds through base then supp to find where the image is drawn now.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.mapRect(displayRect);
		float deltaX = fitDelta(displayRect.left, displayRect.right, getImageViewWidth());
		float deltaY = fitDelta(displayRect.top, displayRect.bottom, getImageViewHeight());
		suppMatrix.postTranslate(deltaX, deltaY);
		applyMatrix();
	}

	/**
	 * Returns the shift along one axis: a smaller image is centred, a larger one is pushed so no
	 * empty space shows at either edge.
	 */
	private static float fitDelta(float start, float end, int viewSize) {
		float size = end - start;
		if (size <= viewSize) {
			// Example: view 1000, image 100..700 (size 600) gives 200 - 100 = 100, moving it to
			// 200..800.
			return (viewSize - size) / 2 - start;
		} else if (start > 0) {
			// Example: image 50..1550 in a view of 1000 gets -50, so its left edge meets the
			// view's.
			return -start;
		} else if (end < viewSize) {
			// Example: image -600..900 in a view of 1000 gets 100, bringing its right edge to
			// 1000.
			return viewSize - end;
		}
		return 0;
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	private int getImageViewWidth() {
		// Padding is subtracted so fitting and edge checks use the content area only.
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private int getImageViewHeight() {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}
}
