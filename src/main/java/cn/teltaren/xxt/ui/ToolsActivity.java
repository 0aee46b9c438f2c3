/*
 * Shows the app's extra tools in a grid and lets the user choose which ones go to the home page.
 * In normal mode the grid lists the tools that are not on the home page and opens them through
 * ToolItemClickListener. The settings button switches to edit mode, where all tools are listed and
 * clicks go to ToolsItemClickListener, which can flip a tool's check flag through toggleCheck.
 * Leaving edit mode needs at least four checked tools; it then saves the choice through
 * GdToolsListHelper, reports it and finishes with RESULT_OK. Badges are reapplied on resume, on a
 * tools-update local broadcast (through ToolsHandler) and on group-permission events that EventBus
 * delivers while the activity is resumed.
 */
package cn.teltaren.xxt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.adapter.ToolsAdapter2;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.listener.ToolItemClickListener;
import cn.teltaren.xxt.util.SendGroupsHolder;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.AnalyticsHelper;
import cn.teltaren.xxt.utils.GdToolsListHelper;
import cn.teltaren.xxt.utils.MessageMenuBuilder;
import cn.teltaren.xxt.view.HIndPopupWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import cn.teltaren.xxt.R;

import org.json.JSONObject;

/**
 *说明：  APP更多功能界面
 */
public class ToolsActivity extends XXTBaseActivity implements View.OnClickListener ,IApiCallBack{
    private ImageView backImage;
    private TextView titleText;
    private TextView settingsButton;
    private View emptyNotice;
    private GridView gridView;
    /**
     * Stays null if MessageDao.getInstance throws, and is then passed as null to
     * MessageMenuBuilder.applyBadges.
     */
    private MessageDao dao=null;
    

    /**
     * Recreated on each loadTools call from the tools list and editing flag of that moment.
     */
    ToolsAdapter2 adapter;
    /**
     * Shared by the adapter, toggleCheck and checkSelectionCount; in edit mode it holds all tools,
     * otherwise only the unchecked ones.
     */
    ArrayList<ToolsBean> tools;
    private MyCenterReceiver receiver;
    HIndPopupWindow popupWindow;
    View popupView;
    
