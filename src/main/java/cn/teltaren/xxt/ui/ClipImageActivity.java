/*
 * Shows the image at the intent's data Uri in the zoomable image view of a clip layout, loading
 * the full bitmap through MediaStore.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.view.clip.ClipImageLayout;
import cn.teltaren.xxt.R;

public class ClipImageActivity extends XXTBaseActivity {
	// 剪切框
	private ClipImageLayout clipLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_img_activity);
		Intent intent = getIntent();
		Uri uri = intent.getData();

		clipLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		clipLayout.getClipZoomImageView().setImageBitmap(loadBitmap(uri));
	}

	private Bitmap loadBitmap(Uri uri) {
		Bitmap bm = null;
		// Any exception, such as a missing or unreadable Uri, is logged together with the Uri and
		// leaves the result null, and that null is what gets set on the image view.
		try {
			bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
					uri);
		} catch (Exception e) {
			LogUtil.showLog("[Android]", e.getMessage());
			LogUtil.showLog("[Android]", "目录为：" + uri);
			e.printStackTrace();
		}
		return bm;
	}
}
