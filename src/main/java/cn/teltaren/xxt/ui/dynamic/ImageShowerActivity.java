/*
 * Shows the original-size picture of the Image passed as the serializable "image" extra, and
 * closes on any touch that the views do not consume.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.os.Bundle;
import android.view.MotionEvent;

import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.widget.smartimageview.SmartImageView;

import cn.teltaren.xxt.R;

/**
 * 图片显示
 */
public class ImageShowerActivity extends XXTBaseActivity {

	private SmartImageView imageView;
	private Image image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.image_shower_activity);
		image = (Image) this.getIntent().getSerializableExtra("image");
		this.imageView = (SmartImageView) this.findViewById(R.id.smv_big_pic);
		this.imageView.setImageUrl(image.getOriginal());
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onTouchEvent receives only touches not handled by a child view, and returning true marks
		// the touch as consumed.
		finish();
		return true;
	}
}