    /** 是否已进入设置 */
	private boolean editing;
	private boolean hasEnteredEdit;//是否进入过编辑状态，点击【完成】时据此发起统计
	private TextView noticeText;
	private LinearLayout emptyLayout;
	/** 被使用的功能的id */
	private String functionIds = "";
    
    
    private ToolItemClickListener clickListener;
	private AdapterView.OnItemClickListener editClickListener;

    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guangdong_tools_activity_layout);
		try {
			dao= MessageDao.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		emptyLayout = (LinearLayout) findViewById(R.id.llMoreEmpty);
		noticeText = (TextView) findViewById(R.id.txt_notice);
		backImage = (ImageView) findViewById(R.id.guangdong_tools_public_back_image);
		titleText = (TextView) findViewById(R.id.guangdong_tools_title);
		settingsButton = (TextView) findViewById(R.id.guangdong_tools_settings_id);
		emptyNotice = findViewById(R.id.empty_notice);
		gridView = (GridView) findViewById(R.id.guangdong_tools_gridview_id);
		// Views are looked up first because setListeners and loadTools (reached through initData)
		// use them; the update receiver is registered before the first load.
		setListeners();
		registerUpdateReceiver();//注册工具更新广播
		initData();
		initPopup();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver was registered with the same local broadcast manager in onCreate and is
		// removed here.
		if(receiver!=null)
		UIUtil.getBroadcastManager(this).unregisterReceiver(receiver);
	}

	private void registerUpdateReceiver() {
		IntentFilter intentFilter = new IntentFilter("com.gd.msg.tools.update");
		receiver = new MyCenterReceiver();
		UIUtil.getBroadcastManager(this).registerReceiver(receiver, intentFilter);
	}

	private void setListeners() {
		backImage.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
	}
	
	private void initData() {
		// Both listeners are built once here and swapped on the grid by loadTools, so they must
		// exist before the first loadTools call.
		clickListener = new ToolItemClickListener(mContext, role);
		editClickListener = new ToolsItemClickListener(this);
		loadTools(false);

	}
	
	/**
	 * 说明：set listeners for the GridView items, according to the edit status
	 * of this page
	 * 
	 * @param doEdit Whether editing now.
	 */
	private void loadTools(boolean doEdit) {
		// Callers set editing before calling this, because the adapter takes the editing flag
		// while the list and the click listener follow doEdit.
		if (doEdit) {
			tools = GdToolsListHelper.getInstance().getAllTools();
			gridView.setOnItemClickListener(editClickListener);
		} else {
			tools = GdToolsListHelper.getInstance().getUncheckedTools();
			gridView.setOnItemClickListener(clickListener);
		}
		MessageMenuBuilder.applyBadges(tools,dao);// 显示角标
		adapter = new ToolsAdapter2(this, tools, editing);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// An empty list hides the grid; the guangdong package shows emptyLayout and other packages
		// show emptyNotice, and a non-empty list shows the grid again.
		if (tools.isEmpty()) {
			if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
				emptyLayout.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			}else{
				emptyNotice.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			}
		} else {
			if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
				emptyLayout.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
			}else{
				emptyNotice.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
			}
		}
	}
    
	
	private void initPopup() {
		popupView = findViewById(R.id.popu_view);
        // Posting to a Handler on the main thread delays ToolsFirstShowRunnable until the current
        // message, including this onCreate, has finished.
        new Handler().post(new ToolsFirstShowRunnable(this));

	}    

	
	

    @Override
    protected void onResume() {
    	super.onResume();
    	// Registered here and removed in onPause, so onEventMainThread runs only while the
    	// activity is resumed; badges are refreshed to pick up changes made while paused.
    	EventBus.getDefault().register(this);
		tools = MessageMenuBuilder.applyBadges(tools,dao);
		adapter.notifyDataSetChanged();

    }


    @Override
    protected void onPause() {
    	super.onPause();
    	EventBus.getDefault().unregister(this);
    }



	void toggleCheck(ToolsBean bean) {
		// The old value is read once before the loop so that every tool with the same type, bean
		// included, gets the same new value; for example, a bean with ischeck 1 sets each
		// same-type entry to 0, even entries that were already 0.
		int oldCheck = bean.getIscheck();
		for (int i =0;i<tools.size();i++) {
			ToolsBean temp = tools.get(i);
			if (temp.getType() == bean.getType()){
				if (oldCheck == 1){
					temp.setIscheck(0);
				}else{
					temp.setIscheck(1);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.guangdong_tools_public_back_image) {
			finish();
		} else if (i == R.id.guangdong_tools_settings_id) {
			// Leaving edit mode: with fewer than four checked tools the page stays in edit mode
			// and shows a toast.
			if (editing) {
				if (!checkSelectionCount()) {
					return;
				}
				/** 1.改编辑状态标志位 */
				editing = false;
				/** 2.改各组件显示内容 */
				titleText.setText("更多功能");
				settingsButton.setText("设置");
				noticeText.setVisibility(View.GONE);
				/** 3 设置不可编辑状态 */
				functionIds = GdToolsListHelper.getInstance().saveCheckedTypes();
				loadTools(false);
			} else {
				// Entering edit mode: editing is set before loadTools(true) so the new adapter is
				// created in edit state.
				editing = true;
				noticeText.setVisibility(View.VISIBLE);
				titleText.setText("首页设置");
				settingsButton.setText("完成");
				loadTools(true);
				hasEnteredEdit = true;
			}

			// The button reads 设置 only after edit mode has just been left, so this branch reports
			// the selection and closes the page with RESULT_OK; entering edit mode sets 完成 and
			// skips it.
			if (settingsButton.getText().toString().trim().equals("设置")) {
				if (hasEnteredEdit) {
					if (pkName.equals("cn.teltaren.xxt.guangdong")) {
						String functionId = GdToolsListHelper.getInstance().getCheckedNames();
						sendMessage("user_select_more_functions", "2", 1, functionId, "1");
					}
					AnalyticsHelper.recordEvent(this, "user_select_more_functions");
					setResult(RESULT_OK, getIntent());
					finish();
				}
			}
		}
	}

	@Override
	protected void sendMessage(String businessCode,String httpStatusCode,int status,String id,String version){
		// Same as the base class version but with this activity's callbacks; the second argument
		// is true when no role is set, and other packages send nothing.
		if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
			if (role == null) {
				StatApi.getInstance().reportEvent(mContext, true, 103,httpStatusCode,"1" ,businessCode,status,id,version,new ToolsCallbackOne(this));
			} else {
				StatApi.getInstance().reportEvent(mContext, false, 103,httpStatusCode, "1", businessCode, status, id, version, new ToolsCallbackTwo(this));
			}
		}
	}
	
	/**
	 * 说明：APP首页工具条点击角标消失广播接收者 
	 */	
	public class MyCenterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.gd.msg.tools.update".equals(intent.getAction())) {
				// The work is passed to updateHandler, a ToolsHandler, rather than done inside
				// onReceive.
				updateHandler.sendEmptyMessage(0);
			}
		}
	}
	/**
	 * Initialized when the activity object is constructed, so it exists before onCreate registers
	 * the receiver that uses it.
	 */
	Handler updateHandler=new ToolsHandler(this);

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		
	}

	private boolean checkSelectionCount() {
		int cnt = 0;
		// Counts checked entries in the current list; with 3 checked, cnt is 3, so the centered
		// toast is shown and false is returned.
		for (ToolsBean t : tools) {
			if (t.getIscheck() == 1)
				cnt++;
		}
		if (cnt >= 4) {// 至少选择4个图标
			return true;
		}
		Toast toast = Toast.makeText(this, "至少选择4个功能到首页", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0, 0);
		toast.show();
		return false;
	}
	
	/** 接受班级群用户权限改变eventbus */
	public void onEvent(SendGroupsHolder.GroupLists groups) {

	}

	/** 接受班级群用户权限改变 ,发消息是主线程*/
	public void onEventMainThread(SendGroupsHolder.GroupLists groups) {
		// Runs on the main thread, so the adapter can be notified directly after the badges are
		// reapplied.
		tools = MessageMenuBuilder.applyBadges(tools,dao);
		adapter.notifyDataSetChanged();
	}

}
