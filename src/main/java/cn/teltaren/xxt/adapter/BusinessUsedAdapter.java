/*
 * Adapter for services already in use: each row shows a rounded icon, the name, the monthly price,
 * the months used and the open date. A row click opens the service screen through
 * BusinessItemClickListener.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.bean.BusinessBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class BusinessUsedAdapter extends ArrayAdapter<BusinessBean>{

	private LayoutInflater inflater;
	private List<BusinessBean> items=null;
	private int layoutId;
	Context context;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
    public BusinessUsedAdapter(Context context, int ResourceId,List<BusinessBean> list) {
		super(context, ResourceId,list);
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.items=list;
		this.layoutId=ResourceId;
		// Icons get 20-pixel rounded corners and show the default image while loading, on failure
		// and for an empty URI; they are cached in memory and on disk.
		this.displayOptions = new DisplayImageOptions.Builder()
        .displayer(new RoundedBitmapDisplayer(20))
        .cacheOnDisc().showImageOnFail(R.drawable.default_image).showStubImage(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image)
        .cacheInMemory().build();
   	    // Initialises the shared loader singleton with a default configuration each time an
   	    // adapter is built.
   	    imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
	}
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the given layout and caches its child views in a holder tag; recycled
        // rows reuse that holder.
        if(convertView==null){
        	convertView = inflater.inflate(layoutId, null);
        	holder=new ViewHolder();
        	holder.layout=(LinearLayout) convertView.findViewById(R.id.ll_not_open); 
        	holder.icon=(ImageView)convertView.findViewById(R.id.iv_img);
        	holder.appName=(TextView)convertView.findViewById(R.id.tv_app_name);
        	holder.account=(TextView)convertView.findViewById(R.id.tv_acount);
        	holder.usedMonths=(TextView)convertView.findViewById(R.id.tv_ysy);
        	holder.openTime=(TextView)convertView.findViewById(R.id.tv_open_time);
        	convertView.setTag(holder);
        }else{
        	holder=(ViewHolder)convertView.getTag();
        }
        // Rows read from the list passed to the constructor, which is also the list handed to the
        // ArrayAdapter superclass.
        BusinessBean bean=items.get(position);
        imageLoader.displayImage(bean.getIcon(), holder.icon, displayOptions);
        holder.appName.setText(bean.getName());//应用名称
        holder.account.setText(bean.getPrice()+"元/月");
        holder.usedMonths.setText("已使用："+bean.getUsedMonth()+"个月");//使用几个月
        // Appending "" turns the opened date into a string whatever its type; it must be an
        // integer, or parseLong throws NumberFormatException. The number then passes through
        // getDate, dateToString and getDynamicFormateDate in turn.
        String calendar=DateUtil.getDynamicFormateDate(DateUtil.dateToString(DateUtil.getDate(Long.parseLong(bean.getOpenedDate()+""))));
        holder.openTime.setText("开通时间："+calendar);//开通时间

        // A new listener on each bind ties the click to this row's bean.
        holder.layout.setOnClickListener(new BusinessItemClickListener(this, bean));
        
        
        return convertView;
	}
    public final class ViewHolder {
    	LinearLayout layout;
    	ImageView icon;
    	TextView appName;
    	TextView account;
    	TextView usedMonths;
    	TextView openTime;
    }
}
