/*
 * Shows images with rounded corners as a Universal Image Loader BitmapDisplayer. It works out the
 * part of the bitmap that the ImageView's ScaleType would show and draws it into a new bitmap.
 * roundBitmapForView reads the size and ScaleType from the wrapped view, while
 * roundBitmapWithScale takes them as arguments. Both pick source and destination Rects per
 * ScaleType with the same arithmetic and pass them to drawRoundedBitmap, which masks the drawing
 * with a rounded rectangle. When rounding fails with OutOfMemoryError, the input bitmap is
 * returned unchanged.
 */
package cn.teltaren.xxt.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.L;

/**
 * 按 ImageView 的 ScaleType 裁剪并绘制圆角图片
 */
public class RoundedBitmapDisplayer2 implements BitmapDisplayer {
	/**
	 * Radius in pixels of the output bitmap, which for CENTER_CROP is measured at bitmap scale,
	 * not view scale.
	 */
	private final int cornerRadius;

	public RoundedBitmapDisplayer2(int cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {
		// Only ImageViewAware supplies the ScaleType needed here; any other ImageAware throws
		// IllegalArgumentException.
		if (imageAware instanceof ImageViewAware) {
			imageAware.setImageBitmap(roundBitmapForView(bitmap,
					(ImageViewAware) imageAware, cornerRadius));
		} else {
			throw new IllegalArgumentException(
					"ImageAware should wrap ImageView. ImageViewAware is expected.");
		}
	}

	public static Bitmap roundBitmapForView(Bitmap bitmap,
			ImageViewAware imageAware, int cornerRadius) {
		ImageView imageView = imageAware.getWrappedView();
		// A collected view leaves no size or ScaleType to work with, so the bitmap is returned
		// unrounded.
		if (imageView == null) {
			L.w("View is collected probably. Can't round bitmap corners without view properties.");
		} else {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			int targetImageWidth = imageAware.getWidth();
			int targetImageHeight = imageAware.getHeight();
			// A size of 0 or less falls back to the bitmap's own dimension.
			if (targetImageWidth <= 0) {
				targetImageWidth = bitmapWidth;
			}
			if (targetImageHeight <= 0) {
				targetImageHeight = bitmapHeight;
			}

			ImageView.ScaleType scaleType = imageView.getScaleType();
			Rect rectSrc = null;
			Rect rectDst = null;
			// A null ScaleType skips rounding and returns the original bitmap.
			if (scaleType != null) {
				switch (scaleType) {
				case CENTER_INSIDE: {
					// 整张图片缩放后居中放入目标区域
					int insideWidth;
					int insideHeight;
					// The image is fitted by whichever side limits it, and Math.min keeps it from
					// growing past its own size. Example: target 200x100 and bitmap 400x400 give
					// 2.0 > 1.0, so insideHeight = 100 and insideWidth = 400 / (400 / 100) = 100.
					if ((float) targetImageWidth / targetImageHeight > (float) bitmapWidth
							/ bitmapHeight) {
						insideHeight = Math.min(targetImageHeight, bitmapHeight);
						insideWidth = (int) (bitmapWidth / ((float) bitmapHeight / insideHeight));
					} else {
						insideWidth = Math.min(targetImageWidth, bitmapWidth);
						insideHeight = (int) (bitmapHeight / ((float) bitmapWidth / insideWidth));
					}
					// This centres the fitted image: offsetX = (200 - 100) / 2 = 50 and offsetY =
					// 0, so rectDst is (50, 0, 150, 100) in a 200x100 output whose margins stay
					// transparent.
					int offsetX = (targetImageWidth - insideWidth) / 2;
					int offsetY = (targetImageHeight - insideHeight) / 2;
					rectSrc = new Rect(0, 0, bitmapWidth, bitmapHeight);
					rectDst = new Rect(offsetX, offsetY, insideWidth + offsetX,
							insideHeight + offsetY);
					break;
				}
				case FIT_XY:
					rectSrc = new Rect(0, 0, bitmapWidth, bitmapHeight);
					rectDst = new Rect(0, 0, targetImageWidth,
							targetImageHeight);
					break;
				case CENTER_CROP:
					float bitmapRatio = (float) bitmapWidth
							/ (float) bitmapHeight;
					float targetRatio = (float) targetImageWidth
							/ (float) targetImageHeight;
					// The side of the bitmap that is too long is trimmed evenly. Example: target
					// 200x100 (ratio 2.0) and bitmap 400x400 (ratio 1.0) give scaledHeight = 100 *
					// (400 / 200) = 200 and heightDiff = 100, so rows 100 to 300 are copied into a
					// 400x200 output.
					if (targetRatio > bitmapRatio) {
						int scaledHeight = (int) ((float) targetImageHeight * ((float) bitmapWidth / (float) targetImageWidth));
						int heightDiff = (bitmapHeight - scaledHeight) / 2;
						rectSrc = new Rect(0, heightDiff, bitmapWidth,
								heightDiff + scaledHeight);
						rectDst = new Rect(0, 0, bitmapWidth, scaledHeight);
						// The output holds the crop at bitmap resolution, not at the target size.
						targetImageWidth = bitmapWidth;
						targetImageHeight = scaledHeight;
					} else {
						// Example: target 100x200 and bitmap 400x400 give scaledWidth = 200 and
						// widthDiff = 100, so columns 100 to 300 are copied into a 200x400 output.
						int scaledWidth = (int) ((float) targetImageWidth * ((float) bitmapHeight / (float) targetImageHeight));
						int widthDiff = (bitmapWidth - scaledWidth) / 2;
						rectSrc = new Rect(widthDiff, 0, widthDiff + scaledWidth, bitmapHeight);
						rectDst = new Rect(0, 0, scaledWidth, bitmapHeight);
						targetImageWidth = scaledWidth;
						targetImageHeight = bitmapHeight;
					}
					break;
				case FIT_START:
				case FIT_END:
				case FIT_CENTER:
				default:
					// One target side shrinks to match the bitmap's aspect ratio. Example: target
					// 200x100 and bitmap 400x400 give 2.0 > 1.0, so targetImageWidth = 400 / (400
					// / 100) = 100 and the output is 100x100.
					if ((float) targetImageWidth / targetImageHeight > (float) bitmapWidth
							/ bitmapHeight) {
						targetImageWidth = (int) ((float) bitmapWidth / ((float) bitmapHeight / targetImageHeight));
					} else {
						targetImageHeight = (int) ((float) bitmapHeight / ((float) bitmapWidth / targetImageWidth));
					}
					// No offset is applied, so FIT_START, FIT_END and FIT_CENTER all produce the
					// same bitmap.
					rectSrc = new Rect(0, 0, bitmapWidth, bitmapHeight);
					rectDst = new Rect(0, 0, targetImageWidth,
							targetImageHeight);
					break;
				case CENTER:
				case MATRIX:
					// No scaling here: the centre of the bitmap, at most the target size, is
					// copied one to one. Example: bitmap 400x300 and target 200x100 give left =
					// 100 and top = 100, so src is (100, 100, 300, 200) and the output is 200x100.
					// A bitmap smaller than the target is copied whole.
					targetImageWidth = Math.min(targetImageWidth, bitmapWidth);
					targetImageHeight = Math.min(targetImageHeight,
							bitmapHeight);
					int left = (bitmapWidth - targetImageWidth) / 2;
					int top = (bitmapHeight - targetImageHeight) / 2;
					rectSrc = new Rect(left, top, left + targetImageWidth, top
							+ targetImageHeight);
					rectDst = new Rect(0, 0, targetImageWidth,
							targetImageHeight);
					break;
				}
				// createBitmap throws IllegalArgumentException when a computed size truncates to
				// 0, for example a very wide target under CENTER_CROP; either error keeps the
				// original bitmap.
				try {
					bitmap = drawRoundedBitmap(bitmap, cornerRadius, rectSrc,
							rectDst, targetImageWidth, targetImageHeight);
				} catch (OutOfMemoryError e) {
					L.e(e,
							"Can't create bitmap with rounded corners. Not enough memory.");
				} catch (IllegalArgumentException e) {
					L.e(e,
							"Can't create bitmap with rounded corners. Invalid target size.");
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Applies the same mapping for callers without an ImageViewAware. Only OutOfMemoryError is
	 * caught, so a computed size of 0 throws IllegalArgumentException to the caller.
	 */
	public static Bitmap roundBitmapWithScale(Bitmap sourceBitmap, int viewWith, int viewHeight, ImageView.ScaleType scaleType, int cornerRadius) {

		int bitmapWidth = sourceBitmap.getWidth();
		int bitmapHeight = sourceBitmap.getHeight();
		int targetImageWidth = viewWith;
		int targetImageHeight = viewHeight;
		if (targetImageWidth <= 0) {
			targetImageWidth = bitmapWidth;
		}
		if (targetImageHeight <= 0) {
			targetImageHeight = bitmapHeight;
		}

		Rect rectSrc = null;
		Rect rectDst = null;
		// A null scaleType returns sourceBitmap unchanged.
		if (scaleType != null) {
			switch (scaleType) {
			// Same arithmetic as the CENTER_INSIDE case in roundBitmapForView.
			case CENTER_INSIDE: {
				// 整张图片缩放后居中放入目标区域
				int insideWidth;
				int insideHeight;
				if ((float) targetImageWidth / targetImageHeight > (float) bitmapWidth
						/ bitmapHeight) {
					insideHeight = Math.min(targetImageHeight, bitmapHeight);
					insideWidth = (int) (bitmapWidth / ((float) bitmapHeight / insideHeight));
				} else {
					insideWidth = Math.min(targetImageWidth, bitmapWidth);
					insideHeight = (int) (bitmapHeight / ((float) bitmapWidth / insideWidth));
				}
				int offsetX = (targetImageWidth - insideWidth) / 2;
				int offsetY = (targetImageHeight - insideHeight) / 2;
				rectSrc = new Rect(0, 0, bitmapWidth, bitmapHeight);
				rectDst = new Rect(offsetX, offsetY, insideWidth + offsetX,
						insideHeight + offsetY);
				break;
			}
			case FIT_XY:
				rectSrc = new Rect(0, 0, bitmapWidth, bitmapHeight);
				rectDst = new Rect(0, 0, targetImageWidth,
						targetImageHeight);
				break;
			// Same crop as in roundBitmapForView, with the output sized in bitmap pixels.
			case CENTER_CROP:
				float bitmapRatio = (float) bitmapWidth
						/ (float) bitmapHeight;
				float targetRatio = (float) targetImageWidth
						/ (float) targetImageHeight;
				if (targetRatio > bitmapRatio) {
					int scaledHeight = (int) ((float) targetImageHeight * ((float) bitmapWidth / (float) targetImageWidth));
					int heightDiff = (bitmapHeight - scaledHeight) / 2;
					rectSrc = new Rect(0, heightDiff, bitmapWidth,
							heightDiff + scaledHeight);
					rectDst = new Rect(0, 0, bitmapWidth, scaledHeight);
					targetImageWidth = bitmapWidth;
					targetImageHeight = scaledHeight;
				} else {
					int scaledWidth = (int) ((float) targetImageWidth * ((float) bitmapHeight / (float) targetImageHeight));
					int widthDiff = (bitmapWidth - scaledWidth) / 2;
					rectSrc = new Rect(widthDiff, 0, widthDiff + scaledWidth, bitmapHeight);
					rectDst = new Rect(0, 0, scaledWidth, bitmapHeight);
					targetImageWidth = scaledWidth;
					targetImageHeight = bitmapHeight;
				}
				break;
			case FIT_START:
			case FIT_END:
			case FIT_CENTER:
			default:
				if ((float) targetImageWidth / targetImageHeight > (float) bitmapWidth
						/ bitmapHeight) {
					targetImageWidth = (int) ((float) bitmapWidth / ((float) bitmapHeight / targetImageHeight));
				} else {
					targetImageHeight = (int) ((float) bitmapHeight / ((float) bitmapWidth / targetImageWidth));
				}
				rectSrc = new Rect(0, 0, bitmapWidth, bitmapHeight);
				rectDst = new Rect(0, 0, targetImageWidth,
						targetImageHeight);
				break;
			case CENTER:
			case MATRIX:
				// Same one-to-one centre copy as in roundBitmapForView.
				targetImageWidth = Math.min(targetImageWidth, bitmapWidth);
				targetImageHeight = Math.min(targetImageHeight,
						bitmapHeight);
				int left = (bitmapWidth - targetImageWidth) / 2;
				int top = (bitmapHeight - targetImageHeight) / 2;
				rectSrc = new Rect(left, top, left + targetImageWidth, top
						+ targetImageHeight);
				rectDst = new Rect(0, 0, targetImageWidth,
						targetImageHeight);
				break;
			}
			try {
				sourceBitmap = drawRoundedBitmap(sourceBitmap, cornerRadius, rectSrc,
						rectDst, targetImageWidth, targetImageHeight);
			} catch (OutOfMemoryError e) {
				L.e(e,
						"Can't create bitmap with rounded corners. Not enough memory.");
			}
		}

	
		return sourceBitmap;
	}
	
	/**
	 * Allocates a new bitmap of the target size and returns it; the input bitmap is left as it is.
	 */
	private static Bitmap drawRoundedBitmap(Bitmap bitmap, int cornerRadius,
			Rect rectSrc, Rect rectDst, int targetImageWidth,
			int targetImageHeight) {
		Bitmap bitmap2 = Bitmap.createBitmap(targetImageWidth,
				targetImageHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas2 = new Canvas(bitmap2);
		Paint paint = new Paint();
		RectF rectF = new RectF(rectDst);
		paint.setAntiAlias(true);
		// The canvas is cleared to fully transparent so that everything outside the rounded
		// rectangle stays see-through, and ARGB_8888 keeps that alpha.
		canvas2.drawARGB(0, 0, 0, 0);

		// The mask colour only needs to be opaque, because SRC_IN keeps the bitmap's own colours
		// wherever the mask has alpha.
		paint.setColor(0xff000000);
		canvas2.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		// The xfermode has to be set after the mask is drawn; with SRC_IN already set, the mask
		// would meet an empty canvas and nothing would show.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// rectSrc is scaled into rectDst, so under CENTER_INSIDE the corners round the inner
		// image, not the padded output.
		canvas2.drawBitmap(bitmap, rectSrc, rectF, paint);
		return bitmap2;
	}
}
