/*
 * Shows a parent's business subscriptions as two flat lists, opened and openable, both limited to
 * top-level items. onCreate resolves the family id from the intent, binds the parent header when a
 * family is given and builds both adapters. initAdapters then calls loadData, which shows a
 * progress dialog and requests the family data with this activity as callback. onGetResult splits
 * the top-level items by status, attaches each one's child items, updates tips and titles and
 * notifies the adapters. Each restart posts message 1 to ListHandler.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.content.Context;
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
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.BusinessNotOpenAdapter;
import cn.teltaren.xxt.adapter.BusinessUsedAdapter;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.bean.BusinessAllList;
import cn.teltaren.xxt.bean.BusinessAllStudent;
import cn.teltaren.xxt.bean.BusinessBean;
import cn.teltaren.xxt.bean.BusinessListBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.DataBaseActivity;
import cn.teltaren.xxt.widget.QTListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 业务开通<br>
 */
public class BusinessListActivity extends DataBaseActivity implements IApiCallBack {
    /** "已开通"的ListView */
    private QTListView lvYkt;
    /** "未开通"的ListVIew */
    private QTListView lvWkt;
    /** "已开通"适配器 */
    private BusinessUsedAdapter ownedAdapter;
    /** "未开通"适配器 */
    private BusinessNotOpenAdapter unownedAdapter;
    private Context context;
    /** 已开通 */
    private TextView tvYkt;
    private TextView tvWkt;
    private  ScrollView 	svTotal;

    /** 返回按钮 */
    private ImageView btnBack;

    /** 家长头像 */
    private ImageView ivImg;

    /** 显示家长基本信息的linearlayout */
    private LinearLayout llTop;

    private TextView tvName, tvTel;
    /** 已开通的业务 */
    List<BusinessAllList> ownedGroups = new ArrayList<BusinessAllList>();
    /** 已开通的业务，"已开通"适配器所列 */
    private List<BusinessBean> ownedBeans = new ArrayList<BusinessBean>();
    /** 未开通的业务 */
    private List<BusinessAllList> unownedGroups = new ArrayList<BusinessAllList>();

    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The current role's user id when the flag extra is set, else the familyId extra or -1 when
     * that is absent.
     */
    int familyId;

    /**
     * Null on the flag path, and passed as is to the not-open adapter.
     */
    private BusinessAllStudent student;

    private TextView tvYctTip, tvWctTip;

