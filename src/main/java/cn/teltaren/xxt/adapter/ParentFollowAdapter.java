/*
 * Adapter for a list of user entries: each row shows an avatar, name, phone, school and class,
 * plus either an open button or a time, chosen by the list type. The package name is read once in
 * the constructor and, together with the user role, decides whether the open button appears in
 * type-1 lists. The open button's tag and its click listener both carry the row's item.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.BusynessPassItem;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ParentFollowAdapter extends BaseListAdapter<BusynessPassItem>{
	
	private LayoutInflater inflater;
	Activity activity;
	private DisplayImageOptions displayOptions;
    private int userRole;
    private int type;
    Handler handler;
    private Activity hostActivity;
    private String pkName;
    /**
     * type picks the row style: 1 applies the open-button rule and 2 shows the time. userRole 5
     * shows the button when the package name matches none of the three listed.
     */
    public ParentFollowAdapter(Activity ac,Activity host,int type,int userRole,Handler handler) {
		this.type = type;
		this.userRole = userRole;
        this.activity=ac;
        this.hostActivity = host;
		inflater=LayoutInflater.from(ac);
		this.displayOptions=ImageUtil.getAvatarDisplayImageOptions();
		this.handler = handler;
   	    // imageLoader is declared below, but field initializers run before the constructor body,
   	    // so it is already set here.
   	    imageLoader.init(ImageLoaderConfiguration.createDefault(this.activity));
   	    // Read once here, so a later change to the session's package name is not seen by this
   	    // adapter.
   	    pkName= UserSession.getInstance().getConfig().getPkName();
   	 
	}
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and view lookups happen only for a new row; recycled rows take the holder from
        // the tag.
        if(convertView==null){
        	convertView = inflater.inflate(R.layout.business_list_gz_item, null);
        	holder=new ViewHolder();
        	holder.avatar=(CircleImageView)convertView.findViewById(R.id.business_list_gz_icon);
        	holder.parentName=(TextView)convertView.findViewById(R.id.business_list_gz_parent_name);
        	holder.parentPhone=(TextView)convertView.findViewById(R.id.business_list_gz_parent_phone);
        	holder.studentClass=(TextView)convertView.findViewById(R.id.business_list_gz_student_class);
        	holder.openButton=(TextView)convertView.findViewById(R.id.business_list_gz_open);
        	holder.timeText=(TextView)convertView.findViewById(R.id.business_list_gz_time);
        	convertView.setTag(holder);
        }else{
        	holder=(ViewHolder)convertView.getTag();
        }
        BusynessPassItem bean=getItem(position);
        // The avatar loads only for a non-empty, valid URL; otherwise the view is reset to the
        // empty-URI image.
        if(!StringUtil.isEmpty(bean.getUserThumb())&&UIUtil.isValidUrl(bean.getUserThumb())){
        	imageLoader.displayImage(bean.getUserThumb(), holder.avatar,displayOptions);
        }else{
        	imageLoader.displayImage(null, holder.avatar,displayOptions);
        }
        holder.parentName.setText(bean.getUserName());
        holder.parentPhone.setText(bean.getPhone());
        holder.studentClass.setText(bean.getSchoolName()+" "+bean.getClassName());
        String times="";
        // A null or empty dt leaves the time blank; any other value must parse as a long, or
        // NumberFormatException is thrown.
        if(bean.getDt()!=null&&!bean.getDt().equals("")){
    		times= DateUtil.getModularizationDate(DateUtil.getDate(Long.parseLong(bean.getDt())));
    	}
        holder.timeText.setText(times);
        // The item id is kept on the holder, and the open button's tag is the item itself.
        holder.itemId = bean.getId();
        holder.openButton.setTag(bean);
        // In type 1 the time is hidden and the button shows for the three listed package names, or
        // for any other package when userRole is 5; for example, an unlisted package with role 3
        // hides it. Other type values leave both visibilities as the recycled view had them.
        if(type==1){
    		if(pkName!=null&&pkName.equals("com.kuaike.app")){
    			holder.openButton.setVisibility(View.VISIBLE);
    		} else if(pkName!=null&&pkName.equals("cn.qtong.xxt.shandong")){
    			holder.openButton.setVisibility(View.VISIBLE);
    		} else if(pkName!=null&&pkName.equals("cn.teltaren.xxt.hebei")){//河北用户
    			holder.openButton.setVisibility(View.VISIBLE);
    		}else {
    			if(this.userRole==5){
    				holder.openButton.setVisibility(View.VISIBLE);
    			}else{
    				holder.openButton.setVisibility(View.GONE);
    			}
    		}
    		holder.timeText.setVisibility(View.GONE);
    	}else if(type==2){
    		holder.openButton.setVisibility(View.GONE);
    		holder.timeText.setVisibility(View.VISIBLE);
    	}
        // Each bind attaches a new listener holding this row's item, so a recycled view never
        // keeps the old row's target.
        holder.openButton.setOnClickListener(new PassItemClickListener(this, bean));
        return convertView;
	}
    public final class ViewHolder {
    	CircleImageView avatar;
    	TextView parentName;
    	TextView parentPhone;
    	TextView studentClass;
    	TextView openButton;
    	TextView timeText;
    	int itemId;
    }
	
}
