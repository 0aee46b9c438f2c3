/*
 * Opens the tapped homework item: users of type 1 go to the check screen, all others to the detail
 * screen, with the item bean and its list index passed as extras.
 */
package cn.teltaren.xxt.ui.homework;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.ui.homework.check.HomeworkCheckActivity;
import cn.teltaren.xxt.ui.homework.details.HomeworkDetailActivity;

import cn.teltaren.xxt.R;

/**
 * 列表监听
 */
class HomeworkItemClickListener implements AdapterView.OnItemClickListener {

	final HomeworkListActivity activity;

	HomeworkItemClickListener(HomeworkListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//处理重返之后跳到第一页的情况
		activity.needRefresh = 0;
		//作业跳转，老师/家长
		if (activity.role.getUserType() == 1) {
			activity.intent = new Intent(activity, HomeworkCheckActivity.class);
		} else {
			activity.intent = new Intent(activity, HomeworkDetailActivity.class);
		}
		//跳过列表头部
		if (position >= 2) {
			HomeworkListBean bean = activity.homeworkList.get(position - 2);
			//bean对象转成intent
			activity.intent.putExtra("bean", bean);
			//第几个item
			activity.intent.putExtra("position", position - 2);
			//跳转
			activity.startActivity(activity.intent);
			activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		} 
	}
}
