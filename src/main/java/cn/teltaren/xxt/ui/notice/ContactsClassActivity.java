/*
 * Lets the user pick school classes and hands the choice to UserSession. On creation it reads
 * formIdentify from the intent, requests school info through SchoolApi with itself as the
 * callback, and builds the views. onGetResult parses the class list into allClassList and sends
 * message 1 to the handler. toggleClassItem adds or removes classes in selectedClassList, and
 * refreshSelectionView updates the count, the check-all box and the adapter. Leaving through
 * pause, the back button or finish stores a non-empty selection in UserSession, while cancel or
 * the system back key clears the selection first.
 */
package cn.teltaren.xxt.ui.notice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.SearchEditText;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.bean.ClassItem;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.adapter.AnimatedExpandableListView;
import cn.teltaren.xxt.notice.adapter.ClassContactsAdapter;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.view.CharacterParser;
import cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContactsClassActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack 
{

	private CharacterParser characterParser;
	/**
	 * 分组类型
	 */
	int groupType;
	/**
	 * Set from the intent extra, or 1 when there are no extras, and passed to the search adapter;
	 * loadGroupData may overwrite it.
	 */
	int formIdentify;
	AnimatedExpandableListView expandableListView;
	LinearLayout contactsLayout;
	CheckBox checkAllBox;
	RelativeLayout addHorizonLayout;// 添加层的布局
	ContactsGroups selectedGroup;
	private AnimatedExpandableListView searchListView;
	LinearLayout searchLayout;
	private TextView nameTextView;
	private Context context;
	private int pendingState;
	ClassContactsAdapter searchAdapter;
	SearchEditText searchEditText;
	private String searchKeyword = "";
	int expandedGroup = 0;
	/**
	 * Holds every class returned by the school-info request. It stays null until onGetResult
	 * parses a response, and until then toggleClassItem ignores clicks.
	 */
	ClassList allClassList = null;
	private boolean isAllChecked = false;

	TextView countTextView;// 已选择班级数显示
	ClassContactsAdapter contactsAdapter;

	Handler handler;

	List<ClassItem> classItems = null;
	ArrayList<ContactsGroups> groups;
	PopupWindow popupWindow;
	// 返回、取消和完成按钮
	ImageButton backButton;
	ImageButton cancelButton;
	Button finishButton;

	/**
	 * Classes the user has checked. It is created on the first toggle or check-all and stored into
	 * UserSession when leaving.
	 */
	ClassList selectedClassList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contacts_class_activity);
		// The handler is created first, and initData runs before initViews, because the search
		// adapter built in initViews takes both the handler and formIdentify.
		handler = new ContactsClassHandler(this);
		initData();
		initViews();
	}

	private void initData() 
	{
		Bundle b = getIntent().getExtras();
		if (b != null)
		{
			formIdentify = b.getInt("formIdentify");
		} 
		else
		{
			// 如果空，那么形参为1
			formIdentify = 1;
		}
		SchoolApi.getInstance().querySchoolInfo(this, this);
	}

	private void clearState() 
	{

	}

	/**
	 * Stores a non-empty selection in UserSession, or clears the session's classes when nothing is
	 * selected, then resets AppGlobals.lastPosition to -1. It runs from onPause as well as from
	 * the finish button, so it also runs after back or cancel closes the screen.
	 */
	private void back() 
	{
		if (selectedClassList != null && selectedClassList.getItems().size() > 0)
		{
			UserSession.getInstance().setClassList(selectedClassList);
		} 
		else 
		{
			UserSession.getInstance().clearClassItems();
		}
		AppGlobals.lastPosition = -1;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		back();
	}

	private void initViews() 
	{
		context = this;
		DialogUtil.showProgressDialog(context, "正在加载通讯录...");
		characterParser = CharacterParser.getInstance();

		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		nameTextView = (TextView) findViewById(R.id.contacts_name);

		cancelButton = (ImageButton) findViewById(R.id.title_cancel_view);
		cancelButton.setOnClickListener(this);
		finishButton = (Button) findViewById(R.id.title_finish_view);
		finishButton.setOnClickListener(this);

		addHorizonLayout = (RelativeLayout) findViewById(R.id.add_horizon_layout);
		searchListView = (AnimatedExpandableListView) findViewById(R.id.search_listview);
		searchAdapter = new ClassContactsAdapter(ContactsClassActivity.this, formIdentify, handler);
		searchListView.setOnGroupClickListener(new ContactsGroupClickListener(this));
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(new ContactsItemClickListener(this));

		searchLayout = (LinearLayout) findViewById(R.id.search_layout);

		contactsLayout = (LinearLayout) findViewById(R.id.contacts_layout);
		searchEditText = (SearchEditText) findViewById(R.id.contacts_search_edit);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏键盘
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		searchEditText.addTextChangedListener(new ContactsSearchWatcher(ContactsClassActivity.this));

		groups = new ArrayList<ContactsGroups>();
		classItems = new ArrayList<ClassItem>();

		countTextView = (TextView) findViewById(R.id.check_contacts_countTv);
		expandableListView = (AnimatedExpandableListView) findViewById(R.id.contacts_expandaList_view);

		expandableListView.setOnGroupClickListener(new ContactsGroupTapListener(ContactsClassActivity.this));
		expandableListView.setOnChildClickListener(new ContactsChildClickListener(ContactsClassActivity.this));
	}

	@Override
	public void onBackPressed() 
	{
		exitSelection();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Records whether the check-all button last selected everything. If it did, the next press
	 * clears the selection; otherwise selecting all is posted to the handler.
	 */
	boolean isSelectingAll = false;

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.check_all_check) 
		{
			if (allClassList != null && allClassList.getItems().size() > 0) 
			{
				// A second press undoes select-all: the selection list is emptied or created, each
				// class is unchecked, and the view is refreshed.
				if (isSelectingAll)
				{
					isSelectingAll = false;
					if (selectedClassList != null && selectedClassList.getItems().size() > 0) 
					{
						selectedClassList.getItems().clear();
					}
					else
					{
						selectedClassList = new ClassList();
					}

					for (ClassItem item : allClassList.getItems())
					{
						item.CheckGroup(false);
						selectedClassList.getItems().remove(item);
					}
					refreshSelectionView();
				}
				else 
				{
					isSelectingAll = true;
					// Selecting everything is handed to ContactsCheckAllRunnable through the
					// handler rather than done inline.
					handler.post(new ContactsCheckAllRunnable(this));
				}
			}
		} 
		else if (id == R.id.back) 
		{
			// The on-screen back button finishes without clearing, so the back() that onPause runs
			// keeps whatever was selected.
			AppGlobals.lastPosition = -1;
			ContactsClassActivity.this.finish();
		} 
		else if (id == R.id.title_finish_view) 
		{
			setResult(RESULT_OK, null);
			back();
			ContactsClassActivity.this.finish();
		} 
		else if (id == R.id.title_cancel_view) 
		{
			exitSelection();
		}
	}

	/**
	 * Discards the choice. Emptying selectedClassList first makes the back() that onPause runs
	 * afterwards take its clearClassItems branch instead of saving the old selection.
	 */
	private void exitSelection()
	{
		if (selectedClassList != null && selectedClassList.getItems().size() > 0) 
		{
			selectedClassList.getItems().clear();
		}
		UserSession.getInstance().clearClassItems();
		ContactsClassActivity.this.finish();
	}

	public void onGroupSelected(ContactsGroups group, ContactsInformation item)
	{

	}

	/**
	 * Does nothing while selectedClassList is null. With 5 classes and 3 selected, the check-all
	 * box is unchecked and the label shows 3; selecting the other two checks the box.
	 */
	final void refreshSelectionView() 
	{
		if (selectedClassList != null)
		{
			if (addHorizonLayout.getVisibility() == View.GONE) 
			{
				addHorizonLayout.setVisibility(View.VISIBLE);
			}
			int groupCount = selectedClassList.getItems().size();
			if (allClassList.getItems().size() == groupCount) 
			{
				checkAllBox.setChecked(true);
			}
			else 
			{
				checkAllBox.setChecked(false);
			}
			countTextView.setText("已选择（" + groupCount + "）班");
			contactsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Flips one class's checked flag and keeps list membership in step, with the contains checks
	 * stopping the same item being added twice. Clicks before allClassList is loaded are ignored.
	 */
	public void toggleClassItem(ClassItem item) 
	{
		if (allClassList != null)
		{
			if (selectedClassList == null) 
			{
				selectedClassList = new ClassList();
			}
			if (item.isCheckGroup())
			{
				item.CheckGroup(false);
				if (selectedClassList.getItems().contains(item))
				{
					selectedClassList.getItems().remove(item);
				}
			} 
			else
			{
				item.CheckGroup(true);
				if (!selectedClassList.getItems().contains(item)) 
				{
					selectedClassList.getItems().add(item);
				}
			}
			refreshSelectionView();
		}
	}

	/**
	 * 联系人
	 * 
	 * @param bean
	 */
	private void handleContactsBean(ContactsBean bean) 
	{

	}

	/**
	 * 加载数据
	 * 
	 * @param contactsBean
	 */
	private void loadGroupData(ContactsBean contactsBean)
	{
		Bundle b = getIntent().getExtras();
		if (b != null) 
		{
			groups.clear();
			groupType = b.getInt("groupType", 0);
			// Type 0 keeps the full contact tree and rereads formIdentify. A positive type sets
			// the title for type 1 or 2 and replaces groups with that type's groups from
			// ContactsDao.
			if (groupType == 0)
			{
				handleContactsBean(contactsBean);
				formIdentify = b.getInt("formIdentify");
				AppGlobals.lastPosition = 1;
			}
			else 
			{
				if (groupType > 0)
				{
					AppGlobals.lastPosition = -1;
					if (groupType == 1) 
					{
						nameTextView.setText("老师");
					}
					else if (groupType == 2)
					{
						nameTextView.setText("家长");
					}
					try
					{
						// If the query throws, groups stays the empty list that was cleared above.
						groups = (ArrayList<ContactsGroups>) ContactsDao.getInstance(context).getGroupsByType(groupType);
					} 
					catch (SQLException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}
		// Message 1 goes to the handler whether or not the intent had extras and whether or not
		// the query succeeded.
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) 
	{
		// errorCode 1 only closes the dialog. Other values parse the class list only when cmd
		// is "50001".
		if (errorCode != 1) 
		{
			if (cmd.equals("50001")) 
			{
				// The log buffer is rebuilt on each response, so it holds only the latest names,
				// each followed by a comma, for example A,B,.
				AppGlobals.logBuffer = new StringBuffer();
				allClassList = FastJsonUtil.parseObject(json.toString(), ClassList.class);
				if (allClassList != null && allClassList.getItems() != null) 
				{
					for (ClassItem item : allClassList.getItems()) 
					{
						AppGlobals.logBuffer.append(item.getName() + ",");
					}
					DialogUtil.closeProgressDialog();
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} 
				else
				{
					// A response without a class list hides the check-all box and sends no
					// message.
					checkAllBox.setVisibility(View.GONE);
				}
			}
		} 
		else
		{
			DialogUtil.closeProgressDialog();
		}
	}

}
