/*
 * Shows the locally stored learning apps in a grid and opens one when it is tapped. loadCpBeans
 * fills cpBeans from FoundDb, and that same list is handed to both the adapter and the click
 * listener.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.FoundCpAdapter;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.db.FoundDb;
import cn.teltaren.xxt.listener.StudyCpListViewOnItemClickListener;

/**
 * 浙江版的全部学习应用：本地存着的应用排成表格，点一个打开它
 */
public class ZJMainToolsActivity extends XXTBaseActivity implements View.OnClickListener {
	private List<FoundCpBean> cpBeans = new ArrayList<FoundCpBean>();

	/** 把本地存着的学习应用读进 list */
	static void loadCpBeans(List<FoundCpBean> list) {
		// The list is cleared first, so a database failure leaves it empty rather than holding old
		// entries.
		list.clear();
		try {
			list.addAll(FoundDb.getInstance(BaseApplication.getInstance()).getAllCps());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zj_main_tools_activity);
		loadCpBeans(cpBeans);
		GridView gridView = (GridView) findViewById(R.id.zj_main_tools_grid);
		gridView.setAdapter(new FoundCpAdapter(this, R.layout.found_cplist_item, cpBeans));
		gridView.setOnItemClickListener(new StudyCpListViewOnItemClickListener(this, cpBeans, false));
		findViewById(R.id.zj_main_tools_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back view registers this listener, so any click here closes the screen.
		finish();
	}
}
