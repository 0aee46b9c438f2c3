/*
 * Shows read-only details of a business the family has already opened, taken from a BusinessBean
 * passed in the launching intent under bean. onCreate reads that bean, then initViews finds the
 * views and bindData fills in the name, icon, months used, monthly price, description and opening
 * date. The bean must be present, or binding fails on the first getter.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.BusinessBean;
import cn.teltaren.xxt.ui.DataBaseActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BusinessOpenActivity extends DataBaseActivity {

	private TextView titleText;
	private ImageView backButton;
	private ImageView iconImage;
	private TextView providerText;
	private TextView usedTimeText;
	private TextView openTimeText;
	private TextView priceText;
	private TextView contentText;

	private Bundle extras;
	private Context context;// 上下文对象
	private BusinessBean businessBean = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions;
	/** 生命周期方法 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.business_open_activity);
		context = this;
		// 取得启动这个Activity的Intent对象,并取出需要的参数对象
		businessBean = (BusinessBean) getIntent().getSerializableExtra("bean");
		// 获取Intent中的数据
		readIntent();
		// 初始化视图
		initViews();
		// 绑定数据
		bindData();
	}
	
	/** 动态绑定数据到视图 */
	private void bindData() {
		// 绑定图片
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// 绑定标题数据
		titleText.setText(businessBean.getName());
		imageOptions=ImageUtil.getDisplayImageOptions();
		// Display options are fetched just before the icon load, after the loader has been
		// initialised with a default configuration on this bind.
		imageLoader.displayImage(businessBean.getIcon(), iconImage, imageOptions);
		// 绑定提供者数据
		providerText.setText(businessBean.getName());
		// 绑定使用时间数据
		usedTimeText.setText("已使用:" + businessBean.getUsedMonth() + "个月");
		// 绑定价格数据
		priceText.setText(businessBean.getPrice() + "元/月");
		// 绑定简介数据
		contentText.setText(businessBean.getDesc());
		// 绑定开通时间
		String opendate = businessBean.getOpenedDate() + "";
		// The opening date is turned into a string and parsed back as a long, so it must be a
		// plain integer; anything else throws NumberFormatException. DateUtil then turns the long
		// into a date, then a date string, then the dynamic display form shown after the label.
		String stringDate = DateUtil.dateToString(DateUtil
				.getDate(Long.parseLong(opendate)));
		String date = DateUtil.getDynamicFormateDate(stringDate);
		openTimeText.setText("开通时间：" + date);
	}

	/** 获取Intent中传递的数据 */
	private void readIntent() {
		extras = getIntent().getExtras();
	}

	/** 初始化视图 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.business_details_title);
		backButton = (ImageView) findViewById(R.id.business_btn_back);
		iconImage = (ImageView) findViewById(R.id.business_details_icon);
		providerText = (TextView) findViewById(R.id.business_details_cp);
		usedTimeText = (TextView) findViewById(R.id.business_details_use_time);
		openTimeText = (TextView) findViewById(R.id.business_details_open_time);
		priceText = (TextView) findViewById(R.id.business_details_money);
		contentText = (TextView) findViewById(R.id.business_details_content);
		// 设置控件事件
		backButton.setOnClickListener(new OpenBackListener(this));
	}
}
