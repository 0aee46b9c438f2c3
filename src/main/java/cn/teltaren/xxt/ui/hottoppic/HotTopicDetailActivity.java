/*
 * Shows a comment list for a hot topic. initViews fills a MultiListView with sample entries
 * through HotTopicAdapter. setListeners must run after it because it uses the views that initViews
 * finds, and it wires the back button to finish the activity. Item clicks are received but do
 * nothing.
 */
package cn.teltaren.xxt.ui.hottoppic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.teltaren.xxt.adapter.HotTopicAdapter;
import cn.teltaren.xxt.bean.HotTopicBean;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.MultiListView;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

public class HotTopicDetailActivity extends XXTBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backButton;
	private MultiListView listView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_topic_detail_activity);
		initViews();
		setListeners();
	}

	private void setListeners() {
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void initViews() {
		listView = (MultiListView) findViewById(R.id.lv_comment);
		backButton = (ImageView) findViewById(R.id.btn_back);
		List<HotTopicBean> list = new ArrayList<HotTopicBean>();
		HotTopicBean h = new HotTopicBean();
		h.setName("哈哈的老爹");
		h.setCommon("我认为，既然无法禁止孩子，那就带吧！");
		h.setDate("2012年1月30日");
		// The same bean is added four times, so all four rows share one object and a change to it
		// shows in each row.
		list.add(h);
		list.add(h);
		list.add(h);
		list.add(h);
		HotTopicAdapter hta = new HotTopicAdapter(this,
				R.layout.hot_topic_detail_item, list);
		listView.setAdapter(hta);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// 返回
		if (id == R.id.btn_back) {
			finish();
		}
	}
}
