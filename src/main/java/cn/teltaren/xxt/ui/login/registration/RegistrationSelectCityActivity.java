/*
 * Lets the user pick a city from a server-supplied list, with a search box that shows matches in a
 * second list. onCreate reads student, phone and accountId, builds both lists and their listeners,
 * and asks AccountApi for the cities with this activity as callback. onGetResult stores the list,
 * tags each item with its pinyin initials, sorts by them with "#" last, and shows it. filterItems
 * rebuilds the search results from that stored list by substring match. The static activity field
 * holds the live instance and is cleared on destroy only if it still points at this one.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.app.Activity;
import android.content.Intent;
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
import cn.teltaren.xxt.adapter.OpenBusinessAdapter2;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.OpenBusinessSelectResponse;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 选择城市列表，支持搜索
 *
 */
public class RegistrationSelectCityActivity extends XXTBaseActivity  implements IApiCallBack {
  
	private TextView title;
	private ImageView backButton;
	private EditText searchEdit;
	private TextView content;
	private LinearLayout refreshLayout;
	ListView listView;
	ListView searchListView;
	OpenBusinessAdapter2 adapter;
	OpenBusinessAdapter2 searchAdapter;
	
	Bundle extras;
	Intent intent;
	/**
	 * Set in initViews and cleared in onDestroy only when it still refers to this instance, so
	 * destroying an older instance leaves a newer one's reference in place.
	 */
	public static Activity activity = null;
	
	/**
	 * Null until the first result; reassigned on every result whose errorCode isn't 1, even when
	 * empty, though the main list is refilled only for a non-empty one.
	 */
	private List<OpenBussinessItem> allItems;	//	所有城市列表
	private List<OpenBussinessItem> searchResults = new ArrayList<OpenBussinessItem>();	//	搜索结果
	String studentName;
	private Role currentRole;	//	当前用户
	
	/**
	 * Stays 0 unless the current role has a non-zero join id.
	 */
	private long joinId = 0;
	int accountId = 0;
	
