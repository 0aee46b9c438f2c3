/*
 * GridView that takes all its measuring from NoScrollGridView and adds only the inflation
 * constructor.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.teltaren.xxt.ui.image.NoScrollGridView;

/**
 * 多行全部显示的 GridView，即 NoScrollGridView
 */
public class MultiGridView extends NoScrollGridView {

	public MultiGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
