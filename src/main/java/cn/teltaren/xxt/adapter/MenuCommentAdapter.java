/*
 * Binds CommentAndPraiseMe items from the inherited list to rows of thumbnail, a fixed action text
 * and a formatted time. Subclasses reuse the whole row and only change action.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.CommentAndPraiseMe;

import java.util.List;

/**
 * 评论我的：每行一张被评论照片的缩略图和时间
 */
public class MenuCommentAdapter extends BaseListAdapter<CommentAndPraiseMe> {

	protected final Activity activity;
	/** 行内说明文字 */
	protected String action = "评论了你的照片";

	public MenuCommentAdapter(Activity activity) {
		this.activity = activity;
	}

	/** 下拉刷新的新数据放到最前面 */
	public void insertAll(List<CommentAndPraiseMe> list) {
		addAllFirst(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching, so the row's root layout params are
			// honoured.
			convertView = LayoutInflater.from(activity).inflate(R.layout.menu_me_item, parent, false);
		}
		// dt must be a decimal millisecond count, since it goes through Long.parseLong below.
		CommentAndPraiseMe item = getItem(position);
		// The thumbnail is fetched through the inherited imageLoader with ImageUtil's display
		// options.
		imageLoader.displayImage(item.getThumb(), (ImageView) convertView.findViewById(R.id.menu_me_thumb),
				ImageUtil.getDisplayImageOptions());
		((TextView) convertView.findViewById(R.id.menu_me_action)).setText(action);
		((TextView) convertView.findViewById(R.id.menu_me_dt))
				.setText(DateUtil.getMillisecondFormatDataAndTime(Long.parseLong(item.getDt())));
		return convertView;
	}
}
