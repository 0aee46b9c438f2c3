/*
 * Reuses the comment rows unchanged, except for the action text set after super.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;

/**
 * 赞我的：与评论我的同一行样式
 */
public class MenuPraiseAdapter extends MenuCommentAdapter {

	public MenuPraiseAdapter(Activity activity) {
		super(activity);
		action = "赞了你的照片";
	}
}
