/*
 * Adds no behaviour of its own: both constructors pass straight to QTListView, so any change to
 * row layout belongs there.
 */
package cn.teltaren.xxt.ui.notice;

import android.content.Context;
import android.util.AttributeSet;

import cn.teltaren.xxt.widget.QTListView;

/**
 * 通知里的附件列表, 撑开显示全部行 (同 QTListView)
 */
public class ShareDocListView extends QTListView {

	public ShareDocListView(Context context) {
		super(context);
	}

	public ShareDocListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
