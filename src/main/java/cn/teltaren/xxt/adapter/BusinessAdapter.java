/*
 * Fills a list of business offers with one row per BusinessBean, showing an icon loaded
 * asynchronously, the name, a monthly price and a description. Rows reuse inflated views through a
 * ViewHolder stored in the view tag. The viewType passed at construction decides whether the open
 * button is hidden. openNotOpenPage starts BusinessNotOpenActivity for one bean.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.BusinessBean;
import cn.teltaren.xxt.ui.setting.business.BusinessNotOpenActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class BusinessAdapter extends ArrayAdapter<BusinessBean> {

	private List<BusinessBean> businessBeans = null;
	private LayoutInflater inflater;
	private Context context;
	private int layoutId;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private int viewType ;
	int familyId;

	public BusinessAdapter(Context context, int layoutId,List<BusinessBean> businessBeans, int viewType) {
		super(context, layoutId, businessBeans);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.businessBeans = businessBeans;
		this.layoutId = layoutId;
		this.viewType = viewType;
		displayOptions = ImageUtil.getDisplayImageOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		ViewHolder holder = null;
		// A null view means there is no row to recycle, so one is inflated and its child views are
		// cached in a ViewHolder tag; otherwise the cached holder is reused.
		if (view == null) {
			view = inflater.inflate(layoutId, null);
			holder = new ViewHolder();
			holder.notOpenLayout = (LinearLayout) view.findViewById(R.id.ll_not_open);
			holder.icon = (ImageView) view.findViewById(R.id.iv_img);
			holder.appName = (TextView) view.findViewById(R.id.tv_app_name);
			holder.accountText = (TextView) view.findViewById(R.id.tv_acount);
			holder.introText = (TextView) view.findViewById(R.id.tv_introduce);
			holder.openButton = (Button) view.findViewById(R.id.but_open);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final BusinessBean bean = businessBeans.get(position);
		imageLoader.displayImage(bean.getIcon(), holder.icon, displayOptions);
		holder.appName.setText(bean.getName());
		// Example: a price of 10 is shown as "10元/月" (yuan per month).
		holder.accountText.setText(bean.getPrice() + "元/月");
		holder.introText.setText(bean.getDesc());
		// viewType never changes after construction, so once the open button is hidden on a row it
		// stays hidden for every reuse of that row in this adapter.
		if (this.viewType == 1) {
			holder.openButton.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Sends the bean and the familyId field as extras. familyId is never assigned in this class,
	 * so its int default 0 is sent unless other package code sets it.
	 */
	protected void openNotOpenPage(Context context2, BusinessBean bean,
			int familyId2) {
		Intent intent = new Intent(this.context, BusinessNotOpenActivity.class);
		intent.putExtra("bean", bean);
		intent.putExtra("familyId", familyId);
		this.context.startActivity(intent);

	}

	public final class ViewHolder {
		LinearLayout notOpenLayout;
		ImageView icon;
		TextView appName;
		TextView accountText;
		TextView introText;
		Button openButton;
	}

}
