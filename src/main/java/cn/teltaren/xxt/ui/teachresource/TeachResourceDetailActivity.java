/*
 * Shows a teaching-resource detail screen whose comment list is filled in initViews with locally
 * built sample rows, not with loaded data; the back button closes the activity.
 */
package cn.teltaren.xxt.ui.teachresource;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import cn.teltaren.xxt.adapter.TeachResourceCommentAdapter;
import cn.teltaren.xxt.bean.TeachResourceDetailCommentBean;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 教学资源详情
 * 
 */

public class TeachResourceDetailActivity extends XXTBaseActivity implements
		OnClickListener {

	private ListView commentList = null;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teach_detail_activity);
		initViews();
		setListeners();
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
	}

	private void initViews() {
		commentList = (ListView) findViewById(R.id.lv_vedio_comment);
		backButton = (ImageView) findViewById(R.id.btn_back);

		List<TeachResourceDetailCommentBean> list = new ArrayList<TeachResourceDetailCommentBean>();
		TeachResourceDetailCommentBean b = new TeachResourceDetailCommentBean();

		b.setComment("上得真心好");
		b.setName("王明老师");
		b.setDate("2014-10-21");

		// The same bean instance is added five times, so the list shows five identical rows and a
		// change to that one bean changes every row.
		list.add(b);
		list.add(b);
		list.add(b);
		list.add(b);
		list.add(b);

		// The adapter gets the row layout used for each comment along with the list, and it must
		// be set after both views are found in the inflated layout.
		commentList.setAdapter(new TeachResourceCommentAdapter(this,
				R.layout.teach_resource_detail_item, list));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		}
	}

}
