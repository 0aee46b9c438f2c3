/*
 * Adapter for the list of purchased services: each row shows an icon, the name, and either the
 * price with the order date or a free-trial note. Its cancel text opens the detail screen through
 * BusinessDetailClickListener. Each bind creates an empty wrapper, which the listener fills with
 * the row's bean only when clicked.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.BusinessAllList;
import cn.teltaren.xxt.bean.BusinessBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BusinessPurchaseAdapter extends BaseListAdapter<BusinessBean>{

	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	Activity activity;
	private ProgressDialog progressDialog;
	private Role role = BaseApplication.getCurrentRole();

	public BusinessPurchaseAdapter(Activity activity) {
        this.activity=activity;
		inflater=LayoutInflater.from(activity);
		this.displayOptions=ImageUtil.getDisplayImageOptions();
   	    // Initialises the image loader with a default configuration for this activity before any
   	    // row is bound.
   	    imageLoader.init(ImageLoaderConfiguration.createDefault(this.activity));
		
	}
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated only when no recycled view is given; the holder kept in the tag
        // avoids repeated lookups.
        if(convertView==null){
        	convertView = inflater.inflate(R.layout.business_list_fj_item, null);
        	holder=new ViewHolder();
        	holder.icon=(ImageView)convertView.findViewById(R.id.business_fj_item_icon);
        	holder.appName=(TextView)convertView.findViewById(R.id.business_fj_item_app_name);
        	holder.charge=(TextView)convertView.findViewById(R.id.business_fj_item_charge);
        	holder.time=(TextView)convertView.findViewById(R.id.business_fj_item_time);
        	holder.cancel=(TextView)convertView.findViewById(R.id.business_fj_item_cancel);
        	convertView.setTag(holder);
        }else{
        	holder=(ViewHolder)convertView.getTag();
        }
        BusinessBean bean=getItem(position);
        // A new wrapper per bind keeps rows from sharing state; it stays empty until the cancel
        // click sets the bean.
        BusinessAllList allList=new BusinessAllList();
        // An empty icon URL skips loading and clears the view.
        if(!TextUtils.isEmpty(bean.getIcon())){
        	imageLoader.displayImage(bean.getIcon(), holder.icon, displayOptions);
        }else{
        	// Cancelling the pending task stops a recycled view from later showing the previous
        	// row's icon.
        	imageLoader.cancelDisplayTask(holder.icon);
        	holder.icon.setImageDrawable(null);
        }
        holder.appName.setText(""+bean.getName());//应用名称
        // Only a positive price shows a charge and an order date; for example, price 10 gives
        // "10元/月", while 0 or less shows a blank charge and the free-trial text.
        if(bean.getPrice()>0){
        	holder.charge.setText(""+bean.getPrice()+"元/月");
            String calendar=DateUtil.getDateForBusiness(bean.getOpenedDate());
            holder.time.setText("订购时间:  "+calendar);//开通时间
        }else{
        	holder.charge.setText(" ");
            holder.time.setText("免费体验");
        }
        holder.cancel.setOnClickListener(new BusinessDetailClickListener(this,allList,bean));
        return convertView;
	}
    public final class ViewHolder {
    	ImageView icon;
    	TextView appName;
    	TextView charge;
    	TextView time;
    	TextView cancel;
    }
}
