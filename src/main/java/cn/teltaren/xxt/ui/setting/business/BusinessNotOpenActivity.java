/*
 * Shows the details of a business that a family has not opened and lets the user request that it
 * be opened. onCreate reads the business bean, the family id, and the parent name and phone from
 * the launching intent, then fills the views; the open button's label depends on the user type.
 * showConfirmDialog builds a confirmation that names the parent and the business, and requestOpen
 * sends the open request. onGetResult shows the reply to that request as a toast. sendMessage
 * reports statistics events for one package name only.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.BusinessAllList;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessNotOpenActivity extends XXTBaseActivity implements IApiCallBack {

	private TextView titleText;
	private ImageView backButton;
	private ImageView iconImage;
	private TextView providerText;
	private TextView priceText;
	private TextView contentText;
	private TextView openButton;

	private Bundle extras;
	private Context context;// 上下文对象
	BusinessAllList businessInfo = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions;
	private String parentName;
	private String parentPhone;
	/**
	 * Read with a default of -1, which requestOpen sends unchanged when the intent carries no
	 * familyId.
	 */
	int familyId;
	Role userRole;

	/**
	 * 生命周期方法
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.business_not_open_activity);
		context = this;
		// 取得DisplayImageOptions对象
		imageOptions = ImageUtil.getDisplayImageOptions();
		// 取得启动这个Activity的Intent对象,并取出需要的参数对象
		businessInfo = (BusinessAllList) getIntent().getSerializableExtra("bean");
		familyId = getIntent().getIntExtra("familyId", -1);
		parentPhone = getIntent().getStringExtra("parentPhone");
		parentName = getIntent().getStringExtra("parentName");
		// userRole must be read before initViews, because the open button's label depends on its
		// user type.
		userRole = BaseApplication.getCurrentRole();
		// 初始化视图
		initViews();
		// 绑定数据
		bindData();
	}

	/**
	 * 动态绑定数据到视图
	 * */
	private void bindData() {
		// 绑定标题数据
		titleText.setText(businessInfo.getBusinessBean().getName());
		// 绑定图片
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.displayImage(businessInfo.getBusinessBean().getIcon(),
				iconImage, imageOptions);
		// 绑定提供者数据
		providerText.setText(businessInfo.getBusinessBean().getName());

		// A negative price hides the price line; zero or more is shown, so a price of 15 reads
		// 15元/月.
		if (businessInfo.getBusinessBean().getPrice() < 0) {
			priceText.setVisibility(View.GONE);
		} else {
			// 绑定价格数据
			priceText.setVisibility(View.VISIBLE);
			priceText.setText(businessInfo.getBusinessBean().getPrice() + "元/月");
		}

		// 绑定简介数据
		contentText.setText(businessInfo.getBusinessBean().getDesc());
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.business_details_title);
		backButton = (ImageView) findViewById(R.id.business_btn_back);
		iconImage = (ImageView) findViewById(R.id.business_details_icon);
		providerText = (TextView) findViewById(R.id.business_details_cp);
		priceText = (TextView) findViewById(R.id.business_details_money);
		openButton = (TextView) findViewById(R.id.business_details_open);
		contentText = (TextView) findViewById(R.id.business_details_content);

		// User type 1 gets one label, and every other type gets the other.
		if (userRole.getUserType() == 1) {
			openButton.setText("协助开通");
		} else {
			openButton.setText("马上开通");
		}

		// 设置控件事件
		openButton.setOnClickListener(new NotOpenClickListener(this));
		backButton.setOnClickListener(new NotOpenFinishListener(this));
	}
	
	public void showConfirmDialog() {
		// The business name is read back from providerText, which bindData fills, so the dialog is
		// only meaningful after bindData has run.
		String tv = providerText.getText().toString();
		String str = "您将为" + parentName + "(" + parentPhone + ")协办开通"
				+ "\"" + tv + "\",";
				str += "\n";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str + businessInfo.getBusinessBean().getDesc());
		builder.setTitle("提示");
		builder.setNegativeButton("取消", new NotOpenDismissListener(this));
		builder.setPositiveButton("去开通", new NotOpenRetryListener(this));
		// Not cancelable, so the back key and outside taps do not close it; only its two buttons
		// do.
		builder.setCancelable(false);    
		builder.create().show();
	}  

	/**
	 * The business code is sent as a string and the operation value is fixed at 1; the progress
	 * dialog stays up until onGetResult closes it.
	 */
	final void requestOpen() {  
		DialogUtil.showProgressDialog(this,"正在加载中...");
		AppApi.getInstance().setFamilyBusinessOpen(this, familyId,
				businessInfo.getBusinessBean().getBusinessCode() + "", 1, this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		try {
			DialogUtil.closeProgressDialog();
			// Replies with cmd 50005 only close the dialog. For any other reply, a cmd field of -1
			// in the body takes priority over errorCode. Otherwise errorCode 0 shows the server's
			// msg for either user type, and any other code shows a failure toast. A missing cmd or
			// msg key throws JSONException, which is printed, and no toast is shown.
			if ("50005".equals(cmd)) {
			} else {
				if (json.getInt("cmd") == -1) {
					ToastUtil.showToast(context, "无法响应您请求的服务!");
				} else if (errorCode == 0) {
					if (userRole.getUserType() == 1) {
						ToastUtil.showToast(context, json.getString("msg"));
					} else {
						ToastUtil.showToast(context, json.getString("msg"));
					}
				} else {
					ToastUtil.showToast(context, "请求失败!");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Events are reported only when pkName is "cn.teltaren.xxt.guangdong". Without a role, true and a
	 * separate callback are passed.
	 */
	@Override
	protected void sendMessage(String module, String action, int recourseId,
			String cloudMessageName, String content) {

		// statistical event
		if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
			if (userRole == null) {
				StatApi.getInstance().reportEvent(
						mContext,
						true,
						103,
						action,
						"1",
						module,
						recourseId,
						cloudMessageName,
						content,
						new NotOpenEmptyCallbackA(this));
			} else {
				StatApi.getInstance().reportEvent(
						mContext,
						false,
						103,
						action,
						"1",
						module,
						recourseId,
						cloudMessageName,
						content,
						new NotOpenEmptyCallbackB(this));
			}
		}
	}

}
