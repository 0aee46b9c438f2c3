/*
 * Binds class members to list rows and handles removing a member from the class. getView fills
 * each row with an avatar and a name. For user type 2 it also wires a delete icon and an option
 * column, whose click listeners record the row in clickedPosition and call deleteMember.
 * deleteMember shows a progress dialog and sends the removal request with this adapter as the
 * callback. onGetResult then drops the row at clickedPosition, refreshes the list and rewrites the
 * member count text.
 */
package cn.teltaren.xxt.classmsg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.classmsg.ClassMemberBean;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.HighlightImageView;

import com.android.volley.toolbox.ImageLoader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import cn.teltaren.xxt.R;

import org.json.JSONObject;

public class ClassMemberListAdapter extends BaseAdapter implements IApiCallBack{
	private Context context;
	private long groupId;
	private List<ClassMemberBean> members ;
    ImageLoader imageLoader=RequestManager.getImageLoader();
    private TextView countView;
    /**
     * Holds only the most recent click, so the row removed in onGetResult is the one clicked last
     * before the response arrives; it is package-visible so the listeners can set it.
     */
    int clickedPosition;
    public ClassMemberListAdapter(Context context, long groupId, List<ClassMemberBean> members, TextView countView){
    	this.context = context;
    	this.groupId = groupId;
    	this.members = members;
    	this.countView = countView;
    }
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return this.members !=null ?this.members.size():0;
	}

	@Override
	public Object getItem(int position) {
		return getMember(position);
	}
	
	public ClassMemberBean getMember(int position){
		return this.members != null ? this.members.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<ClassMemberBean> getMembers() {
		return members;
	}

	public void setMembers(List<ClassMemberBean> members) {
		this.members = members;
	}
	
	@SuppressLint("NewApi")  
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListViewHolder listViewHolder;
		// Inflates the row and caches its child views in a holder only for a new row; recycled
		// rows reuse the holder from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.classinfo_members_list_item_layout, null);
			listViewHolder = new ListViewHolder();
			listViewHolder.root = (LinearLayout)convertView.findViewById(R.id.classinfo_member_layout);
			listViewHolder.thumb = (CircleImageView)convertView.findViewById(R.id.classinfo_member_thumb);
			listViewHolder.nameText = (TextView)convertView.findViewById(R.id.classinfo_member_name);
			listViewHolder.deleteIcon = (ImageView)convertView.findViewById(R.id.classinfo_member_delete_icon);
			listViewHolder.optLayout=(LinearLayout)convertView.findViewById(R.id.opt_ly);
			listViewHolder.deleteCustomerView=(HighlightImageView)convertView.findViewById(R.id.delete_customer);
			convertView.setTag(listViewHolder);
		}else{
			listViewHolder = (ListViewHolder)convertView.getTag();
		}
		listViewHolder.optLayout=(LinearLayout)convertView.findViewById(R.id.opt_ly);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// The option column is a quarter of the screen width, for example 270 px on a 1080 px wide
		// display.
		int width = wm.getDefaultDisplay().getWidth();
		
		LayoutParams p = new LayoutParams((width/4), LayoutParams.MATCH_PARENT);
		listViewHolder.optLayout.setGravity(Gravity.CENTER);
		listViewHolder.optLayout.setLayoutParams(p);
		
		
		final ClassMemberBean member = members.get(position);
		if(member != null){
			
			//网络读取
            if(!StringUtil.isEmpty(member.getUserThumb()) && UIUtil.isValidUrl(member.getUserThumb())){
            	listViewHolder.thumb.setImageUrl(member.getUserThumb(), imageLoader);
            }else{
            	listViewHolder.thumb.setImageResource(R.drawable.person_face_img);
            }
            
			listViewHolder.nameText.setText(member.getUserName());
			listViewHolder.deleteIcon.setTag(position+"");
			if(member.isShow()){
				listViewHolder.deleteIcon.setVisibility(View.VISIBLE);
				if(member.getUserType() == 2){
					listViewHolder.deleteIcon.setImageResource(R.drawable.delete_icon);
					listViewHolder.deleteIcon.setOnClickListener(new MemberDeleteClickListener(this, position, member));
				}else{
					// Clearing the listener matters because a recycled row may still carry the
					// previous member's delete listener.
					listViewHolder.deleteIcon.setImageResource(R.drawable.delete_gray_icon);
					listViewHolder.deleteIcon.setOnClickListener(null);
				}
			}else{
				listViewHolder.deleteIcon.setVisibility(View.GONE);
			}
			if(member.getUserType() == 2){
				listViewHolder.optLayout.setVisibility(View.VISIBLE);
				listViewHolder.deleteCustomerView.setTag(position+"");
				listViewHolder.deleteCustomerView.setOnClickListener(new MemberOptionClickListener(this, position, member));
		    }else{
				listViewHolder.optLayout.setVisibility(View.GONE);
			}
			
		}
		
		return convertView;
	}
	
	
	/**
	 * Returns true only for an HTTP 200 response; a malformed address or any I/O error yields
	 * false, and the connection is disconnected in every case. The call blocks on the network, so
	 * run it off the main thread.
	 */
	public static boolean isUrlReachable(String address) {
		boolean isReachable = false;
		URL url;
		HttpURLConnection connection = null;
		try {
			url = new URL(address);
	
				connection = (HttpURLConnection) url.openConnection();
	
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				isReachable = true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	
		return isReachable;
	}
 
	public class ListViewHolder{
		LinearLayout root;
		CircleImageView thumb;
		TextView nameText;
		ImageView deleteIcon;
		HighlightImageView deleteCustomerView;
		LinearLayout optLayout;
	}
	
	/*
	 * 删除成员
	 */
	public void deleteMember(long userId){
		DialogUtil.showProgressDialog(context, "正在提交...");
		ContactsRequestApi.getInstance().removeClassMember(context, groupId, userId, this);
	}
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		try{
			if(errorCode != 1 && json != null){
				if("100216".equals(cmd)){
					int state = json.getInt("state");
					String msg = "";
					if(state == 1){
						msg = "删除成功";
					}else{
						msg = json.getString("msg");
					}
					UIUtil.showToast(context, msg);
					if(state == 1){
						members.remove(clickedPosition);
						this.notifyDataSetInvalidated();
						countView.setText(String.format(context.getResources().getString(R.string.classinfo_members_count), members.size()));
					}
				}else{
					UIUtil.showToast(context, json.getString("msg"));
				}
			}else{
				ToastUtil.showToast(context, "网络连接出错，请重试...");
			}
		}catch(Exception e){
			ToastUtil.showToast(context, "网络连接出错，请重试...");
			e.printStackTrace();
		}finally{
			DialogUtil.closeProgressDialog();
		}
	}

}
