/*
 * Shows a home screen inside a pull-to-refresh scroll view with a banner carousel, a pushed notice
 * bar (text or image), paged tool shortcuts, a cp app grid and a message-category list. onCreate
 * wires the views and adapters, registers a local broadcast receiver, fills placeholder rows, then
 * starts network requests whose replies all come back to onGetResult, which branches on actionId
 * and the reply's "cmd" field. homeItems is the shared list behind messageAdapter: loadHomeItems
 * rebuilds it from MessageDao on resume and on EventBus GroupLists events, a broadcast can replace
 * it, and MessageMenuBuilder sorts it. Tool pages are rebuilt by MessageHandler from toolItems,
 * four slots per page. EventBus registration lasts from onResume to onPause.
 */
package cn.teltaren.xxt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshScrollView;
import cn.teltaren.xxt.adapter.FoundCpAdapter;
import cn.teltaren.xxt.adapter.HudongMsgAdapter3;
import cn.teltaren.xxt.adapter.HudongNewMsgAdapter;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ExtendHuoDongBean;
import cn.teltaren.xxt.bean.FoundCpAndAdsList;
import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.GuangGaoBean;
import cn.teltaren.xxt.bean.HomeGuangGaoItem;
import cn.teltaren.xxt.bean.PreferenceToolsEntity;
import cn.teltaren.xxt.bean.PublicCountDetailBean;
import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.huodong.ExtendHuoDongItem;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.db.RoleOpenControlDb;
import cn.teltaren.xxt.listener.StudyCpListViewOnItemClickListener;
import cn.teltaren.xxt.ui.fragment.PublicAccountListFragment;
import cn.teltaren.xxt.ui.menu2.MenuClickHandler;
import cn.teltaren.xxt.ui.zxing.CaptureActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.DensityUtil;
import cn.teltaren.xxt.util.StudyTools;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.util.SendGroupsHolder.GroupLists;
import cn.teltaren.xxt.utils.MessageMenuBuilder;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.view.NoScrollListView;
import cn.teltaren.xxt.view.PageControlView;
import cn.teltaren.xxt.view.XxtScrollLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.gc.flashview.FlashView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import cn.teltaren.xxt.R;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ZJMainHuDongMsgActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
   /**
    * A float, so the division in MessageHandler is not integer division: 9 tools / 4f = 2.25, and
    * ceil gives 3 pages instead of 2.
    */
   private static final float PAGE_SIZE = 4;
   /**
    * Format string with one %s then three %d slots, so the last three arguments must be integer
    * types or String.format throws IllegalFormatConversionException.
    */
   public static final String CLASS_COURSE_URL = "/mobile/admin/webapp/classcoursev2t/index?areaAbb=%s&schoolId=%d&userId=%d&accountType=%d";
   /**
    * Copied from the latest pushed notice; 1 makes noticeLink carry the role's query parameters.
    */
   private int needLogin = 0;
   FlashView flashView;
   /*     广告展示栏         */
   private ImageView noticeCloseImage;
   private ImageView imageNoticeCloseImage;
   private NetworkImageView imageNoticeView;
   private LinearLayout toolsLayout, contentView, placeholderLayout;
   LinearLayout noticeLayout;
   FrameLayout imageNoticeLayout;
   private XxtScrollLayout scrollLayout;
   ScrollView scrollView = null;
   private PageControlView pageControl;
   /**
    * Rebuilds the paged tool grids; created in onCreate after scrollBinder, which its rebuild
    * uses.
    */
   public MessageHandler messageHandler;
   
   MenuClickHandler toolsAdapter;

   StudyCpListViewOnItemClickListener cpItemClickListener;
   private MessageChangeReceiver receiver;
   private TextView noticeContentView, toolsNameView, cpTitleView, titleView, gotoContactsView;
   private ScrollLayoutBinder scrollBinder;
   private NoScrollGridView cpGridView;
   FoundCpAdapter cpAdapter;
   private ImageView loginScanButton, moreButton;
   HudongNewMsgAdapter messageAdapter;
   /**保存消息缓存*/
   private MessageDao database = null;
   Intent launchIntent;
   PullToRefreshScrollView refreshLayout;
   NoScrollListView messageListView;
   /**
    * noticeType 1 shows the text notice bar and 2 the image one; subversion 1 turns on
    * pull-to-refresh; appRequestId is the id sent with the cp list request.
    */
   private int noticeType, subversion = 0, userType, appRequestId = 0;
   Context appContext;
   /**
    * The notice fields start as empty strings, so a click before any notice reply passes "" rather
    * than null to the browser helpers.
    */
   private String cpAppPackage, cpAppExtra, noticeImageUrl = "", noticeTitle = "", noticeLink = "";
   private int cpLoginType;
   /**
    * The same list object is given to FoundCpAdapter, filled by ZJMainToolsActivity.loadCpBeans
    * and refilled by the cp list reply, so it is changed in place, never replaced.
    */
   List<FoundCpBean> cpBeans = new ArrayList<FoundCpBean>();
   List<GuangGaoBean> adBeans = new ArrayList<GuangGaoBean>();
   ArrayList<String> bannerUrls;
   /**
    * Backing list of messageAdapter; loadHomeItems and buildHomeItems clear and refill this
    * object, while the xiaoyuan broadcast assigns a new list to the field.
    */
   List<Map<String, String>> homeItems = new ArrayList<Map<String, String>>();
   /**
    * Parsed from the pushed notice id; it is also sent as the "type" extra when the text notice
    * opens the browser.
    */
   private int noticeId = 0, extraCounter;
   private String noticeUrl = "";
   /**
    * Latest pushed notice; markNoticeRead sets its checked flag and saves it so the next notice
    * reply skips it.
    */
   private ExtendHuoDongBean extendActivity;
   private List<ExtendHuoDongBean> activityBeans = new ArrayList<ExtendHuoDongBean>();
   /**
    * Ensures the "活动" row is added to homeItems only on the first notice reply that reaches it.
    */
   private boolean firstLoad = true;
   /**
    * Newest unread public-account message; assigned only when the unread list is non-empty, so
    * otherwise it keeps its earlier value.
    */
   private SendGroupsMsgBean latestArticle;
   private List<Map<String, String>> toolItems;
   private List<SendGroupsMsgBean> sendGroupsMsgs;
   List<ChatMessage> chatMessages;
   /**
    * Each detail reply appends to this list and the whole list is then written to ContactsDao.
    */
   private ArrayList<PublicCountDetailsList> publicCountDetails = new ArrayList<PublicCountDetailsList>();
   public int unusedCount = 0;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.zj_main_hudong_msg_layout);
      // The activity itself; MessageHandler later casts this context back to
      // ZJMainHuDongMsgActivity.
      appContext = this;
      // The dialog stays until refreshTools or the cp login reply closes it.
      if (!isFinishing()) {
         DialogUtil.showProgressDialog(this, "正在加载，请稍候...");
      }
      toolItems = new ArrayList<Map<String, String>>();
      role = BaseApplication.getCurrentRole();
      subversion = BaseApplication.getAppConfig().getConfig().getSubversion();
      userType = BaseApplication.getCurrentRole().getUserType();
      // If MessageDao fails here, database stays null and onStart and onResume retry it.
      try {
         database = MessageDao.getInstance();
      } catch (Exception e) {
         e.printStackTrace();
      }
      homeItems.clear();
      registerMessageReceiver();
      // initViews must run before setupAdapters, since the adapters are attached to cpGridView and
      // messageListView found there.
      initViews();
      setupAdapters();
      // scrollBinder must exist before any page rebuild, because MessageHandler re-binds it after
      // recreating the grids.
      scrollBinder = new ScrollLayoutBinder();
      messageHandler = new MessageHandler(this, 1);
      toolsAdapter = new MenuClickHandler(this, appContext, role);
      homeItems.clear();
      // Placeholder rows shown until onResume runs loadHomeItems with database contents.
      buildHomeItems();
      // Set to 1 while this screen is created and reset to 0 in onPause.
      AppGlobals.unreadCount = 1;
      uiHandler.sendEmptyMessage(1);
      // Both calls only start requests; their results arrive later in onGetResult.
      refreshData();
      requestCpInfo();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Unregisters from the same UIUtil broadcast manager used in registerMessageReceiver.
      if (receiver != null) {
         UIUtil.getBroadcastManager(ZJMainHuDongMsgActivity.this).unregisterReceiver(receiver);
      }
   }

   /**
    * EventBus delivers GroupLists posts here on the main thread, only while registered between
    * onResume and onPause; the home rows are rebuilt from the database.
    */
   public void onEventMainThread(GroupLists list) {
      loadHomeItems();
      uiHandler.sendEmptyMessage(1);
   }

   private void setupAdapters() {
      // The adapters get the very list objects later code fills, so those lists must be changed in
      // place to show up.
      cpAdapter = new FoundCpAdapter(this, R.layout.found_cplist_item, cpBeans);
      cpGridView.setAdapter(cpAdapter);
      messageAdapter = new HudongNewMsgAdapter(this, homeItems);
      messageListView.setAdapter(messageAdapter);
   }

   private void initViews() {
      // Title, contacts, scan and more buttons come from the activity layout; everything else is
      // searched in the separately inflated contentView.
      titleView = (TextView) findViewById(R.id.tv_title);
      refreshLayout = (PullToRefreshScrollView) findViewById(R.id.msg_refreshlistview_id);
      // subversion 1 allows pulling from the top and shows the alternate app title; any other
      // value disables refresh.
      if (subversion == 1) {
         refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
         titleView.setText(R.string.zj_app_name2);
      } else {
         refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
         titleView.setText(R.string.study_circle);
      }
      // Each API reply calls onRefreshComplete in onGetResult, which ends a pull started here.
      refreshLayout.setOnRefreshListener(new MsgRefreshListener(this));
      contentView = (LinearLayout) getLayoutInflater().inflate(R.layout.hudong_msg_content_layout, null);
      // Two package names use a different banner view id in the content layout.
      if (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) {
         flashView = (FlashView) contentView.findViewById(R.id.zj_found_slideshowView);
      } else {
         flashView = (FlashView) contentView.findViewById(R.id.found_slideshowView);
      }

      placeholderLayout = new LinearLayout(appContext);
      toolsLayout = (LinearLayout) contentView.findViewById(R.id.linear_tools_id);
      scrollLayout = (XxtScrollLayout) contentView.findViewById(R.id.ScrollLayoutTest);
      toolsNameView = (TextView) contentView.findViewById(R.id.tools_name);
      gotoContactsView = (TextView) findViewById(R.id.goto_contacts);
      loginScanButton = (ImageView) findViewById(R.id.login_scan_btn);
      moreButton = (ImageView) findViewById(R.id.ivMore);

      /* 通知公告栏 */
      noticeLayout = (LinearLayout) contentView.findViewById(R.id.txt_notice_linear);
      noticeCloseImage = (ImageView) contentView.findViewById(R.id.txt_notice_close_img);
      noticeContentView = (TextView) contentView.findViewById(R.id.txt_notice_content);
      imageNoticeLayout = (FrameLayout) contentView.findViewById(R.id.img_notice_framelayout);
      imageNoticeCloseImage = (ImageView) contentView.findViewById(R.id.img_notice_close_img);
      imageNoticeView = (NetworkImageView) contentView.findViewById(R.id.img_notice_networkimage);

      noticeLayout.setOnClickListener(this);
      imageNoticeLayout.setOnClickListener(this);
      noticeCloseImage.setOnClickListener(this);
      imageNoticeCloseImage.setOnClickListener(this);
      gotoContactsView.setOnClickListener(this);
      loginScanButton.setOnClickListener(this);
      moreButton.setOnClickListener(this);

      messageListView = (NoScrollListView) contentView.findViewById(R.id.hudong_listview);
      cpGridView = (NoScrollGridView) contentView.findViewById(R.id.cp_list_gridView);
      cpTitleView = (TextView) contentView.findViewById(R.id.cp_listview_title);
      // One package hides the tool section and title; another keeps it but shrinks the title to 4
      // dp with no text.
      if (pkName.equals("cn.teltaren.xxt.zhejiang")) {
         toolsNameView.setVisibility(View.GONE);
         toolsLayout.setVisibility(View.GONE);
      } else if (pkName.equals("cn.teltaren.xxt.android.teacher")) {
         toolsNameView.setText("");
         toolsNameView.setHeight(DensityUtil.dip2px(appContext, 4));
      }
      if (pkName.equals("cn.teltaren.xxt.zhejiang")) {
         moreButton.setVisibility(View.GONE);
      }
      cpTitleView.setVisibility(View.GONE);
      messageListView.setOnItemClickListener(new MsgCategoryItemClickListener(this));
      scrollView = refreshLayout.getRefreshableView();
      // contentView becomes the ScrollView's only direct child, which a ScrollView requires.
      scrollView.addView(contentView);
   }

   final void refreshTools() {
      // 刷新工具
      toolItems.clear();
      // loadToolItems runs next and sets this view to GONE again.
      gotoContactsView.setVisibility(View.VISIBLE);
      loadToolItems();
      // Ends the loading dialog opened in onCreate.
      DialogUtil.closeProgressDialog();
   }

   /**
    * 切换到公众号列表
    */
   final void openIndexTab() {
      // Opens the public account screen with index 1 in its bundle.
      Bundle bundle = new Bundle();
      bundle.putInt("index", 1);
      ActivityLauncher.startActivity(this, ActivityNames.publicAccountActivity, bundle);
   }

   final void openPublicAccountList() {
      try {
         // The send-type 6 messages go through AppGlobals rather than the intent; if the DAO
         // throws, the catch below skips opening the screen.
         chatMessages = MessageDao.getInstance().listChatMessagesBySendType(6);
         Intent intent = new Intent(appContext, PublicAccountListFragment.class);
         AppGlobals.chatMessages = chatMessages;
         startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * 加载工具数据，如果没有则采用默认的
    */
   private void loadToolItems() {
      // The chosen cp ids live in a per-role preference file under "cp_tools_ids" as a
      // comma-separated list; "default" means none saved yet.
      SharedPreferences sp = getSharedPreferences(PreferenceToolsEntity.getPreferenceName(this, role), Context.MODE_PRIVATE);
      SharedPreferences.Editor eidtor = sp.edit();
      String ids = sp.getString("cp_tools_ids", "default");
      String[] idArray = ids.split(",");
      List<String> idList = new ArrayList<String>();
      gotoContactsView.setVisibility(View.GONE);
      loginScanButton.setVisibility(View.VISIBLE);
      // Replaces toolItems with the selected standard tools; matching cp apps are then inserted in
      // front of them.
      toolItems = StudyTools.getSelectedTools(appContext, role);
      ZJMainToolsActivity.loadCpBeans(cpBeans);
      int size = cpBeans.size();
      // With no cp beans nothing is saved, so defaults are built again on a later call.
      if (size == 0) {
         return;
      }
      // First run: the first four cp beans become the saved selection, e.g. six beans A..F give
      // ids "A,B,C,D".
      if (ids.equals("default")) {// 生成默认数据
         ids = "";
         if (size > 4) {
            size = 4;
         }
         for (int i = 0; i < size; i++) {
            FoundCpBean bean = cpBeans.get(i);
            idList.add(bean.getAppId());
            ids = ids + bean.getAppId() + ",";
         }
         // Strips the trailing comma left by the loop; the length check keeps substring from
         // running on an empty string.
         ids = ids.length() > 0 ? ids.substring(0, ids.length() - 1) : ids;
         eidtor.putString("cp_tools_ids", ids);
         eidtor.commit();

      } else {
         // With saved ids, size keeps the full cp count, so every bean is checked against the
         // saved ids.
         for (int i = 0; i < idArray.length; i++) {
            idList.add(idArray[i]);
         }
      }
      // Each bean is added at most once thanks to the break; since each match goes to index 0,
      // beans A,B,C,D end up as D,C,B,A before the standard tools.
      for (int i = 0; i < size; i++) {
         FoundCpBean bean = cpBeans.get(i);
         for (int j = 0; j < idList.size(); j++) {
            if (idList.get(j).equals(bean.getAppId())) {
               Map<String, String> map = new HashMap<String, String>();
               map.put("image", bean.getThumb());
               map.put("name", bean.getName());
               map.put("type", bean.getAppId());
               map.put("from", "1");
               map.put("isclicked", "0");
               toolItems.add(0, map);
               break;
            }
         }
      }

   }

   /**
    * 构造默认的消息列表数据
    */
   private synchronized void buildHomeItems() {
      Map<String, String> homework = new HashMap<String, String>();
      homework.put("name", "作业");
      homework.put("type", "2");
      // User type 1 gets the feedback wording, other roles the homework wording.
      if (role.getUserType() == 1) {
         homework.put("context", "还没收到家长的反馈~");
      } else {
         homework.put("context", "老师还没有布置新的作业~");
      }
      homework.put("image", R.drawable.zj_send_homework + "");
      homework.put("unRead", "");
      homeItems.add(homework);
      Map<String, String> chat = new HashMap<String, String>();
      chat.put("name", "聊天");
      chat.put("type", "9");
      chat.put("image", R.drawable.zj_group_chat + "");
      chat.put("unRead", "");
      chat.put("context", "暂时没有新的聊天~");
      homeItems.add(chat);
      try {
         Map<String, String> message = new HashMap<String, String>();
         if (role.getUserType() == 1) {
            message.put("name", "短信");
         } else {
            message.put("name", "老师说");
         }
         message.put("type", "5");

         if (role.getUserType() == 1) {
            message.put("context", "您还没有收到新短信~");
         } else {
            message.put("context", "您还没有收到老师说~");
         }
         message.put("unRead", "");
         message.put("image", R.drawable.tools_0 + "");
         homeItems.add(message);

      } catch (Exception e) {
         e.printStackTrace();
      }

      Map<String, String> notice = new HashMap<String, String>();
      notice.put("name", "校园公告");
      notice.put("type", "7");
      notice.put("image", R.drawable.zj_class_notic + "");
      notice.put("context", "暂时没有新公告~");
      notice.put("unRead", "");
      homeItems.add(notice);
      Map<String, String> publicAccount = new HashMap<String, String>();
      publicAccount.put("type", "6");
      publicAccount.put("image", R.drawable.h_public_accont_icon + "");
      publicAccount.put("context", "暂时没有新文章~");
      publicAccount.put("name", "公众号");
      // The public account row has no "unRead" key, unlike the other placeholder rows.
      homeItems.add(publicAccount);
      Collections.sort(homeItems, new MessageMenuBuilder());
   }

   final void postRefresh() {
      // Posts an UnreadCountBroadcastTask on uiHandler with a 10 ms delay.
      uiHandler.postDelayed(new UnreadCountBroadcastTask(this), 10);
   }

   private void dedupeMaps(List<Map<String, String>> list) {
      List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
      for (int i = 0; i < list.size(); i++) {
         // contains compares with Map.equals, so maps with equal key-value pairs count as the
         // same; the linear check makes the loop quadratic in list size.
         if (!newList.contains(list.get(i))) {
            newList.add(list.get(i));
         }
      }
   }

   @Override
   protected void onStart() {
      super.onStart();
      // Retries the DAO when onCreate could not get it.
      if (database == null) {
         try {
            database = MessageDao.getInstance();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Pairs with the register in onResume, so events only arrive while the screen is in the
      // foreground.
      EventBus.getDefault().unregister(this);
      AppGlobals.unreadCount = 0;
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Registered here and removed in onPause, so a GroupLists post while paused does not rebuild
      // the list.
      EventBus.getDefault().register(this);
      if (database == null) {
         try {
            database = MessageDao.getInstance();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      // loadHomeItems queries database directly, so the retry above runs first.
      loadHomeItems();
      uiHandler.sendEmptyMessage(1);
      uiHandler.sendEmptyMessage(2);
      uiHandler.post(new MsgReloadTaskAlt(this));
   }

   private void loadHomeItems() {
      homeItems.clear();
      Map<String, String> homework = new HashMap<String, String>();
      homework.put("name", "作业");
      homework.put("type", "2");
      // Each category row reads the newest message of its group type from the database; user ids
      // 112 and -1 always get the placeholder text.
      SendGroupsMsgBean homeworkBean = database.findLatestGroupMessage(7);
      if (homeworkBean == null || role.getUserId() == 112 || role.getUserId() == -1) {
         if (role.getUserType() == 1) {
            homework.put("context", "还没收到家长的反馈~");
         } else {
            homework.put("context", "老师还没有布置新的作业~");
         }
      } else {
         homework.put("time", homeworkBean.getDt() + "");
         homework.put("context", homeworkBean.getContent());
         homework.put("unRead", homeworkBean.getUnreadcount() + "");
      }
      homework.put("image", R.drawable.zj_send_homework + "");
      homeItems.add(homework);
      SendGroupsMsgBean bean = database.findLatestUnreadChat();
      Map<String, String> chat = new HashMap<String, String>();
      chat.put("name", "聊天");
      chat.put("type", "9");
      chat.put("image", R.drawable.zj_group_chat + "");
      if (bean == null || role.getUserId() == 112 || role.getUserId() == -1) {
         chat.put("context", "暂时没有新的聊天~");
      } else {
         // An empty chat text still shows the sender name followed by ": ".
         if (TextUtils.isEmpty(bean.getContent())) {
            chat.put("context", bean.getSenderName() + ": ");
         } else {
            chat.put("context", bean.getSenderName() + ": " + bean.getContent());
         }
         chat.put("unRead", bean.getUnreadcount() + "");
         chat.put("time", String.valueOf(bean.getDt()));
         // Media markers override the text; the image check runs last, so a message with audio and
         // images shows "[图片]".
         if (bean.getAudios() != null && bean.getAudios().size() > 0) {
            chat.put("context", "[音频]");
         }
         if (bean.getImages() != null && bean.getImages().size() > 0) {
            chat.put("context", "[图片]");
         }
      }
      homeItems.add(chat);

      // 获取公众号最新信息
      try {
         // Unread send-type 6 messages are sorted by MsgDateComparator and the first becomes
         // latestArticle; their count becomes the public row's unread number, e.g. three unread
         // give "3".
         sendGroupsMsgs = database.listUnreadBySendType(6);

         SendGroupsMsgBean publicmessage;
         if (sendGroupsMsgs.size() > 0) {
            Collections.sort(sendGroupsMsgs, new MsgDateComparator(this));
            latestArticle = sendGroupsMsgs.get(0);
         }
         Map<String, String> message = new HashMap<String, String>();
         // User type 1 reads group type 4 and the "短信" label; other roles read group type 6 as
         // "老师说".
         if (role.getUserType() == 1) {
            publicmessage = database.findLatestGroupMessage(4);
            message.put("name", "短信");
         } else {
            publicmessage = database.findLatestGroupMessage(6);
            message.put("name", "老师说");
         }
         message.put("type", "5");
         // A missing message or one with null or empty content gets the placeholder text.
         if (publicmessage == null || "".equals(publicmessage.getContent()) || publicmessage.getContent() == null) {
            message.put("context", "您还没有收到新短信~");
         } else {
            message.put("context", publicmessage.getSenderName() + ":" + publicmessage.getContent());
         }
         // Time and unread count are set only for an existing message and a user id other than 112
         // or -1; the text above does not check the user id.
         if (publicmessage != null && role.getUserId() != 112 && role.getUserId() != -1) {
            message.put("time", String.valueOf(publicmessage.getDt()));
            message.put("unRead", publicmessage.getUnreadcount() + "");
         }
         message.put("image", R.drawable.tools_0 + "");
         homeItems.add(message);

      } catch (Exception e) {
         e.printStackTrace();
      }
      Map<String, String> publicAccount = new HashMap<String, String>();
      publicAccount.put("type", "6");
      publicAccount.put("image", R.drawable.h_public_accont_icon + "");
      if (latestArticle == null || role.getUserId() == 112 || role.getUserId() == -1) {
         publicAccount.put("context", "暂时没有新文章~");
      } else {
         publicAccount.put("time", String.valueOf(latestArticle.getDt()));
         publicAccount.put("context", latestArticle.getContent());
         publicAccount.put("unRead", String.valueOf(sendGroupsMsgs.size()));
      }

      Map<String, String> notice = new HashMap<String, String>();
      notice.put("name", "校园公告");
      notice.put("type", "7");
      notice.put("image", R.drawable.zj_class_notic + "");
      // 获取通知最新信息
      SendGroupsMsgBean noticeBean = database.findLatestGroupMessage(9);
      if (noticeBean == null || role.getUserId() == 112 || role.getUserId() == -1) {
         notice.put("context", "暂时没有新公告~");
      } else {
         notice.put("time", noticeBean.getDt() + "");
         notice.put("context", noticeBean.getContent());
         notice.put("unRead", noticeBean.getUnreadcount() + "");
      }
      homeItems.add(notice);

      publicAccount.put("name", "公众号");
      homeItems.add(publicAccount);

      // Rows are added in a fixed order, but this sort decides the order shown.
      Collections.sort(homeItems, new MessageMenuBuilder());
   }

   private void registerMessageReceiver() {
      receiver = new MessageChangeReceiver();
      // Listens for three local actions; only xiaoyuanUpdateUiAction changes data in onReceive.
      IntentFilter filter = new IntentFilter();
      filter.addAction(ActionConstants.msgTipAction);
      filter.addAction(ActionConstants.msgDbChangeAction);
      filter.addAction(ActionConstants.xiaoyuanUpdateUiAction);
      UIUtil.getBroadcastManager(ZJMainHuDongMsgActivity.this).registerReceiver(receiver, filter);
   }

   final void refreshData() {
      requestHomeAds();
   }

   private void requestCpInfo() {
      // The cp list is requested only under one package name; its reply is handled in the "10099"
      // branch of onGetResult.
      if (pkName.equals("cn.teltaren.xxt.android.teacher")) {
         AppApi.getInstance().getByTypeCode(this, appRequestId, this);
      }
   }

   private void requestHomeAds() {
      InteractApi.getInstance().loadNoticeList(this, 3, 0L, 2, this);
   }

   /** 响应点击事件 */
   @Override
   public void onClick(View v) {
      int id = v.getId();
      // For these users every click ends in a dialog: the review dialog when the role's open
      // request is finished, otherwise the open-service dialog, and a failed lookup counts as not
      // finished.
      if (UIUtil.isFreeGuangdongUser()) {
         boolean isFinished = false;
         try {
            isFinished = RoleOpenControlDb.getInstance(appContext).isFinished(BaseApplication.getCurrentRole().getJoinId());
         } catch (SQLException e) {
            isFinished = false;
            e.printStackTrace();
         } catch (Exception e) {
            isFinished = false;
            e.printStackTrace();
         }
         if (isFinished) {
            UIUtil.showReviewingDialog(this);
         } else {
            UIUtil.showOpenServiceDialog(this);
         }
         return;
      }

      // Every view except the scan button first asks showDialogForCode, which can consume the
      // click.
      if (id != R.id.login_scan_btn) {
         if (UIUtil.showDialogForCode(appContext, role.getUserId())) {
            return;
         }
      }
      if (id == R.id.goto_contacts) {
         Bundle b = new Bundle();
         b.putInt("formeIndex", 1);
         ActivityLauncher.startActivity(this, ActivityNames.groupContactsActivity, b);
      } else if (id == R.id.txt_notice_linear) {
         // The notice id goes as the "type" extra of the browser intent.
         openBrowserUrl(noticeLink, noticeId, noticeTitle);
      } else if (id == R.id.txt_notice_close_img) {
         noticeLayout.setVisibility(View.GONE);
         // Saving the checked flag makes a later notice reply find it and skip showing it.
         markNoticeRead();
      } else if (id == R.id.img_notice_framelayout) {
         openBrowserWithImage(noticeLink, noticeImageUrl, noticeId + "", noticeTitle);
      } else if (id == R.id.img_notice_close_img) {
         imageNoticeLayout.setVisibility(View.GONE);
         markNoticeRead();
      }
      else if (id == R.id.login_scan_btn) {
         Bundle bundle = new Bundle();
         bundle.putInt("type", CaptureActivity.TYPE_TEXT);
         ActivityLauncher.startActivity(this, ActivityNames.captureActivity, bundle);
      } else if (id == R.id.ivMore) {
         startActivity(new Intent(appContext, ZJMainToolsActivity.class));
      }

   }

   /**
    * 将当前公告标记为已查看并保存
    */
   private void markNoticeRead() {
      // extendActivity is set by the notice reply that also makes the notice layouts visible.
      extendActivity.setIsChecked(1);
      try {
         database.saveExtendActivity(extendActivity);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      return super.onTouchEvent(event);
   }

   @Override
   public void onGetResult(String msg, String code, JSONObject json, int actionId) {
      // Runs before any checks, so a pull-to-refresh ends even on failed or ignored replies.
      refreshLayout.onRefreshComplete();
      int cmd = 0;
      try {
         // Only actionId 0 replies with a non-null json whose cmd is not -1 get processed; a reply
         // without "cmd" throws JSONException, caught at the end.
         if (actionId != 1 && json != null) {
            if (json.getInt("cmd") != -1) {
               if (actionId == 0) {
                  cmd = json.getInt("cmd");
                  if (cmd == 10028) {
                     // Detail items are appended to publicCountDetails and the whole list is
                     // written over the stored details.
                     PublicCountDetailBean bean = FastJsonUtil.parseObject(json.toString(), PublicCountDetailBean.class);
                     if (bean != null && bean.getItems() != null) {
                        for (PublicCountDetailsList list : bean.getItems()) {
                           publicCountDetails.add(list);
                        }
                        try {
                           ContactsDao.getInstance(appContext).replacePublicCountDetails(publicCountDetails);
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                     }
                  } else if (cmd == 10071) {
                     // Ad items replace adBeans; their images fill the banner only for three
                     // package names, with clicks handled by BannerClickListener2.
                     HomeGuangGaoItem guangGaoItem = FastJsonUtil.parseObject(json.toString(), HomeGuangGaoItem.class);
                     if (guangGaoItem != null && guangGaoItem.getItems() != null) {
                        adBeans.clear();
                        ArrayList<GuangGaoBean> beans = guangGaoItem.getItems();
                        List<GuangGaoBean> banners = new ArrayList<GuangGaoBean>();
                        for (GuangGaoBean bean : beans) {
                           adBeans.add(bean);
                           banners.add(bean);
                        }

                        if (pkName.equals("teltaren.xxt.gz") || pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) {
                           List<String> imgStr = new ArrayList<String>();
                           for (int i = 0; i < adBeans.size(); i++) {
                              imgStr.add(adBeans.get(i).getAdImage());
                           }
                           flashView.setImageUris(imgStr);
                           flashView.setOnPageClickListener(new BannerClickListener2(this));
                           flashView.setVisibility(View.VISIBLE);
                        }
                     }
                  } else if (cmd == 10075) {
                     // The first item of the reply is treated as the newest notice.
                     ExtendHuoDongItem item = FastJsonUtil.parseObject(json.toString(), ExtendHuoDongItem.class);
                     if (item != null && item.getItems() != null) {
                        activityBeans.clear();
                        for (ExtendHuoDongBean bean : item.getItems()) {
                           activityBeans.add(bean);
                        }
                        if (activityBeans.size() > 0) {
                           // 这里取服务器返回的最新推送公告，放到集合中
                           extendActivity = activityBeans.get(0);
                           extendActivity.setUserId(role.getUserId());
                           extendActivity.setIsChecked(0);
                           // The notice id and type must be numeric strings; Integer.parseInt
                           // throws NumberFormatException, which the JSONException catch does not
                           // handle.
                           noticeId = Integer.parseInt(extendActivity.getId());
                           noticeTitle = extendActivity.getTitle();
                           noticeType = Integer.parseInt(extendActivity.getType());
                           int closeTime = extendActivity.getAutoHide();
                           noticeUrl = extendActivity.getUrl();
                           needLogin = extendActivity.getNeedLogin();
                           // 判断详情是否被点击查看
                           try {
                              // A notice already marked checked ends the method here, skipping the
                              // display, the activity row, link building and auto-hide; an unseen
                              // one is stored with isChecked 0, and a DAO failure still shows it.
                              ExtendHuoDongBean detailActivity = database.findExtendActivity(role.getUserId(), noticeId);
                              if (detailActivity != null) {
                                 if (detailActivity.getIsChecked() == 1) {
                                    // 表示已经被看过,不必显示
                                    return;
                                 }
                              } else {
                                 // 将显示数据保存到数据库
                                 database.saveExtendActivity(extendActivity);
                              }
                           } catch (Exception e) {
                              e.printStackTrace();
                           }
                           // Type 1 shows the title as HTML text; type 2 loads the notice image
                           // through Volley's ImageLoader.
                           if (noticeType == 1) {
                              noticeLayout.setVisibility(View.VISIBLE);
                              noticeContentView.setText(Html.fromHtml(noticeTitle));
                           } else if (noticeType == 2) {
                              // 表示显示图片
                              noticeImageUrl = extendActivity.getImage();
                              imageNoticeLayout.setVisibility(View.VISIBLE);
                              imageNoticeView.setImageUrl(noticeImageUrl, RequestManager.getImageLoader());
                           }
                           if (firstLoad) {
                              firstLoad = false;
                              Map<String, String> activity = new HashMap<String, String>();
                              activity.put("name", "活动");
                              activity.put("type", "8");
                              activity.put("image", R.drawable.act_icon + "");
                              SendGroupsMsgBean activityBean = database.findLatestGroupMessage(8);
                              ExtendHuoDongBean savedActivity = database.findExtendActivity(role.getUserId(), noticeId);
                              String activityDatas = savedActivity == null ? "" : savedActivity.getTitle();
                              // With no group type 8 message or role level 0, the row shows the
                              // saved notice title, or a placeholder when none is stored.
                              if (activityBean == null || role.getLevel() == 0) {
                                 if (!activityDatas.equals("")) {
                                    activity.put("context", activityDatas);
                                 } else {
                                    activity.put("context", "暂时没有新的活动~");
                                 }
                              } else {
                                 activity.put("context", activityBean.getContent());
                                 activity.put("unRead", activityBean.getUnreadcount() + "");
                              }
                              // Inserted at index 0 without re-sorting, so the activity row stays
                              // on top until the next rebuild.
                              homeItems.add(0, activity);
                              uiHandler.sendEmptyMessage(1);
                           }
                           // 链接包含token时需要先请求
                           if (noticeUrl.contains("token")) {
                              requestCpLogin();
                           } else {
                              // 否则就进行判断再去判断是否在登录之后还需要登录
                              if (needLogin == 1) {
                                 // Appends with "&", so noticeUrl must already contain a query
                                 // string, e.g. "p?a=1" becomes "p?a=1&CityId=…&UserId=…".
                                 noticeLink = noticeUrl + "&CityId=" + role.getAreaAbb() + "&UserId=" + role.getUserId()
                                       + "&RoleType=" + role.getUserType() + "&Session=" + BaseApplication.getCurrentTag() + "&classId="
                                       + role.getClassId() + "&schoolId=" + role.getSchoolId() + "&phone=" + role.getPhone();
                              } else {
                                 noticeLink = noticeUrl;
                              }
                           }
                           // 判断是否需要自动关闭
                           if (closeTime != 0) {
                              // autoHide is in seconds: 5 posts HideViewsTask after 5000 ms; 0
                              // never hides.
                              uiHandler.postDelayed(new HideViewsTask(this), closeTime * 1000);
                           }
                        }
                     }
                  } else if (cmd == 10084) {
                     DialogUtil.closeProgressDialog();
                     // App登录信息接口返回， 登录Cp
                     Type type = new FoundCpAppLoginTypeToken2(this).getType();
                     Gson gson = new Gson();
                     FoundCpAppLoginResponse response = null;
                     try {
                        response = gson.fromJson(json.toString(), type);
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                     if (null == response) {
                        return;
                     }
                     // app
                     if (cpLoginType == 4) {
                        if (cpAppPackage.equals("com.istudy.school.add")) {
                           ActivityNavigator.launchAppActivity(appContext, cpAppPackage, cpAppExtra, 1, response.gettoken());
                        } else {
                           ActivityNavigator.launchApp(appContext, cpAppPackage, 1, response.gettoken());
                        }
                     }
                     // webapp
                     else if (cpLoginType == 5) {
                        ActivityNavigator.launchAppActivity(appContext, cpAppPackage, cpAppExtra, 1, response.gettoken());
                     }
                     // 公告链接含token(requestCpLogin)：链接末尾的{token}换成返回的token
                     else if (!TextUtils.isEmpty(response.gettoken())) {
                        if (needLogin == 1) {
                           // Cuts the trailing "{token}" (7 characters), so noticeUrl must end
                           // with it: ".../x?t={token}" becomes ".../x?t=" + token + role
                           // parameters.
                           noticeLink = noticeUrl.substring(0, noticeUrl.length() - "{token}".length()) + response.gettoken() + "&CityId=" + role.getAreaAbb()
                                 + "&UserId=" + role.getUserId() + "&RoleType=" + role.getUserType() + "&Session=" + BaseApplication.getCurrentTag()
                                 + "&classId=" + role.getClassId() + "&schoolId=" + role.getSchoolId() + "&phone=" + role.getPhone();
                        } else {
                           noticeLink = noticeUrl;
                        }
                     }
                  } else if ("10099".equals(code)) {
                     FoundCpAndAdsList cpList = FastJsonUtil.parseObject(json.toString(), FoundCpAndAdsList.class);
                     if (cpList != null && cpList.getItems() != null) {
                        cpBeans.clear();
                        cpBeans.addAll(cpList.getItems());
                        for (int i = 0; i < cpBeans.size(); i++) {
                           // Drops beans with status 1; i-- re-checks the index after each
                           // removal, e.g. statuses [1,1,0] remove twice and keep the last.
                           if (cpBeans.get(i).getStatus() == 1) {
                              cpBeans.remove(i);
                              i--;
                           }
                        }
                        cpItemClickListener = new StudyCpListViewOnItemClickListener(appContext, cpBeans, false);
                        // The listener is rebuilt on the filtered list before MsgReloadTask is
                        // posted to the UI.
                        uiHandler.post(new MsgReloadTask(this));
                     }

                  }
               }
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   private void requestCpLogin() {
      String token = "";
      // This activity is the callback, so the reply goes to onGetResult.
      AppApi.getInstance().deleteResourceById(this, token, this);
   }

   protected void openBrowserWithImage(String url, String imgUrl, String time, String title) {
      // Passes all extras in one bundle, with type fixed at 1 and isOnly true.
      Intent intent = new Intent(this, BrowserActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("url", url);
      bundle.putString("imageUrl", imgUrl);
      bundle.putString("title", title);
      bundle.putInt("type", 1);
      bundle.putBoolean("isOnly", true);
      intent.putExtras(bundle);
      startActivity(intent);
   }

   private void openBrowserUrl(String url, int type, String title) {
      Intent intent = new Intent(this, BrowserActivity.class);
      intent.putExtra("url", url);
      intent.putExtra("type", type);
      intent.putExtra("title", title);
      // FLAG_ACTIVITY_NEW_TASK starts the browser activity in a new task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
   }

   /**
    * Re-bound after each page rebuild because the grids are recreated; it records the page count
    * and installs ScreenChangeListener2.
    */
   class ScrollLayoutBinder {
      private int childCount;

      /**
       * 绑定到指定的ScrollLayout对象上
       */
      public void bindScrollLayout(XxtScrollLayout scrollLayout) {
         childCount = scrollLayout.getChildCount();
         scrollLayout.setOnScreenChangeListenerDataLoad(new ScreenChangeListener2(this));
      }
   }

   /**
    * Handles UI messages.
    */
   class MessageHandler extends Handler {
      private ZJMainHuDongMsgActivity activity;

      public MessageHandler(Looper loop) {
         super(loop);
      }

      public MessageHandler(Context context, int uiId) {
         this.activity = (ZJMainHuDongMsgActivity) context;
      }

      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         int whichScreen = 0;
         Bundle data = msg.getData();
         // Only messages whose bundle has "rmsg" = "1" cause a rebuild.
         if ("1".equals(data.getString("rmsg"))) {
            // Keeps the current page unless the page count changed or the page no longer exists: 9
            // tools give 3 pages, page 2 stays if there were 3 before, and goes back to 0 if there
            // were 2.
            int newCount = (int) Math.ceil(toolItems.size() / PAGE_SIZE);
            whichScreen = scrollLayout.getCurScreen();
            if (newCount != lastPageCount) {
               whichScreen = 0;
            } else if (whichScreen >= newCount) {
               whichScreen = 0;
            }
            lastPageCount = newCount;
            // All grids are recreated, each with an adapter given its page index and the full tool
            // list.
            scrollLayout.removeAllViews();// 移除所有的Grid
            for (int i = 0; i < newCount; i++) {
               GridView gridView = new GridView(activity);
               HudongMsgAdapter3 adapter = new HudongMsgAdapter3(activity, i, toolItems);
               gridView.setAdapter(adapter);
               gridView.setNumColumns(4);
               gridView.setOnItemClickListener(toolItemClickListener);
               scrollLayout.addView(gridView);
            }
            scrollLayout.requestLayout();
            if (whichScreen == 0) {
               // 处理第一屏显示
               scrollLayout.snapToScreen(whichScreen);
            } else {
               scrollLayout.snapToScreen(whichScreen);
            }
            scrollLayout.setCurrentScreenIndex(whichScreen);
            // The page indicator is looked up in the activity layout on each rebuild and bound to
            // the new pages.
            pageControl = (PageControlView) findViewById(R.id.pageControl);
            pageControl.bindScrollViewGroup(scrollLayout);
            scrollBinder.bindScrollLayout(scrollLayout);
         }
      }

   }

   /**
    * Refreshes the current view.
    */
   class DelayedRefreshTask implements Runnable {
      /**
       * Sends the one message MessageHandler acts on, a bundle with "rmsg" set to "1".
       */
      @Override
      public void run() {
         Message msg = new Message();
         Bundle data = new Bundle();
         data.putString("rmsg", "1");
         msg.setData(data);
         messageHandler.sendMessage(msg);
      }
   }

   /**
    * Created during field initialization, before onCreate, and shared by every tool page grid.
    */
   private AdapterView.OnItemClickListener toolItemClickListener = new MsgItemClickListener(this);

   /**
    * Starts at 0, so the first rebuild with any tools counts as a page change and opens page 0.
    */
   private int lastPageCount = 0;
   /**
    * Created at construction on the main thread; onCreate, onResume and the callbacks post to it.
    */
   Handler uiHandler = new MsgHandler(this);

   public class MessageChangeReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         if (ActionConstants.msgTipAction.equals(action) || ActionConstants.msgDbChangeAction.equals(action)) {
            boolean istudy = intent.getBooleanExtra("istudy", false);
            if (istudy) {
            }
         } else if (ActionConstants.xiaoyuanUpdateUiAction.equals(action)) {
            homeItems.clear();
            // Swaps in the list carried by the broadcast; the cast is unchecked, so only List is
            // checked here, not the element types.
            homeItems = (List<Map<String, String>>) intent.getSerializableExtra("data");
            uiHandler.sendEmptyMessage(1);
            String groupId = intent.getStringExtra("publiccountgroupid");
            // Then loads public accounts for the group id in the broadcast, with this activity as
            // the callback.
            ContactsRequestApi.getInstance().loadPublicAccounts(ZJMainHuDongMsgActivity.this, groupId, 2, 100, 0L, ZJMainHuDongMsgActivity.this);
         }
      }
   }

   public void onScreenChanged(int whichScreen) {

   }
}
