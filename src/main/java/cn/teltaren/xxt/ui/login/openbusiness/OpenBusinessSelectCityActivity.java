/*
 * Lets the user pick a city as the first step of class selection. onCreate stores the running
 * instance in a static field, keeps the "student" extra and requests the city list with no area.
 * onGetResult tags each city with its pinyin sort letter, sorts by it and replaces the adapter's
 * contents. Search text changes and item clicks are handled by separate listener objects built
 * with this activity.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.xxt.adapter.OpenBusinessAdapter2;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.OpenBusinessSelectResponse;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class OpenBusinessSelectCityActivity extends XXTBaseActivity implements IApiCallBack{

	private ImageView backButton;
	private TextView titleText,titleBar;
	private EditText searchEdit;
	private AsyncTask task;
	String studentName;
	private static int initialPage =1;
	private LinearLayout loadingLayout;
	private OpenBusinessSelectResponse response;
	OpenBusinessAdapter2 adapter;
	List<OpenBussinessItem> list;
	List<OpenBussinessItem> list_city;
	private ListView listView;
	/**
	 * Set to the latest created instance in onCreate.
	 */
	public static Activity instance=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_business_select_city_activity);
		instance=this;
		// Both lists start empty, so code that reads them before the reply sees non-null lists;
		// onGetResult later replaces list_city with the parsed list, which may be null.
		list_city = new ArrayList<OpenBussinessItem>();
		list = new ArrayList<OpenBussinessItem>();
		// The child's name passed by OpenBusinessJXOnlyActivity from its name box.
		studentName = this.getIntent().getStringExtra("student");
		initViews();
		loadCities("");

	}

	private void initViews() {
		backButton = (ImageView)findViewById(R.id.open_business_select_city_btn_back);
		backButton.setOnClickListener(new SelectCityBackListener(this));

		titleBar =(TextView) findViewById(R.id.open_business_select_city_top_bar);
		titleBar.setText("选择城市");
		titleText = (TextView)findViewById(R.id.open_business_select_city_top_title);
		titleText.setVisibility(View.GONE);
        searchEdit = (EditText)findViewById(R.id.et_search);
		loadingLayout = (LinearLayout)findViewById(R.id.refresh_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.open_business_select_city_list);
		adapter = new OpenBusinessAdapter2(this,1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SelectCityItemClickListener(this));
		//输入框的改变
        searchEdit.addTextChangedListener(new SelectCityTextWatcher(this));
    }

	private void loadCities(String keyword) {
		// Passes null as the area and 1 as the fourth argument, unlike the business (5) and class
		// (4) requests.
		AccountApi.getInstance().submitJoinApply(this, keyword, 0, 1, "-1",null,this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		loadingLayout.setVisibility(View.GONE);
		if(!(errorCode==1)){
			// list_city is replaced even when the parse yields null or an empty list, but the
			// adapter keeps its earlier rows in that case.
			list_city=FastJsonUtil.parseObject(json.toString(),OpenBusinessSelectResponse.class).getItems();
			List<OpenBussinessItem> data=list_city;
			if(data!=null&&data.size()>0){
				for(int i=0;i<data.size();i++){
					//得到汉字的拼音首字母
					String strpinying= PinyinUtils.getSortLetter(data.get(i).getName());
					data.get(i).setPingyingStr(strpinying);
				}
				//搜索为空，获得全部，根据拼音排序
				Collections.sort(data, new PinyinComparator());
				// Clearing first makes a repeated reply replace the list instead of appending to
				// it.
				adapter.clear();
				adapter.addAll(data);
				adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Orders by the sort letter with "#" last; for example, "A" before "C" before "#". Any
	 * exception, such as a null letter, leaves the pair treated as equal.
	 */
	public static class PinyinComparator implements Comparator<OpenBussinessItem> {

		@Override
		public int compare(OpenBussinessItem t1, OpenBussinessItem t2) {
			return comparePinyin(t1, t2);
		}

		public int comparePinyin(OpenBussinessItem t1, OpenBussinessItem t2) {
			int result = 0;
			try {
				String first = t1.getPingyingStr();
				String second = t2.getPingyingStr();
				if ("#".equals(first)) {
					result = "#".equals(second) ? 0 : 1;
				} else if ("#".equals(second)) {
					result = -1;
				} else {
					result = first.compareTo(second);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}
}
