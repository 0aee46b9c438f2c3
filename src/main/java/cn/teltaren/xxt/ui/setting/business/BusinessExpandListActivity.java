/*
 * Shows a parent's business subscriptions in two sections: a flat list of opened items and an
 * expandable list of openable items grouped under top-level entries. onCreate reads the intent to
 * choose either a family id or, when isApp is set, an app id. It then builds the views and
 * adapters, and initAdapters calls loadData, which sends the request with this activity as
 * callback. onGetResult clears and refills the two lists the adapters were built with, updates the
 * tips and counters, and notifies both adapters. Each restart posts a message to
 * ExpandListHandler, and after the first restart loads no longer show the progress dialog.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.BusinessExpandableAdapter;
import cn.teltaren.xxt.adapter.BusinessUsedAdapter;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.bean.BusinessAllList;
import cn.teltaren.xxt.bean.BusinessAllStudent;
import cn.teltaren.xxt.bean.BusinessBean;
import cn.teltaren.xxt.bean.BusinessListBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.NoScrollExpandListView;
import cn.teltaren.xxt.view.NoScrollListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 业务开通，可开通的业务按分组展开显示<br>
 *
 */
public class BusinessExpandListActivity extends XXTBaseActivity implements IApiCallBack {
    /** "已开通"的ListView */
    private NoScrollListView lvYkt;
    /** "未开通"的ListVIew */
    private NoScrollExpandListView lvWkt;
    /** "已开通"适配器 */
    private BusinessUsedAdapter ownedAdapter;
    /** "未开通"适配器 */
    private BusinessExpandableAdapter unownedAdapter;
    private Context context;
    /** 已开通 */
    private TextView tvYkt;
    /**
     * Header of the openable section; onGetResult writes the number of top-level openable groups
     * into it.
     */
    private TextView tvWkt;
    
    /**
     * Summary counter that onGetResult fills with the number of opened items.
     */
    private TextView tvKktBus;
    /**
     * Summary counter that onGetResult fills with the number of openable top-level groups.
     */
    private TextView tvBktBus;
    private  ScrollView 	svTotal;

    /** 返回按钮 */
    private ImageView btnBack;

    /** 家长头像 */
    private ImageView ivImg;

    /** 显示家长基本信息的linearlayout */
    private LinearLayout llTop;

    /**
     * Filled only by bindFamilyInfo; startNotOpenActivity reads their current text back, so on the
     * flag and isApp paths, which skip binding, it passes whatever text the layout holds.
     */
    private TextView tvName, tvTel;
    /** 已开通的业务 */
    List<BusinessBean> ownedBeans = new ArrayList<BusinessBean>();
    /** 未开通的业务 */
    private List<BusinessAllList> unownedGroups = new ArrayList<BusinessAllList>();

    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Id sent to getFamilyInfo: the current role's user id when the flag extra is set, else the
     * familyId extra or -1 when that is absent; in app mode it keeps the default 0.
     */
    int familyId;

    /**
     * Set only when neither isApp nor the flag extra is set; otherwise it stays null and is handed
     * as null to the expandable adapter.
     */
    private BusinessAllStudent student;

    private TextView tvYctTip, tvWctTip;

    /**
     * Only onRestart clears it, so onCreate always sees true and always runs initAdapters; it also
     * gates the progress dialog in loadData.
     */
    private boolean firstLoad = true;

    /** 进度框是否正在显示 */
    private boolean progressShown = false;

    private Role role;

    /**
     * Static, so the values from the last bindFamilyInfo call outlive this instance and are not
     * cleared when a later launch takes the flag or isApp path.
     */
    public static String parentPhone = "";

    public static String parentName = "";
    
    private String appId; //应用id
    
