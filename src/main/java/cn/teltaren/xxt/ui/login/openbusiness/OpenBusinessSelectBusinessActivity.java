/*
 * Shows the businesses available in the area passed as the "areaAbb" extra, reusing the
 * city-selection layout with the search box and subtitle hidden. One submitJoinApply request is
 * sent on create, with this activity as its callback. onGetResult parses the items, tags each with
 * its pinyin initials, sorts them with PinyinComparator and appends them to the adapter. Back and
 * item clicks are handled by listener objects that receive this activity.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class OpenBusinessSelectBusinessActivity extends XXTBaseActivity implements IApiCallBack{

	private ImageView backButton;
	private TextView titleText;
	private ListView listView;
	private OpenBusinessSelectResponse response;
	@SuppressWarnings("rawtypes")
	private AsyncTask task;
	private LinearLayout loadingLayout;
	OpenBusinessAdapter2 adapter;
	private static int initialPage = 1;
	String studentName;

	private String areaAbb,areaName,subtitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_business_select_city_activity);

		areaAbb = this.getIntent().getStringExtra("areaAbb");
		initViews();
		loadBusinesses("");
	}

	private void initViews() {
        // Business lists offer no search, so the search row of the shared layout is hidden.
        findViewById(R.id.ll_search).setVisibility(View.GONE);
		backButton = (ImageView)findViewById(R.id.open_business_select_city_btn_back);
		backButton.setOnClickListener(new SelectBusinessBackListener(this));
		findViewById(R.id.open_business_select_city_top_title).setVisibility(View.GONE);
		titleText =(TextView) findViewById(R.id.open_business_select_city_top_bar);
		titleText.setText("选择业务");

		loadingLayout = (LinearLayout)findViewById(R.id.refresh_loading_layout);
		// The loading view stays visible until onGetResult hides it, whatever the result.
		loadingLayout.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.open_business_select_city_list);
		// The "teltaren.xxt.gz" package uses adapter mode 2; every other package uses mode 1.
		if(pkName.equals("teltaren.xxt.gz")){
			adapter = new OpenBusinessAdapter2(this,2);
		}else{
			adapter = new OpenBusinessAdapter2(this,1);
		}

        listView.setAdapter(adapter);

		listView.setOnItemClickListener(new SelectBusinessItemClickListener(this));
    }

	private void loadBusinesses(String keyword) {
		// This differs from the city and class requests only in the fourth argument (5) and in
		// passing areaAbb.
		AccountApi.getInstance().submitJoinApply(this, keyword, 0, 5, "-1",areaAbb,this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// The loading view is hidden before any check, so it also disappears when nothing is
		// parsed.
		loadingLayout.setVisibility(View.GONE);
		// Any errorCode value other than 1 is treated as a result and parsed.
		if(!(errorCode==1)){
			List<OpenBussinessItem> data = FastJsonUtil.parseObject(json.toString(),OpenBusinessSelectResponse.class).getItems();
			if(data!=null&&data.size()>0){
				// Initials come from getPinyinInitials, while the city and class screens use
				// getSortLetter.
				for(int i=0;i<data.size();i++){
					//得到汉字的拼音首字母
					String strpinying=PinyinUtils.getPinyinInitials(data.get(i).getName());
					data.get(i).setPingyingStr(strpinying);
				}
				//搜索为空，获得全部，根据拼音排序
				Collections.sort(data,new PinyinComparator());
				// The adapter is not cleared first, so a second result would be appended after the
				// first.
				adapter.addAll(data);
				adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Sorts by the stored pinyin string with "#" last. For example, "#" against "B" gives 1, so
	 * "#" goes after "B"; two "#" values compare equal. A null string on the first item, when the
	 * second is not "#", throws inside the try, and the pair compares as 0.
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
