/*
 * Creates the TextViews a TextSwitcher rotates between: 14sp, light gray, single line, using the
 * adapter's context for both the view and its color.
 */
package cn.teltaren.xxt.adapter.gz.topic;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.teltaren.xxt.R;

 class SwitcherTextFactory implements ViewSwitcher.ViewFactory{
	
	final HotTopicLatestAdapter adapter;
	SwitcherTextFactory(HotTopicLatestAdapter a){
		adapter = a;
	}
	
	/**
	 *指定大小和字体颜色 
	 */
	@Override
	public View makeView(){
		TextView tv =new TextView(adapter.context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(adapter.context.getResources().getColor(R.color.hot_topic_txt_light_gray));
		// Together with the end ellipsis, this keeps a long comment on one trimmed line.
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		return tv;
	}
			
}
