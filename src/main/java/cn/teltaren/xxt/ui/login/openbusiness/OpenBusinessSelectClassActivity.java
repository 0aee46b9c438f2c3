/*
 * Lists the classes of one school so the user can pick one. Area, city, school, replyId and the
 * student's name arrive as intent extras. The title shows "area - city - school", and a single
 * submitJoinApply request scoped by replyId and areaAbb loads the classes. onGetResult tags each
 * class with its pinyin sort letter, sorts and replaces the adapter's rows. A text watcher and an
 * item-click listener, both given this activity, handle search and selection.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.content.Context;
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

public class OpenBusinessSelectClassActivity extends XXTBaseActivity implements IApiCallBack{

	private ImageView backButton;
	private TextView titleText,titleBar;
	private EditText searchEdit;
	private ListView listView;
	private OpenBusinessSelectResponse response;
	private AsyncTask task;
	private static int initialPage = 1;
	private LinearLayout loadingLayout;
	String cityName,schoolName,studentName,areaAbb,replyId,areaName;
	OpenBusinessAdapter2 adapter;
	Context context;
	List<OpenBussinessItem> classItems;
	List<OpenBussinessItem> filteredItems;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The context field is set before setContentView, so listener objects can use it for
		// toasts or intents.
		context = this;
		setContentView(R.layout.open_business_select_city_activity);
		classItems = new ArrayList<OpenBussinessItem>();
		// filteredItems starts empty.
		filteredItems = new ArrayList<OpenBussinessItem>();
		studentName = this.getIntent().getStringExtra("student");
		areaAbb = this.getIntent().getStringExtra("areaAbb");
		areaName = this.getIntent().getStringExtra("areaName");
		// replyId is sent as the parent id of the class request in loadClasses.
		replyId = this.getIntent().getStringExtra("replyId");
		cityName = this.getIntent().getStringExtra("cityName");
		schoolName = this.getIntent().getStringExtra("schoolName");
		initViews();
		loadClasses("");
	}

	private void initViews() {
		backButton = (ImageView)findViewById(R.id.open_business_select_city_btn_back);
		backButton.setOnClickListener(new SelectClassBackListener(this));

		loadingLayout = (LinearLayout)findViewById(R.id.refresh_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);

		titleBar =(TextView) findViewById(R.id.open_business_select_city_top_bar);
		titleBar.setText("选择班级");
		titleText = (TextView)findViewById(R.id.open_business_select_city_top_title);
		// For example, extras "A", "B" and "C" give "A - B - C"; a missing extra is printed as
		// "null".
		titleText.setText(areaName+" - "+cityName+" - "+schoolName);
        searchEdit = (EditText)findViewById(R.id.et_search);
		listView = (ListView) findViewById(R.id.open_business_select_city_list);
		adapter = new OpenBusinessAdapter2(this,1);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new SelectClassItemClickListener(this));
        //输入框的改变
        searchEdit.addTextChangedListener(new SelectClassTextWatcher(this));
    }

	private void loadClasses(String keyword) {
		// The fourth argument 4 selects class items here, with replyId and areaAbb narrowing the
		// list.
		AccountApi.getInstance().submitJoinApply(this, keyword, 0, 4, replyId,areaAbb,this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		loadingLayout.setVisibility(View.GONE);
		if(!(errorCode==1)){
			List<OpenBussinessItem> data = FastJsonUtil.parseObject(json.toString(),OpenBusinessSelectResponse.class).getItems();
			// classItems is replaced by the parsed list even when it is null, so code reading it
			// afterwards must handle null.
			classItems=data;
			if(classItems!=null&&classItems.size()>0){

				for(int i=0;i<classItems.size();i++){
					//得到汉字的拼音首字母
					String strpinying=PinyinUtils.getSortLetter(classItems.get(i).getName());
					classItems.get(i).setPingyingStr(strpinying);
				}
				//搜索为空，获得全部，根据拼音排序
				Collections.sort(classItems, new PinyinComparator());
				// Clearing before addAll keeps only the latest reply's classes in the list.
				adapter.clear();
				adapter.addAll(classItems);
				adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Places "#" sort letters last and compares all others with String.compareTo, which orders by
	 * char value, so "A" comes before "B" and uppercase comes before lowercase.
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
					// Throws on a null first letter; the catch below then returns 0, so such items
					// keep no defined order.
					result = first.compareTo(second);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}
}
