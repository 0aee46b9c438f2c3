/*
 * Fills a ListView from InterestCircleMyCircleListAdapter and opens MyCircleListActivity when any
 * row is tapped; the row's position and id are ignored, so every row goes to the same screen.
 */
package cn.teltaren.xxt.ui.circle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.teltaren.xxt.adapter.InterestCircleMyCircleListAdapter;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ActivityNavigator;

import cn.teltaren.xxt.R;

public class MyCircleList extends XXTBaseActivity implements AdapterView.OnItemClickListener{
	
	private Activity activity;
	
	private ListView listView;
	
	private InterestCircleMyCircleListAdapter circleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interest_circle_my_circle_list);
		
		listView = (ListView) findViewById(R.id.home_circle_content);
		// activity is this same instance, passed as the adapter context and as the start point for
		// navigation.
		activity = this;
		circleAdapter = new InterestCircleMyCircleListAdapter(activity);
		listView.setAdapter(circleAdapter);
		listView.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		ActivityNavigator.startActivity(activity,MyCircleListActivity.class);
	}
	
}
