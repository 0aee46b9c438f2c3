/*
 * Collects the bitmap helpers used across the UI: tinting a drawable, building
 * universal-image-loader display options, sampled decoding, JPEG saving, rotating and circular
 * cropping. It also downloads a picture, either synchronously or on a background thread that
 * reports the outcome with a toast on the main thread. Downloads go through HttpUtil's connection
 * settings.
 */
package cn.teltaren.ssp.util.imageutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Date;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.HttpUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.util.BitmapUtil;
import cn.teltaren.xxt.util.RoundedBitmapDisplayer2;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片的解码、保存、变换，以及 universal-image-loader 的显示参数
 */
public class ImageUtil {

	/**
	 * 把图标按 alpha 着成 color 色
	 */
	public static BitmapDrawable changeDrawableColor(Context context, int resId, int color) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// Drawables without an intrinsic size, such as plain colours that report -1, are rendered
		// at 48x48 px.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		// SRC_IN keeps only the pixels the icon drew and replaces their colour with color while
		// keeping their alpha, so the shape stays and the hue changes.
		canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/** 网络图片：加载中、失败时显示灰底 */
	public static DisplayImageOptions getDisplayImageOptions() {
		// RGB_565 uses 2 bytes per pixel instead of 4, which halves memory but drops transparency.
		return new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.darker_gray)
				.showImageForEmptyUri(android.R.color.darker_gray).showImageOnFail(android.R.color.darker_gray)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** 头像：复用的行先清掉旧头像 */
	public static DisplayImageOptions getAvatarDisplayImageOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.darker_gray)
				.showImageForEmptyUri(android.R.color.darker_gray).showImageOnFail(android.R.color.darker_gray)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 圆形显示，默认图为 resId；半径取 imageView 宽度的一半
	 */
	public static DisplayImageOptions getRoundedDisplayerOptions(Context context, ImageView imageView, int resId) {
		// With no layout params, or with a MATCH_PARENT or WRAP_CONTENT width (both negative), the
		// radius falls back to 360; a 96 px width gives 48.
		int width = imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0;
		return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer2(width > 0 ? width / 2 : 360)).build();
	}

	/**
	 * 按 reqWidth x reqHeight 采样解码，文件不是图片时返回 null
	 */
	public static Bitmap decodeSampledBitmapFromFile(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only outWidth and outHeight without allocating pixels, and the
		// sample size is computed from them.
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = BitmapUtil.calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		// The second pass decodes the pixels at the chosen sample size; a file that is not an
		// image yields null here as well.
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 存为 JPEG
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String filePath) throws IOException {
		File file = new File(filePath);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality 90 out of 100; the stream is flushed, and the finally closes it even if
			// compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * 全屏查看一张网络图片
	 */
	public static void ShowPicByUrl(Activity activity, String url) {
		Intent intent = new Intent();
		// Targets the viewer by class name, so renaming that activity breaks this call at runtime
		// rather than at compile time.
		intent.setComponent(new ComponentName(activity, "cn.teltaren.xxt.ui.image.ImagePagerActivity"));
		intent.putExtra("image_index", 0);
		intent.putExtra("image_urls", new String[] { url });
		activity.startActivity(intent);
	}

	/**
	 * 同步下载图片，失败时返回 null；不要在主线程调用
	 */
	public static Bitmap getHttpBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			// useCaches is true here, so the HTTP cache may answer instead of the network.
			conn = HttpUtil.getConnectionFromURl(url, true);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for a body it cannot decode, which the caller cannot
				// tell apart from a failed download.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 下载网络图片存到本地相册目录，完成后提示
	 */
	public static void SaveNetworkToLocation(final Context context, final String url) {
		// Bound to the main looper, so the toast is shown on the UI thread even though the work
		// runs on a new thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				boolean saved = false;
				Bitmap bitmap = getHttpBitmap(url);
				if (bitmap != null) {
					// Files go to the app-specific external Pictures directory and are named from
					// the current time as yyyyMMddHHmmss.jpg; two saves in the same second share a
					// name, and the later one overwrites the earlier.
					File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
					try {
						saveBitmapToFile(bitmap, new File(dir, DateUtil.getYYmmddhhmmss(new Date()) + ".jpg").getPath());
						saved = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// saved stays false after a failed download and after a failed write alike, so one
				// message covers both cases.
				final String message = saved ? "已保存到本地！" : "保存失败，请重试";
				handler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(context, message);
					}
				});
			}
		}.start();
	}

	/**
	 * 旋转 degrees 度，返回新图
	 */
	public static Bitmap rotateImage(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// filter=true smooths the rotated pixels; for 90 degrees the result's width and height are
		// swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 裁成圆形，直径取宽高中较小的
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// A 200x120 bitmap gives a 120x120 circle, centred by the x offset (120 - 200) / 2 = -40.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is drawn first, so SRC_IN on the next draw keeps the bitmap's pixels only
		// inside it.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return output;
	}
}
