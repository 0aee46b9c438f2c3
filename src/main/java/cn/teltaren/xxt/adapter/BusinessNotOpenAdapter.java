/*
 * List adapter for services not yet opened: each row shows the service's icon, name, monthly price
 * and description, plus a nested list of its sub-items. Listeners built in getView hold this
 * adapter and the row's wrapper. The row, the open button and a confirm-dialog button all lead to
 * startNotOpenActivity, which starts the not-open screen with the wrapper and this adapter's
 * family id. A toggle listener shows or hides the nested list, and the package flag, the belongTo
 * value and the sub-item count decide which row controls are visible.
 */
package cn.teltaren.xxt.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.BusinessAllList;
import cn.teltaren.xxt.bean.BusinessAllStudent;
import cn.teltaren.xxt.bean.BusinessBean;
import cn.teltaren.xxt.ui.setting.business.BusinessNotOpenActivity;
import cn.teltaren.xxt.view.NoScrollListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class BusinessNotOpenAdapter extends ArrayAdapter<BusinessAllList>{

	private LayoutInflater inflater;
	private List<BusinessAllList> items=null;
	private int layoutId;
	/**
	 * Its user name goes into the confirm message, which is built only for package flag 1.
	 */
	private BusinessAllStudent student;
	private ScrollView scrollView;
	private DisplayImageOptions displayOptions;
	int familyId;
	Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	public BusinessNotOpenAdapter(Context context, int ResourceId,ScrollView scrollView,List<BusinessAllList> list,int familyId,BusinessAllStudent student) {
		super(context, ResourceId,list);
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.items=list;
		this.familyId=familyId;
		this.layoutId=ResourceId;
		this.student=student;
		this.scrollView=scrollView;
		displayOptions=ImageUtil.getDisplayImageOptions();
		// Initialises the process-wide loader singleton with a default configuration each time an
		// adapter is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
	}
	
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
        ViewHolder holder = null;
        // convertView is null only for a fresh row; the layout is then inflated without a parent
        // and the holder is stored as its tag, so recycled rows skip the lookups.
        if(convertView==null){
        	convertView = inflater.inflate(layoutId, null);
        	holder=new ViewHolder();
        	holder.notOpenLayout=(LinearLayout)convertView.findViewById(R.id.ll_not_open);
        	holder.icon=(ImageView)convertView.findViewById(R.id.iv_img);
        	holder.appName=(TextView)convertView.findViewById(R.id.tv_app_name);
        	holder.account=(TextView)convertView.findViewById(R.id.tv_acount);
        	holder.introduce=(TextView)convertView.findViewById(R.id.tv_introduce);
        	holder.openButton=(Button)convertView.findViewById(R.id.but_open);
        	holder.tcText=(TextView)convertView.findViewById(R.id.tv_tc);
        	holder.contentList=(NoScrollListView)convertView.findViewById(R.id.lv_content);
        	holder.openText=(TextView)convertView.findViewById(R.id.tv_open);
        	
        	convertView.setTag(holder);
        }else{
        	holder=(ViewHolder)convertView.getTag();
        }
      
        final BusinessAllList allList=items.get(position);
        imageLoader.displayImage(allList.getBusinessBean().getIcon(), holder.icon, displayOptions);
        holder.appName.setText(allList.getBusinessBean().getName());//应用名称
        holder.account.setText(allList.getBusinessBean().getPrice()+"元/月");
        holder.introduce.setText(allList.getBusinessBean().getDesc());//描述
 
        // A new nested adapter is built on every bind, given the row's sub-items and its package
        // flag.
        holder.contentList.setAdapter(new BusinessAdapter(context, R.layout.business_wkt_belong_item, allList.getBusinessBeans(),allList.getBusinessBean().getIsPackage()));//套餐内容

        holder.openButton.setTag(position+"");//带业务开通按钮

        // Visibilities are reset on every bind because a recycled view keeps the previous row's
        // state; the checks below then override them.
        holder.tcText.setVisibility(View.GONE);
        holder.openButton.setVisibility(View.VISIBLE);
        holder.openText.setVisibility(View.GONE);

        // The package badge needs both a non-empty sub-item list and a non-zero package flag; for
        // example, flag 1 with two sub-items shows it, while flag 0 never does.
        if(allList.getBusinessBeans().size()>0){
        	if(allList.getBusinessBean().getIsPackage()!=0){
        		holder.tcText.setVisibility(View.VISIBLE);//套餐标识
        	}
        }
        
        // For a non-package service whose belongTo parses to zero or less and that has sub-items,
        // the expand text replaces the open button; for example, flag 0, belongTo "0" and two
        // sub-items hide the button. getBelongTo must hold an integer string, or parseInt throws
        // NumberFormatException.
        if(allList.getBusinessBean().getIsPackage()==0&&Integer.parseInt(allList.getBusinessBean().getBelongTo())<=0){
        	if(allList.getBusinessBeans()!=null&&allList.getBusinessBeans().size()>0){
        		holder.openButton.setVisibility(View.GONE);//开通按钮隐藏
        		holder.openText.setVisibility(View.VISIBLE);
        		
        	}
     	
        }
        
        
        if(allList.getBusinessBean().getIsPackage()==1){
        	
        	// A confirm dialog is prepared only for package flag 1; its positive button leads to
        	// startNotOpenActivity and its negative button to a listener with an empty handler.
        	AlertDialog.Builder builder=new AlertDialog.Builder(context);
     		builder.setIcon(R.drawable.ic_launcher);
     		builder.setTitle("提示");
     		// Joins the sub-item names with commas and cuts the last one: "A", "B" gives "A,B,"
     		// then "A,B". An empty list gives an empty string.
     		final StringBuilder sb=new StringBuilder();
     		for(BusinessBean bean:allList.getBusinessBeans()){
     			sb.append(bean.getName()+",");
     		}
     		
     		builder.setMessage("您将为"+student.getUserName()+"协办开通"+"\""+allList.getBusinessBean().getName()+"\"，套餐资费为"+allList.getBusinessBean().getPrice()+"元/月，套餐包含:"+sb.substring(0, Math.max(sb.length()-1, 0))+"。");
     		builder.setPositiveButton("确定", new ConfirmOpenListener2(this, allList));
     		builder.setNegativeButton("取消", new CancelDialogListener2(this));
        	 
         }
        
        
        // The row and the open button go to the same screen, because both listeners call
        // startNotOpenActivity with this row's wrapper.
        holder.notOpenLayout.setOnClickListener(new NotOpenClickListener(this, allList));
        holder.openButton.setOnClickListener(new NotOpenButtonListener(this, allList));
        final NoScrollListView lv=holder.contentList;
        final List<BusinessBean> list=allList.getBusinessBeans();
        /**
         * 展开收起套餐包内容
         */
        holder.openText.setOnClickListener(new ExpandToggleListener(this, lv));
        
 
        return convertView;
	}

		 /**
		 * 进入套餐业务详情页
		 */
		protected void startNotOpenActivity(Context context,BusinessAllList allList, int familyId) {
			// Reads this adapter's own context and familyId fields and ignores the context and
			// familyId parameters, so passing other values changes nothing.
			Intent intent = new Intent(BusinessNotOpenAdapter.this.context, BusinessNotOpenActivity.class);
			intent.putExtra("bean", allList);
			intent.putExtra("familyId", BusinessNotOpenAdapter.this.familyId);
			BusinessNotOpenAdapter.this.context.startActivity(intent);
		}

	/**
	 * Caches a row's child views so getView looks them up only once per inflated view.
	 */
	public final class ViewHolder {
		LinearLayout notOpenLayout;
		ImageView icon;
		TextView appName;
		TextView account;
		TextView introduce;
		Button openButton;
		TextView tcText;
		NoScrollListView contentList;
		TextView openText;//展开收起套餐文字显示
	}
}
