package cn.teltaren.xxt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.adapter.FoundEntranceAdapter;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.ui.study.StatusRecord;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.NoScrollListView;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Three-item entry list. A clicked position is matched against the ITEM_* constants, so the list
 * order and the constants must stay in step.
 */
public class FoundEntranceActivity extends XXTBaseActivity implements
		AdapterView.OnItemClickListener,IApiCallBack {

	/**
	 * These values are list positions, fixed by the add order in initEntrances. Index 2 (focus) is
	 * also hard-coded in onResume and in MyCenterReceiver.
	 */
	public static final int ITEM_CIRCLE=0;
	public static final int ITEM_STUDY=1;
	public static final int ITEM_FOCUS=2;
	
	private NoScrollListView entranceList;
	private FoundEntranceAdapter adapter;
	
	private List<StatusRecord> entrances=new ArrayList<StatusRecord>();
	
	private MyCenterReceiver centerReceiver;
	private IntentFilter receiverFilter;
	
	private SharedPreferences defaultPrefs;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.found_entrance_layout);
		// onItemClick sends this same action with a count of 0 when the focus item is opened. The
		// receiver then clears the focus badge. It is registered here and unregistered in
		// onDestroy.
		receiverFilter = new IntentFilter("com.gd.new_msg2");
		centerReceiver = new MyCenterReceiver();
		UIUtil.getBroadcastManager(this)
				.registerReceiver(centerReceiver, receiverFilter);
		loadFirstEntranceFlag();
		initEntrances();
		
		
		urlPrefs = getSharedPreferences("aixuewangurl.xml", Context.MODE_PRIVATE);
	}
	
	SharedPreferences urlPrefs;
	
	boolean isFirstEntrance=false;
	
	/**
	 * The key joins version name, user id and user type with no separator. The read returns true
	 * only the first time for each key, and false is written straight away. So isFirstEntrance is
	 * true once per version and user.
	 */
	private void loadFirstEntranceFlag(){
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		String flagName="FoundEntrance"+((BaseApplication)getApplicationContext()).getVersionName()+role.getUserId()+role.getUserType();
		isFirstEntrance = defaultPrefs.getBoolean(flagName, true);
		SharedPreferences.Editor editor= defaultPrefs.edit();
		editor.putBoolean(flagName, false);
		editor.commit();
	}
	
	private void initEntrances(){
		entrances.add(new StatusRecord(R.drawable.found_circle_logo, "圈子", 0));
		entrances.add(new StatusRecord(R.drawable.found_study_logo, "学习", 0));
		entrances.add(new StatusRecord(R.drawable.found_focus_logo, "关注", 0));
		
		adapter = new FoundEntranceAdapter(this, entrances);
		
		entranceList = (NoScrollListView) findViewById(R.id.found_entrance_list_view);
		entranceList.setAdapter(adapter);
		
		entranceList.setOnItemClickListener(this);
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		//获取关注的新内容的个数 更新界面
		String key="com.gd.new.focus"+BaseApplication.getCurrentRole().getUserId()+"_"+BaseApplication.getCurrentRole().getUserType();
		// This key must match the one rebuilt in onItemClick. A missing key reads as 0.
		int count=defaultPrefs.getInt(key, 0);
		entrances.get(2).setCount(count);
		adapter.notifyDataSetChanged();
		
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(centerReceiver!=null){
			UIUtil.getBroadcastManager(this).unregisterReceiver(centerReceiver); 
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		switch(position){
		case ITEM_CIRCLE:
			 ActivityLauncher.startActivityByAction(this, ActivityNames.homeSchoolMainActivity);
			break;
		case ITEM_STUDY:
			ActivityLauncher.startActivityByAction(this, ActivityNames.guangdongFoundActivity);
			break;
		case ITEM_FOCUS:
			
			// The stored count is reset to 0 before the page opens. The following broadcast of 0
			// updates the badge at once.
			SharedPreferences.Editor editor = defaultPrefs.edit();
			
			String key="com.gd.new.focus"+BaseApplication.getCurrentRole().getUserId()+"_"+BaseApplication.getCurrentRole().getUserType();
			//更新界面数据，消除个数
			editor.putInt(key, 0);
			editor.commit();
			
			
			Intent gdintent = new Intent();
			gdintent.putExtra("newMsg", 0);
			gdintent.setAction("com.gd.new_msg2");
			UIUtil.getBroadcastManager(mContext.getApplicationContext()).sendBroadcast(gdintent);
			
			//打开关注页面
			Intent intent = new Intent("gd"+ActivityNames.browserActivity);
			intent.putExtra("url", urlPrefs.getString("url", "http://share.example/infomation/xxt/index.html"));
			intent.putExtra("type", 1);
			intent.putExtra("title", "关注");
			intent.putExtra("isguanzhu", true);
			intent.putExtra("ishideback", false);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			
			
			// The stat event is sent only under this package name.
			if("cn.teltaren.xxt.guangdong".equals(pkName)){
				sendMessage("user_aixuewang_news", "2", 1, "2", "1");
			}
			break;
			
		}
	}
	@Override
	protected void sendMessage(String module,String util,int ops,String ext,String modle2){
    	// The two branches differ only in the boolean argument and the callback class, chosen by
    	// whether role is null.
    	if(role==null){//未登录状态
    		StatApi.getInstance().reportEvent(mContext,true,103, util, "1", module, ops, ext, modle2, new FoundEntranceApiCallback(this));
    	}else{
    		StatApi.getInstance().reportEvent(mContext,false,103, util, "1", module, ops, ext, modle2, new FoundEntranceApiCallback2(this));
    	}
    }
	
	public class MyCenterReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.gd.new_msg2".equals(intent.getAction())){
				int count = intent.getIntExtra("newMsg", 0);
				entrances.get(2).setCount(count);
				adapter.notifyDataSetChanged();
			}
			
			
		}
	}
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		
	}

}