    /**
     * Read from the isApp extra; when true the parent header is hidden, no family id is resolved
     * and loadData queries by appId instead.
     */
    private boolean isApp = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.business_expand_list_activity);
        
        isApp = this.getIntent().getBooleanExtra("isApp", false);
        appId = this.getIntent().getStringExtra("appId");
        context = this;
        // Rounded corners with radius 20, disc and memory caching, and the default image for
        // loading, failure and empty URI.
        this.displayOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(20)).cacheOnDisc()
                .showImageOnFail(R.drawable.default_image).showStubImage(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image).cacheInMemory().build();
        initViews();
        // On the flag path the current role must be non-null, since its user id becomes the family
        // id.
        role = BaseApplication.getCurrentRole();
        if(!isApp){
	        if (getIntent().getBooleanExtra("flag", false)) {
	            llTop.setVisibility(View.GONE);
	            familyId = role.getUserId();
	        } else {
	            familyId = getIntent().getIntExtra("familyId", -1);
	            // Cast without a check; bindFamilyInfo dereferences it at once, so this path
	            // requires the family extra.
	            student = (BusinessAllStudent) getIntent().getSerializableExtra("family");
	            bindFamilyInfo();
	        }
        }else{
        	llTop.setVisibility(View.GONE);
        }
        if(firstLoad){
        	initAdapters();
        }
    }

    /**
     * 绑定家长信息
     */
    private void bindFamilyInfo() {
        // The loader is initialised with a default configuration before displayImage is called.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        imageLoader.displayImage(student.getUserThumb(), ivImg, displayOptions);
        tvName.setText(student.getUserName());
        tvTel.setText(student.getPhone());
        parentPhone = student.getPhone();
        parentName = student.getUserName();
    }

    /**
     * 初始化适配器以及要显示的内容
     */
    private void initAdapters() {
        // The adapters receive the same list objects that onGetResult later clears and refills
        // before calling notifyDataSetChanged.
        ownedAdapter = new BusinessUsedAdapter(this, R.layout.business_ykt_item, ownedBeans); // 已开通
        lvYkt.setAdapter(ownedAdapter);

        // The expandable adapter also gets the family id, the student (null on the flag and isApp
        // paths) and the list view itself.
        unownedAdapter = new BusinessExpandableAdapter(this, unownedGroups, familyId, student, lvWkt); // 未开通
        lvWkt.setAdapter(unownedAdapter);
        
        // 加载数据
        loadData();

    }

    /**
     * Opens BusinessNotOpenActivity for one group, passing the group bean, the family id, and the
     * name and phone as currently shown in the header views.
     */
    protected void startNotOpenActivity(Context mContext, BusinessAllList list, int business_ywgl_flag) {
        Intent intent = new Intent(mContext, BusinessNotOpenActivity.class);
        intent.putExtra("bean", list);
        intent.putExtra("familyId", familyId);
        intent.putExtra("parentName", tvName.getText().toString());
        intent.putExtra("parentPhone", tvTel.getText().toString());
        mContext.startActivity(intent);
    }

    private void initViews() {
        tvYkt = (TextView) findViewById(R.id.tv_ykt);
        tvWkt = (TextView) findViewById(R.id.tv_wkt);

        lvYkt = (NoScrollListView) findViewById(R.id.lv_ykt);
        
        tvKktBus = (TextView) findViewById(R.id.tv_kkt_bus);
        tvBktBus = (TextView) findViewById(R.id.tv_bkt_bus);
        
        lvWkt = (NoScrollExpandListView) findViewById(R.id.lv_wkt);
        // Removes the default expand indicator from group rows.
        lvWkt.setGroupIndicator(null);

        btnBack = (ImageView) findViewById(R.id.business_btn_back);

        ivImg = (ImageView) findViewById(R.id.iv_img);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvTel = (TextView) findViewById(R.id.tv_tel);

        llTop = (LinearLayout) findViewById(R.id.ll_top);

        tvYctTip = (TextView) findViewById(R.id.tv_yct_tip);
        tvWctTip = (TextView) findViewById(R.id.tv_wct_tip);
        
        svTotal = (ScrollView) findViewById(R.id.sv_total);

        btnBack.setOnClickListener(new ExpandFinishListener(this));
        
        lvYkt.setOnItemClickListener(new ExpandItemClickListener(this));
        
        String packageName = getPackageName();
        // For the three listed application package names the whole opened-services section is
        // hidden; its list is still filled and counted.
        if("com.kuaike.app".equals(packageName) ||  "cn.teltaren.xxt.hebei".equals(packageName)||"cn.qtong.xxt.shandong".equals(packageName)){
        	// 隐藏已开通服务
        	((LinearLayout) findViewById(R.id.opened_service_linearlayout)).setVisibility(View.GONE);
        }
    }


    final void loadData() {
    	// Only the first load shows a progress dialog; progressShown records this so onGetResult
    	// closes only a dialog opened here.
    	if(firstLoad){
    		DialogUtil.showProgressDialog(this, "正在加载中...");
    		progressShown = true;
    	}
    	if(isApp){//APP方式
    		// App mode queries by appId; the response reaches the same onGetResult and is parsed
    		// as a BusinessListBean.
    		AppApi.getInstance().queryNoticeDetail(this, appId, this);
    	}else{//非APP方式
    		AppApi.getInstance().getFamilyInfo(this, String.valueOf(familyId), this);
    	}

    }

    private Handler handler = new ExpandListHandler(this);

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to this activity posts message 1, and firstLoad is then cleared, so any
        // later loadData call runs without the progress dialog.
        handler.sendEmptyMessage(1);
        firstLoad=false;
    }

    @Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		try {
			// This mirrors loadData, which records whether it showed the dialog.
			if(progressShown){
				progressShown = false;
				DialogUtil.closeProgressDialog();
			}
			// A non-zero error code or a null body only shows a failure toast and leaves the lists
			// and views unchanged; a null parsed bean does nothing at all.
			if (errorCode == 0 && json != null) {
				// Both lists are emptied before parsing, so an exception below leaves them partly
				// refilled with no adapter notification.
				ownedBeans.clear();
				unownedGroups.clear();
				BusinessListBean baseBean = 
						FastJsonUtil.parseObject(json.toString(), BusinessListBean.class);
				if (null != baseBean) {
					java.util.List<cn.teltaren.xxt.bean.BusinessBean> allBusiness = baseBean.getItems();
					// Status 1 items go to the opened list whatever their belongTo; status 0 items
					// become groups only when belongTo parses to 0 or less. Integer.parseInt
					// throws on a non-numeric belongTo, which ends the method in the catch block.
					for (BusinessBean business : allBusiness) {
						if (business.getStatus() == 1) {
							ownedBeans.add(business);
						} else if (business.getStatus() == 0 && Integer.parseInt(business.getBelongTo()) <= 0) {
	                        BusinessAllList list = new BusinessAllList();
	                        list.setBusinessBean(business);
	                        unownedGroups.add(list);
						}
					}
					
					// Each group collects every item, of any status, whose belongTo equals the
					// group's businessCode and is non-zero. Example: a group with code 12 and
					// items with belongTo 12, 12 and 0 gets two children and isGroup 1; a group
					// with no match gets isGroup 0 and an empty child list.
					for (BusinessAllList list : unownedGroups) {
						List<BusinessBean> temp = new ArrayList<BusinessBean>();
						for (BusinessBean business : allBusiness) {
							if (business.getBelongTo().equals(list.getBusinessBean().getBusinessCode())
									&& Integer.parseInt(business.getBelongTo()) != 0) {
								temp.add(business);
							}
						}
						if (temp.size() > 0) {
							list.setIsGroup(1);
						} else {
							list.setIsGroup(0);
						}
						list.setBusinessBeans(temp);
					}
					
					// The tips are hidden for non-empty lists and shown again for empty ones.
					if (unownedGroups.size() > 0) {
						tvWctTip.setVisibility(View.GONE);
					} else {
						tvWctTip.setVisibility(View.VISIBLE);
					}
					
					if (ownedBeans.size() > 0) {
						tvYctTip.setVisibility(View.GONE);
					} else {
						tvYctTip.setVisibility(View.VISIBLE);
					}
					
					// Headers and counters show list sizes, e.g. 3 opened items and 2 groups give
					// 已开通服务(3) and 可开通服务(2); children inside groups are not counted.
					tvYkt.setText("已开通服务(" + ownedBeans.size() + ")");
					tvWkt.setText("可开通服务(" + unownedGroups.size() + ")");
					tvKktBus.setText("已开通：" + ownedBeans.size());
					tvBktBus.setText("可开通：" + unownedGroups.size());
					
					ownedAdapter.notifyDataSetChanged();
					unownedAdapter.notifyDataSetChanged();
					
				}
			} else {
				ToastUtil.showToast(context, "请求失败!");
			}

		} catch (Exception e) {
			// Exceptions are only logged; no toast is shown, and the progress dialog was already
			// closed at the top.
			e.printStackTrace();
		}
	}

  
}
