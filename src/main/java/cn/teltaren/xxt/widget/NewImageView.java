/*
 * An ImageView that carries three plain values, a path string, an index and a selectedid, which
 * are set and read through unchecked getters and setters; until they are set, path is null and
 * both numbers are 0.
 */
package cn.teltaren.xxt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 相册缩略图: 记着它那张照片的原图地址、序号和 id
 */
public class NewImageView extends ImageView {

	private String path;
	private int index;
	private long selectedid;

	public NewImageView(Context context) {
		super(context);
	}

	public NewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public long getSelectedid() {
		return selectedid;
	}

	public void setSelectedid(long selectedid) {
		this.selectedid = selectedid;
	}
}
