/*
 * Inflates the my-circle list screen, looks up its list view and wires the back image to
 * MyCircleListBackListener so a tap closes the screen.
 */
package cn.teltaren.xxt.ui.circle;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import cn.teltaren.xxt.ui.XXTBaseActivity;

import cn.teltaren.xxt.R;

public class MyCircleListActivity extends XXTBaseActivity {
	
	private Activity activity;
	private ListView listView;
	private ImageView backImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interest_circle_my_circle_list_activity);
		
		listView = (ListView) findViewById(R.id.my_circle_content);
		
		initViews();
	}
	
	/**
	 * Called after setContentView, since the lookup needs the inflated layout.
	 */
	private void initViews(){
		
		backImage = (ImageView) findViewById(R.id.home_school_back);
		backImage.setOnClickListener(new MyCircleListBackListener(this));
		
	}
	
	
}
