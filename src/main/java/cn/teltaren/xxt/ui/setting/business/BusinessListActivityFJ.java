/*
 * Lists purchasable businesses through a BusinessPurchaseAdapter, and loads the family data once
 * in onCreate after the views and adapter exist. The response is passed to an FjApiCallback that
 * holds this activity, and each restart posts message 1 to FjHandler.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.BusinessPurchaseAdapter;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

public class BusinessListActivityFJ extends XXTBaseActivity {

	private ListView listView;
	private ImageView btnBack;
	BusinessPurchaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.business_list_fj_activity);
		initViews();
		loadData();
	}

	private Handler handler = new FjHandler(this);
	
	@Override
	protected void onRestart(){
		super.onRestart();
		handler.sendEmptyMessage(1);
	}
	
	@SuppressLint("NewApi")
	private void initViews() {

		btnBack = (ImageView) findViewById(R.id.business_fj_btn_back);
		btnBack.setOnClickListener(new FjFinishListener(this));

		listView = (ListView) findViewById(R.id.business_fj_listview);
		adapter = new BusinessPurchaseAdapter(this);
		listView.setAdapter(adapter);
	}

	final void loadData() {
		showDialog("正在加载中...");
		// Uses the user id from the inherited role field, which must be set before onCreate
		// reaches this call.
		AppApi.getInstance().getFamilyInfo(this, String.valueOf(role.getUserId()), new FjApiCallback(this));
	}
	
}
