/*
 * Volley NetworkImageView with only the inflation constructor added, so it loads images exactly as
 * its parent does.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 相册格子里的网络图片（volley 加载）
 */
public class NetwordImageView extends NetworkImageView {

	public NetwordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
