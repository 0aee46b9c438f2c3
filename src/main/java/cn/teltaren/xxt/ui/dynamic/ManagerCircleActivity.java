/*
 * Shows a grid of twelve identical placeholder cells and opens the circle detail screen when any
 * cell is tapped; the back button closes the activity. onCreate sets the layout, initViews finds
 * the views and fills the grid adapter, and then setListeners attaches this activity as the
 * handler for both views, so it has to run after initViews.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.teltaren.xxt.R;

public class ManagerCircleActivity extends XXTBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backButton;
	private GridView gridView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.circle_manage_activity);
		
		initViews();
		setListeners();
	}
	
	/**
	 * 设置点击事件
	 * */
	private void setListeners() {
		backButton.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		gridView = (GridView)findViewById(R.id.gv_manager_circle);
		
		List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		// Each pass builds one cell from the same drawable and the square string with the index
		// appended, so the cell labels end in 0 through 11.
		for (int i = 0; i < 12; i++) {
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.test_circle);
			map.put("ItemText", getResources().getString(R.string.square)+String.valueOf(i)); 
			data_list.add(map);
		}
		
		// SimpleAdapter pairs keys with view ids by array position, so ItemImage fills iv_img and
		// ItemText fills tv_text in each circle_manager_item.
		SimpleAdapter sim_adapter = new SimpleAdapter(this, data_list, // 数据源
				R.layout.circle_manager_item, 	                 // 显示布局
				new String[] { "ItemImage", "ItemText" }, 				 // 数据Map中key的集合
				new int[] { R.id.iv_img,
							R.id.tv_text,}); 					// ID集合
		gridView.setAdapter(sim_adapter);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_back){
			this.finish();
		} 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position is ignored, so every cell opens the same detail screen with no
		// extras.
		if (parent.getId() == R.id.gv_manager_circle) {
			Intent intent = new Intent(this, CircleDetailActivity.class);
			this.startActivity(intent);
		}
	}
}
