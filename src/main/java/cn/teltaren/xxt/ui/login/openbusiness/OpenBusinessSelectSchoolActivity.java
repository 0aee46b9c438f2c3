/*
 * Lists the schools under a chosen area and city. onCreate reads the student, areaAbb, areaName,
 * replyId and cityName extras, shows the loading indicator and asks AccountApi for schools with an
 * empty keyword. The reply arrives in onGetResult through IApiCallBack. There each item gets its
 * pinyin sort letter, the list is sorted by PinyinComparator and loaded into the adapter. Back
 * clicks, item clicks, the support button and search go to the School listener classes, each built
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

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.xxt.R;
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

/**
 * 选择学校
 */
public class OpenBusinessSelectSchoolActivity extends XXTBaseActivity implements IApiCallBack {

	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static Activity currentInstance;

	String areaAbb;
	String areaName;
	String cityName;
	String student;

	private ImageView backButton;
	private TextView topBar;
	private TextView titleView;
	private ListView listView;
	private LinearLayout loadingLayout;
	private EditText searchEdit;
	private TextView kefuButton;

	List<OpenBussinessItem> items;
	List<OpenBussinessItem> cachedItems;

	OpenBusinessAdapter2 adapter;
	private OpenBusinessSelectResponse response;
	private AsyncTask task;

	private static int adapterMode = 1;
	/**
	 * Taken from the replyId extra and passed to submitJoinApply with each school request.
	 */
	private String replyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(cn.teltaren.xxt.R.layout.open_business_select_city_activity);

		currentInstance = this;

		items = new ArrayList<OpenBussinessItem>();
		cachedItems = new ArrayList<OpenBussinessItem>();

		student = getIntent().getStringExtra("student");
		areaAbb = getIntent().getStringExtra("areaAbb");
		areaName = getIntent().getStringExtra("areaName");
		replyId = getIntent().getStringExtra("replyId");
		cityName = getIntent().getStringExtra("cityName");
		
		initViews();

		// request schools' list
		requestSchools("");

	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.open_business_select_city_btn_back);
		backButton.setOnClickListener(new SchoolCloseClickListener(this));

		topBar = (TextView) findViewById(R.id.open_business_select_city_top_bar);
		topBar.setText("选择学校");

		// The support button is shown and wired only when pkName equals one specific package name;
		// otherwise kefuButton stays null and the view keeps its layout state.
		if ("com.kuaike.app".equals(pkName)) {
			kefuButton = (TextView) findViewById(R.id.no_scholl_ask_kefu);
			kefuButton.setVisibility(View.VISIBLE);
			kefuButton.setOnClickListener(new SchoolActionClickListener(this));
		}
		
		titleView = (TextView) findViewById(R.id.open_business_select_city_top_title);
		// Shows the area and the city together; for example, area A and city B give "A - B".
		titleView.setText(areaName + " - " + cityName);

		loadingLayout = (LinearLayout) findViewById(R.id.refresh_loading_layout);
		// Stays visible until onGetResult hides it.
		loadingLayout.setVisibility(View.VISIBLE);

		searchEdit = (EditText) findViewById(R.id.et_search);

		listView = (ListView) findViewById(R.id.open_business_select_city_list);
		adapter = new OpenBusinessAdapter2(this, adapterMode);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SchoolItemClickListener(this));

		searchEdit.addTextChangedListener(new SchoolTextWatcher(this));
	}

	

	/**
	 * 请求学校列表
	 * 
	 * @param keyword
	 */
	private void requestSchools(String keyword) {
		// Sends replyId and areaAbb together with the keyword, with this activity as both the
		// context and the callback.
		AccountApi.getInstance().submitJoinApply(this, keyword, 0, 3, replyId, areaAbb, this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Hidden first, so the indicator also disappears when errorCode is 1 and nothing is
		// loaded.
		loadingLayout.setVisibility(View.GONE);
		if (errorCode != 1) {
			items = FastJsonUtil.parseObject(json.toString(), OpenBusinessSelectResponse.class).getItems();

			// A null or empty result keeps the adapter's current content.
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					String pinyin = PinyinUtils.getSortLetter(items.get(i).getName());
					items.get(i).setPingyingStr(pinyin);
				}
				Collections.sort(items, new PinyinComparator());

				adapter.clear();
				adapter.addAll(items);
				adapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Puts # after any other sort string. The result is 1 when only s1 is #, -1 when only s2 is #,
	 * and 0 when both are. Otherwise compareTo on the sort strings decides. An exception is
	 * printed and the result stays 0.
	 */
	public static class PinyinComparator implements Comparator {

		public int compareItems(OpenBussinessItem t1, OpenBussinessItem t2) {
			/** 排序时 ，始终把#排在最后 */
			int flag = 0;

			try {
				String s1 = t1.getPingyingStr();
				String s2 = t2.getPingyingStr();

				if ("#".equals(s1)) {
					flag = "#".equals(s2) ? 0 : 1;
				} else if ("#".equals(s2)) {
					flag = -1;
				} else {
					flag = s1.compareTo(s2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return flag;
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareItems((OpenBussinessItem) o1, (OpenBussinessItem) o2);
		}
	}

}
