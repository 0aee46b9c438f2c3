/*
 * Drives the image part of DetailsOKActivity through message codes: 10 rebuilds the thumbnail
 * strip from images, 2 uploads the first image, 3 uploads the image at pendingPicCount, 1 submits,
 * and the failure code resets progress and closes the screen. ImageUploadCallback posts 3 or 1
 * after each successful upload, so the uploads run one at a time in list order.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.Image;

import java.io.File;

class ImageUploadHandler extends Handler {

	final DetailsOKActivity activity;
	
	ImageUploadHandler(DetailsOKActivity act){
		activity = act;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		if (what == 10) {
			// Clearing first makes each rebuild show exactly the current images list, with no
			// duplicate frames.
			activity.picContainer.removeAllViews();
			for (final Image image : activity.images) {
				final FrameLayout item = new FrameLayout(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.RIGHT;
				item.setLayoutParams(params);

				LinearLayout imageLayout = new LinearLayout(activity);
				LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				imageLayoutParams.setMargins(0, 4, 4, 0);
				imageLayout.setOrientation(LinearLayout.VERTICAL);
				imageLayout.setLayoutParams(imageLayoutParams);

				ImageView img = new ImageView(activity); 
				// The side is 55 dp turned into pixels with the screen density, so thumbnails keep
				// the same physical size across devices.
				int _60DP = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 55, activity
								.getResources().getDisplayMetrics());

				img.setPadding(2, 0, 2, 0);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setLayoutParams(new LinearLayout.LayoutParams(_60DP, _60DP));
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// A sample size of 4 decodes at a quarter of the width and height, one sixteenth
				// of the pixels, which keeps small thumbnails cheap in memory.
				opt.inSampleSize = 4;
				img.setImageBitmap(BitmapFactory.decodeFile(
						image.getFilePath(), opt));
				imageLayout.addView(img);

				// 删除按钮
				final ImageView deleteImage = new ImageView(activity);
				int _20DP = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 20, activity.mContext
								.getResources().getDisplayMetrics());
				deleteImage.setLayoutParams(new LinearLayout.LayoutParams(
						_20DP, _20DP));
				deleteImage.setAdjustViewBounds(true);
				// The button starts hidden, and ImageLongPressListener shows it when the frame is
				// long-pressed.
				deleteImage.setVisibility(View.GONE);
				deleteImage.setImageBitmap(BitmapFactory.decodeResource(
						activity.getResources(), R.drawable.delete_icon));
				deleteImage.setOnClickListener(new ImageRemoveListener(this,item,image));
				imageLayout.setOrientation(LinearLayout.VERTICAL);
				item.addView(imageLayout, 0);
				item.addView(deleteImage, 1);
				item.setOnLongClickListener(new ImageLongPressListener(this,deleteImage));
				// Adding at index 0 puts each new frame before the earlier ones, so images [a, b,
				// c] appear as c, b, a.
				activity.picContainer.addView(item, 0);
			}
		} else if (what == 1) {
			activity.submitWithImages();
		} else if (what == 2) {
			activity.uploadImage(new File(
					activity.images.get(0).getFilePath()));
		} else if (what == 3) {
			// With two images, code 2 uploads images[0]; that success sets pendingPicCount to 1
			// and posts 3, which uploads images[1]; the next success brings it to 2 and posts 1
			// instead.
			activity.uploadImage(new File(activity.images
					.get(activity.pendingPicCount).getFilePath()));
		} else if (msg.what == DetailsOKActivity.sequence) {
			activity.pendingImages.clear();
			activity.pendingPicCount = 0;
			ToastUtil.showToast(activity, "上传图片失败,请重试!");
			activity.finish();
		}
	};

}
