/*
 * Shows a grid filled by InterestCircleMyCircleAdapter and opens MyCircleListActivity when any
 * cell is tapped; the tapped position and id are not used, so every cell leads to the same screen.
 */
package cn.teltaren.xxt.ui.circle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.teltaren.xxt.adapter.InterestCircleMyCircleAdapter;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ActivityNavigator;

import cn.teltaren.xxt.R;

public class MyCircle extends XXTBaseActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Holds this same activity, used as the adapter's context and as the navigation source.
	 */
	private Activity activity;
	
	private GridView circleGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interest_circle_my_circle);
		
		activity = this;
		circleGrid = (GridView) findViewById(R.id.gridview);
		InterestCircleMyCircleAdapter gridAdapter = new InterestCircleMyCircleAdapter(activity);
		circleGrid.setAdapter(gridAdapter);
		circleGrid.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		ActivityNavigator.startActivity(activity,MyCircleListActivity.class);
	}
	
}