	String phone = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registration_select_city_activity);
		
		loadArguments();
		initViews();
		
		// The first request passes an empty pid.
		requestCities("");
	}	
	
	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}
	
	private void loadArguments()
	{
		extras = getIntent().getExtras();
		// Without extras, studentName stays null, phone "" and accountId 0.
		if(extras!=null)
		{
			if(extras.containsKey("student"))
			{
				studentName = extras.getString("student");
			}
			
			if(extras.containsKey("phone"))
			{
				phone = extras.getString("phone");
			}
			
			if(extras.containsKey("accountId"))
			{
				accountId = extras.getInt("accountId");
			}
		}
	}
	
	private void initViews()
	{
		activity = this;
		// The role is read once here, and requestCities takes its join id from it.
		currentRole = BaseApplication.getCurrentRole();
		
		title = (TextView) findViewById(R.id.registration_select_city_title);
		backButton = (ImageView) findViewById(R.id.registration_select_city_btn_back);
		searchEdit = (EditText) findViewById(R.id.registration_select_city_search);
		content = (TextView) findViewById(R.id.registration_select_city_content);
		refreshLayout = (LinearLayout) findViewById(R.id.registration_select_city_refresh);
		listView = (ListView) findViewById(R.id.registration_select_city_list);
		searchListView = (ListView) findViewById(R.id.registration_select_city_search_list);
		
		backButton.setOnClickListener(new SelectCityBackListener(this));
		
		title.setText("选择城市");
		
		// Shown until onGetResult hides it, whatever the result.
		refreshLayout.setVisibility(View.VISIBLE);
		
		// pkName comes from XXTBaseActivity; the region label is chosen by package name and is
		// empty for any other package.
		if(pkName.equals("cn.teltaren.xxt.guangdong")){
			content.setText("广东");
		}else if(pkName.equals("com.kuaike.app")){
			content.setText("江西");
		}else if(pkName.equals("cn.qtong.xxt.shandong")){
			content.setText("山东");
		}else if(pkName.equals("cn.teltaren.xxt.hebei")){
			content.setText("河北");
		}else{
			content.setText("");
		}
		
		adapter = new OpenBusinessAdapter2(this, 1);
		listView.setAdapter(adapter);
		
		searchAdapter = new OpenBusinessAdapter2(this, 1);
		searchListView.setAdapter(searchAdapter);
		
		
		
		listView.setOnItemClickListener(new SelectCityItemClickListener(this));
		searchListView.setOnItemClickListener(new CityItemClickListener(this));
		
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}
	

	final void filterItems(String filterStr)
    {
        // An empty filterStr matches every item, since contains("") is always true, so clearing
        // the box lists all cities.
        searchResults.clear();
        // allItems stays null until the city list arrives.
        Iterator<OpenBussinessItem> iterator = allItems == null ? null : allItems.iterator();
        
        while (iterator != null && iterator.hasNext())
        {
        	OpenBussinessItem data = iterator.next();
            // Case-sensitive substring match on the display name, so pinyin initials are not
            // searched.
            if (data.getName().contains(filterStr))
            {
            	searchResults.add(data);
            }
        }
        
        // The search list is refreshed by the explicit notifyDataSetChanged after it is refilled.
        searchAdapter.clearWithoutNotify();
        searchAdapter.addAll(searchResults);
        searchAdapter.notifyDataSetChanged();
    }
	
	
	/**
	 * 请求数据
	 */
	private void requestCities(String pid)
	{
		// joinId keeps its last value if the role is missing or has join id 0.
		if (currentRole != null && currentRole.getJoinId() != 0)
		{
			joinId = currentRole.getJoinId();
		}
		
		AccountApi.getInstance().submitAccountJoinApply(this, accountId, phone, pid, joinId, 1, "-1", null, this);
	}

	/**
	 * 结果回调
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		// Hidden before errorCode is checked, so the loading row goes away on failure too.
		refreshLayout.setVisibility(View.GONE);
		// Any errorCode other than 1 is parsed as a city list. An empty or missing list leaves the
		// adapter's current entries in place.
		if (errorCode != 1)
		{
			OpenBusinessSelectResponse response = FastJsonUtil.parseObject(json.toString(), OpenBusinessSelectResponse.class);
			allItems = response.getItems();
			
			if(allItems != null && allItems.size() > 0) {
				for(int i=0; i<allItems.size(); i++) {
					OpenBussinessItem item = allItems.get(i);
					// The initials are stored on each item so the comparator can sort without
					// recomputing them.
					String pinyinStr = PinyinUtils.getPinyinInitials(item.getName());
					allItems.get(i).setPingyingStr(pinyinStr);
				}
				
				// Sorts the response list in place; the adapter then gets the sorted order.
				Collections.sort(allItems, new PinyinComparator());
				adapter.clearWithoutNotify();
				adapter.addAll(allItems);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	//	排序类
	public static class PinyinComparator implements Comparator {   
	      
	    /**
	     * Casts both arguments to OpenBussinessItem outside the try block, so the list must hold
	     * only those items.
	     */
	    @Override
	    public int compare(Object o1, Object o2) {   
	        OpenBussinessItem item1 = (OpenBussinessItem)o1;
	        OpenBussinessItem item2 = (OpenBussinessItem)o2;
	        return compareItems(item1,item2);  
	    }   
	       
	    /**
	     * Both "#" gives 0; a left "#" gives 1, putting it after; a right "#" gives -1; otherwise
	     * String.compareTo decides, e.g. "bj" against "gz" is negative, so "bj" comes first. A
	     * null pinyin throws inside the try and is treated as equal (0).
	     */
	    public int compareItems(OpenBussinessItem item1, OpenBussinessItem item2) {
			// 按拼音排序，“#”排在最后
	    	int flag = 0;
			try {
				String leftPinyin =  item1.getPingyingStr();
				String rightPinyin =  item2.getPingyingStr();
				if ("#".equals(leftPinyin) && "#".equals(rightPinyin)){
					flag = 0;
				} else if ("#".equals(leftPinyin)){
					flag = 1;
				} else if ("#".equals(rightPinyin)){
					flag = -1;
				}else{
					flag = leftPinyin.compareTo(rightPinyin);	
				}
			} catch (Exception e) {
				e.printStackTrace();
				flag = 0;
			}
			return flag;
		}    
	}
}
