/*
 * Lists the user's roles in a ListView, each row showing an avatar, a display name, the school and
 * class, and a marker on the row of the current user. The constructor reads the current user id
 * and decrypts the stored login name once, so later changes to either are not picked up. setRoles
 * swaps the list without calling notifyDataSetChanged, so the caller must refresh the view.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.TripleDesCipher;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

/**
 * ListView的Adapter
 *
 */
public class ChangeRoleAdapter extends BaseAdapter {

    

    private List<Role> roles;

    private LayoutInflater inflater;

    //当前登录用户ID
    int userId;
    
    /**
     * Empty when no name is stored, and still null if decryption throws; getView treats both cases
     * as empty.
     */
    String userName; 
    ImageLoader imageLoader = null;
    SharedPreferences prefs;
    @Override
    public Object getItem(int position) {
        return getRole(position);
    }

    /**
     * @param context   上下文
     * @param roles     家长或老师集合
     */
    public ChangeRoleAdapter(Context context, List<Role> roles) {

    	Role roleBean = BaseApplication.getCurrentRole();
    	// With no current role, userId stays 0, and getView then marks no row.
    	if(roleBean != null){
    		userId=roleBean.getUserId();
    	}
    	
    	prefs = context.getSharedPreferences("login.xml", Context.MODE_PRIVATE);
		String encodeName = prefs.getString("uname","");
		
		if(!encodeName.equals("")){
			try {
				userName = TripleDesCipher.decrypt3Des(encodeName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			userName = "";
		}
        inflater = LayoutInflater.from(context);
        
        imageLoader = RequestManager.getImageLoader();

        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (roles == null) 
            this.roles = new ArrayList<Role>();
        else 
            this.roles = roles;
        
    }
    
    public void setRoles(List<Role> roles){
    	this.roles = null;
    	this.roles=roles;
    }
    
    @Override
    public int getCount() {
        return roles.size();
    }
    
    public Role getRole(int position) {
        return roles.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	RoleViewHolder holder = null;

    	if(convertView == null){

    		holder = new RoleViewHolder();

    		convertView = inflater.inflate(R.layout.setting_change_role_item, null);

    		holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_role);

    		holder.parentNameView = (TextView) convertView.findViewById(R.id.tv_parent_name);

    		holder.classNameView = (TextView) convertView.findViewById(R.id.tv_class_name);

    		holder.schoolNameView = (TextView) convertView.findViewById(R.id.tv_school_name);

    		holder.selectLayout = (LinearLayout)convertView.findViewById(R.id.select_role);

    		convertView.setTag(holder);

        }else{

        	holder = (RoleViewHolder)convertView.getTag();

        }

        Role role = getRole(position);

        // An empty or invalid avatar URL sends null to the image view, so a recycled row does not
        // keep the previous row's avatar.
        if(!StringUtil.isEmpty(role.getAvatarThumb())){
			if(UIUtil.isValidUrl(role.getAvatarThumb())){
				holder.avatarView.setImageUrl(role.getAvatarThumb(), imageLoader);
			}else{
				holder.avatarView.setImageUrl(null, imageLoader);
			}
		}else{
			holder.avatarView.setImageUrl(null, imageLoader);
		}

        // With no username on the role, user type 1 shows the stored login name alone, and any
        // other type appends "家长", e.g. a name X gives "X家长", or just "家长" when no name is stored.
        if (TextUtils.isEmpty(role.getUsername())) {
        	if(role.getUserType()==1){
        		if(!TextUtils.isEmpty(userName)){
            		holder.parentNameView.setText(userName);
        		}else{
            		holder.parentNameView.setText("");
        		}
        	}else{
        		if(!TextUtils.isEmpty(userName)){
            		holder.parentNameView.setText(userName + "家长");
        		}else{
            		holder.parentNameView.setText("家长");
        		}
        	}
        	
		}else{
			holder.parentNameView.setText(role.getUsername());
		}
        
        holder.schoolNameView.setText(role.getSchoolName());

        holder.classNameView.setText(role.getClassName());
       
        // Requiring a positive userId keeps the default 0 from matching any role.
        if(userId > 0 && userId == role.getUserId()){

        	holder.selectLayout.setVisibility(View.VISIBLE);

        }else{

    		holder.selectLayout.setVisibility(View.INVISIBLE);

    	}

        return convertView;

    }

    static class RoleViewHolder {

    	CircleImageView avatarView;

    	TextView parentNameView;

    	TextView schoolNameView;

    	TextView classNameView;

    	LinearLayout selectLayout;

    }


}