    private Role role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.business_list_activity);

        context = this;
        this.displayOptions = ImageUtil.getDisplayImageOptions();
        initViews();
        role = BaseApplication.getCurrentRole();
        if (getIntent().getBooleanExtra("flag", false)) {
            llTop.setVisibility(View.GONE);
            familyId = role.getUserId();
        } else {
            familyId = getIntent().getIntExtra("familyId", -1);
            // bindFamilyInfo dereferences it immediately, so the non-flag path needs the family
            // extra.
            student = (BusinessAllStudent) getIntent().getSerializableExtra("family");
            bindFamilyInfo();
        }
        initAdapters();
    }

    /**
     * 绑定家长信息
     */
    private void bindFamilyInfo() {
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        imageLoader.displayImage(student.getUserThumb(), ivImg, displayOptions);
        tvName.setText(student.getUserName());
        tvTel.setText(student.getPhone());
    }

    /**
     * 初始化适配器以及要显示的内容
     */
    private void initAdapters() {
        // The opened adapter gets ownedBeans, which onGetResult clears and refills in place.
        ownedAdapter = new BusinessUsedAdapter(this, R.layout.business_ykt_item, ownedBeans); // 已开通
        lvYkt.setAdapter(ownedAdapter);

        // The not-open adapter also receives the outer scroll view, the family id and the student.
        unownedAdapter = new BusinessNotOpenAdapter(this, R.layout.business_wkt_item, svTotal, unownedGroups, familyId,
                student); // 未开通
        lvWkt.setAdapter(unownedAdapter);

        // 加载数据
        loadData();
    }

    private void initViews() {
        tvYkt = (TextView) findViewById(R.id.tv_ykt);
        tvWkt = (TextView) findViewById(R.id.tv_wkt);

        lvYkt = (QTListView) findViewById(R.id.lv_ykt);

        lvWkt = (QTListView) findViewById(R.id.lv_wkt);

        btnBack = (ImageView) findViewById(R.id.business_btn_back);

        ivImg = (ImageView) findViewById(R.id.iv_img);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvTel = (TextView) findViewById(R.id.tv_tel);

        llTop = (LinearLayout) findViewById(R.id.ll_top);

        tvYctTip = (TextView) findViewById(R.id.tv_yct_tip);
        tvWctTip = (TextView) findViewById(R.id.tv_wct_tip);
        
        svTotal = (ScrollView) findViewById(R.id.sv_total);

        btnBack.setOnClickListener(new ListFinishListener(this));
        
        lvYkt.setOnItemClickListener(new ListItemClickListener(this));

    }

    final void loadData() {
        // The dialog is shown on every call, and onGetResult closes it first whatever the outcome.
        DialogUtil.showProgressDialog(this, "正在加载中...");

        AppApi.getInstance().getFamilyInfo(this, String.valueOf(familyId), this);

    }

    private Handler handler = new ListHandler(this);

    @Override
    protected void onRestart() {
        super.onRestart();
        // Message 1 goes to ListHandler on every return to this activity.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        try {
            DialogUtil.closeProgressDialog();
            // Unlike the error branch, a success code with a null json or a null parsed bean
            // throws inside the try and ends with the catch toast.
            if (errorCode == 0) {
                // All three lists are cleared first, so a failure during the loops leaves them
                // partly refilled with no adapter notification.
                ownedGroups.clear();
                ownedBeans.clear();
                unownedGroups.clear();
                
                BusinessListBean baseBean = 
                		FastJsonUtil.parseObject(json.toString(), BusinessListBean.class);
                java.util.List<cn.teltaren.xxt.bean.BusinessBean> allBusiness = baseBean.getItems();
                for (BusinessBean business : allBusiness) {
                    // Only top-level items, whose belongTo parses to 0 or less, enter either list;
                    // an opened item with a positive belongTo appears only as a child. Each opened
                    // top-level item is added to both ownedGroups and ownedBeans, so their sizes
                    // stay equal.
                    if (business.getStatus() == 1 && Integer.parseInt(business.getBelongTo()) <= 0) {
                        BusinessAllList list = new BusinessAllList();
                        list.setBusinessBean(business);
                        ownedGroups.add(list);
                        ownedBeans.add(business);
                    } else if (business.getStatus() == 0 && Integer.parseInt(business.getBelongTo()) <= 0) {
                        BusinessAllList list = new BusinessAllList();
                        list.setBusinessBean(business);
                        unownedGroups.add(list);
                    }
                }
                
                // An opened group's children are every item, of any status, whose non-zero
                // belongTo equals the group's businessCode.
                for (BusinessAllList list : ownedGroups) {
                    List<BusinessBean> temp = new ArrayList<BusinessBean>();
                    for (BusinessBean business : allBusiness) {
                        if (business.getBelongTo().equals(list.getBusinessBean().getBusinessCode())
                                && Integer.parseInt(business.getBelongTo()) != 0) {
                            temp.add(business);
                        }
                    }
                    list.setBusinessBeans(temp);
                }
                
                
                // Same matching for openable groups, with no isGroup flag set here. Example: a
                // group with code 7 and items with belongTo 7 and 7 gets two children.
                for (BusinessAllList list : unownedGroups) {
                    List<BusinessBean> temp = new ArrayList<BusinessBean>();
                    for (BusinessBean business : allBusiness) {
                        if (business.getBelongTo().equals(list.getBusinessBean().getBusinessCode())
                                && Integer.parseInt(business.getBelongTo()) != 0) {
                            temp.add(business);
                        }
                    }
                    list.setBusinessBeans(temp);

                }
                // The tips are hidden for non-empty lists and shown again for empty ones.
                if (unownedGroups.size() > 0) {
                    tvWctTip.setVisibility(View.GONE);
                } else {
                    tvWctTip.setVisibility(View.VISIBLE);
                }
                if (ownedGroups.size() > 0) {
                    tvYctTip.setVisibility(View.GONE);
                } else {
                    tvYctTip.setVisibility(View.VISIBLE);
                }
                
                // Titles use group counts, e.g. 4 opened and 0 openable top-level items give
                // 已开通服务(4) and 可开通服务(0), with the empty-list tip shown for the second.
                tvYkt.setText("已开通服务(" + ownedGroups.size() + ")");
                tvWkt.setText("可开通服务(" + unownedGroups.size() + ")");
                
                ownedAdapter.notifyDataSetChanged();
                unownedAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(context, "请求失败!");
            }

        } catch (Exception e) {
            // Any exception, including NumberFormatException from a non-numeric belongTo, is
            // logged and reported with the same toast as a server error.
            e.printStackTrace();
            ToastUtil.showToast(context, "请求失败!");
        }
    }
}
