/*
 * Lists the account's roles, marks the active one, and lets the user delete roles. Each row shows
 * an avatar through Volley's ImageLoader, a name that falls back to the remembered login name, a
 * role badge that depends on the app's package name, and school and class names. A delete click
 * sets deletePosition and calls deleteRole, which checks the role and sends
 * AccountApi.submitRoleInfo with this adapter as callback. onGetResult then removes the row at
 * deletePosition, saves the remaining roles through UserStorage and BaseApplication, and opens
 * login when none remain.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.SimpleCrypto;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.util.TripleDesCipher;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.util.UserStorage;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.HighlightImageView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

public class RoleAdapter extends BaseAdapter implements IApiCallBack {

	private Context context;
	private LayoutInflater inflater;
	
	private List<Role> roles;
	
	private boolean editMode;

	ImageLoader imageLoader = null;
	
	// 存储用户登录本地文件
	SharedPreferences loginPrefs;
	// 当前用户名
	String userName;
	
	private String packageName;
	
	private Role currentRole = null;
	
	/**
	 * Written by both delete listeners just before deleteRole and read when the reply arrives, so
	 * a second delete click before the reply changes which row is removed.
	 */
	int deletePosition;
	
	/**
	 * Identity of the current role, captured once in the constructor. It marks the selected row
	 * and blocks deleting that role; a later role change is not seen.
	 */
	private int currentUserId;
	private int currentUserType;
	private String currentAreaAbb;

	public RoleAdapter(Context context, List<Role> roles) {
		this.context = context;
		// 获取包名称
		packageName = UserSession.getInstance().getConfig()
				.getPkName();
		Role currRole = BaseApplication.getCurrentRole();
		if (currRole != null) {
			currentRole = currRole;
			currentUserId = currRole.getUserId();
			currentUserType = currRole.getUserType();
			currentAreaAbb = currRole.getAreaAbb();
		}
		// 实例化存储用户文件
		loginPrefs = context.getSharedPreferences("login.xml", BaseApplication.MODE_PRIVATE);
		// 检查是否记住了用户名
		String userNamePre = loginPrefs.getString("uname", "");
		// The remembered name is stored encrypted under "uname". If decryption throws, userName
		// stays null, which the TextUtils.isEmpty checks treat as empty.
		if (!userNamePre.equals("")) {
			try {
				userName = TripleDesCipher.decrypt3Des(userNamePre);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			userName = "";
		}
		this.inflater = LayoutInflater.from(context);
		imageLoader = RequestManager.getImageLoader();

		if(roles == null) {
			this.roles = new ArrayList<Role>();
		} else {
			this.roles = roles;
		}
		
		this.editMode = false;
	}
	
	/**
	 * Keeps the given list by reference and does not notify, so the caller must refresh the list
	 * itself.
	 */
	public void setRoles(List<Role> roles) {
		this.roles = null ;
		this.roles = roles ;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		return roles != null ? roles.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getRole(position);
	}

	public Role getRole(int position) {
		return roles != null ? roles.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if(convertView == null) {
			convertView = inflater.inflate(R.layout.gd_setting_change_role_item, null);
			holder = new ViewHolder();
			holder.avatarView = (CircleImageView)convertView.findViewById(R.id.iv_role);
			holder.parentNameView = (TextView)convertView.findViewById(R.id.tv_parent_name);
			holder.userTypeView = (TextView)convertView.findViewById(R.id.tv_user_type);
			holder.classNameView = (TextView)convertView.findViewById(R.id.tv_class_name);
			holder.schoolNameView = (TextView)convertView.findViewById(R.id.tv_school_name);
			holder.selectRoleLayout = (LinearLayout)convertView.findViewById(R.id.select_role);
			holder.deleteIcon = (ImageView)convertView.findViewById(R.id.iv_delete_icon);
			holder.optLayout = (LinearLayout)convertView.findViewById(R.id.opt_ly);
			holder.deleteCustomerView = (HighlightImageView) convertView.findViewById(R.id.delete_customer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.optLayout = (LinearLayout) convertView.findViewById(R.id.opt_ly);

		// The options area takes a quarter of the screen width at full height; for example, a 1080
		// px wide display gives 270 px.
		@SuppressWarnings("deprecation")
		final int displayWidth = ((WindowManager) context
				.getSystemService(BaseApplication.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				displayWidth / 4, LinearLayout.LayoutParams.FILL_PARENT);
		holder.optLayout.setGravity(Gravity.CENTER);
		holder.optLayout.setLayoutParams(lp);
		
		final Role role = getRole(position);
		if(role != null) {
			if (!StringUtil.isEmpty(role.getAvatarThumb()) &&UIUtil.isValidUrl(role.getAvatarThumb())) {
				holder.avatarView.setImageUrl(role.getAvatarThumb(), imageLoader);
			} else {
				holder.avatarView.setImageUrl(null, imageLoader);
			}
			
			 // 如果用户名不为空
			if (!TextUtils.isEmpty(role.getUsername())) {
				holder.parentNameView.setText(role.getUsername());
			} else {
				if (role.getUserType()==1) {
					if (!TextUtils.isEmpty(userName)) {
						holder.parentNameView.setText(userName);
					}
				} else {
					if (!TextUtils.isEmpty(userName)) {
				             if("cn.teltaren.xxt.guangdong".equals(packageName)||"com.kuaike.app".equals(packageName) || "cn.teltaren.xxt.android.teacher".equals(packageName) || "cn.teltaren.xxt.zhejiang".equals(packageName)){
				            	 holder.parentNameView.setText(userName);
				             }else{
				            	 holder.parentNameView.setText(userName+"家长");
				             }
					} else {
						holder.parentNameView.setText("家长");
					}
				}
			}
			
			// For the three listed packages, type 1 shows the teacher badge in green, and types 2
			// and 3 show the parent or student badge in amber. For the single other listed
			// package, a teacher badge reads administrator for sub role 4, head teacher for 5, and
			// teacher otherwise. Any other package hides the badge.
			if("cn.teltaren.xxt.guangdong".equals(packageName) || "cn.teltaren.xxt.android.teacher".equals(packageName) || "cn.teltaren.xxt.zhejiang".equals(packageName) ){
				if (role.getUserType() == 1) {
					holder.userTypeView.setVisibility(View.VISIBLE);
					holder.userTypeView.setText("老师");
					holder.userTypeView.setBackgroundColor(Color.parseColor("#00924A"));
				} else if (role.getUserType() == 2) {
					holder.userTypeView.setVisibility(View.VISIBLE);
					holder.userTypeView.setText("家长");
					holder.userTypeView
							.setBackgroundColor(Color.parseColor("#D3992A"));
				}else if (role.getUserType() == 3) {
					holder.userTypeView.setVisibility(View.VISIBLE);
					holder.userTypeView.setText("学生");
					holder.userTypeView.setBackgroundColor(Color.parseColor("#D3992A"));
					
				}
			}else if ("com.kuaike.app".equals(packageName)) {
				
				if (role.getUserType() == 1) {
					holder.userTypeView.setVisibility(View.VISIBLE);
					holder.userTypeView.setBackgroundColor(Color
							.parseColor("#00924A"));
					
					if(role.getSubRoleType() == 4) {//管理员
						holder.userTypeView.setText("管理员");
						
					} else if(role.getSubRoleType() == 5) {//班主任
						holder.userTypeView.setText("班主任");
					} else {//教师
						holder.userTypeView.setText("教师");
					}
					
				} else if (role.getUserType() == 2) {
					holder.userTypeView.setVisibility(View.VISIBLE);
					holder.userTypeView.setText("家长");
					holder.userTypeView.setBackgroundColor(Color
							.parseColor("#D3992A"));
				}
				
			}else {
				holder.userTypeView.setVisibility(View.GONE);
			}

			
			holder.schoolNameView.setText(role.getSchoolName());
			holder.classNameView.setText(role.getClassName());
			
			// A row is marked as current when the area abbreviation, a positive user id and the
			// user type all match the current role. When the current user id is 0, it is marked
			// instead when a positive join id and the account id match. INVISIBLE keeps the
			// marker's space in the row.
			if ((currentAreaAbb != null && currentAreaAbb.length()>0 && currentAreaAbb.equals(role.getAreaAbb()) && currentUserId > 0 && currentUserId == role.getUserId() && currentUserType == role.getUserType())
					|| (currentUserId == 0 && currentRole != null && currentRole.getJoinId() > 0 && currentRole.getJoinId() == role.getJoinId() && currentRole.getAccountId() == role.getAccountId())) {
				holder.selectRoleLayout.setVisibility(View.VISIBLE);
			} else {
				holder.selectRoleLayout.setVisibility(View.INVISIBLE);
			}
			
			// Deletion needs canDelete 1. A sole role is always deletable. With several roles, it
			// is deletable unless every identity check matches the current role: join id, account
			// id, a non-empty area abbreviation, a positive user id, then area, user id and user
			// type. Example: the current role has join id 7 and the row has 8, so the row is
			// deletable.
			boolean canDelete = false;
			if (role.getCanDelete() == 1) {
				if (roles != null && roles.size() == 1) {
					canDelete = true;
				} else if (roles != null && roles.size() > 1 && (currentRole == null || currentRole.getUserId() == 112 || (currentRole == null || currentRole.getJoinId() != role.getJoinId() || currentRole.getAccountId() != role.getAccountId() || (currentAreaAbb == null || (currentAreaAbb != null && currentAreaAbb.length() <= 0)) || currentUserId <= 0 || (!currentAreaAbb.equals(role.getAreaAbb())) || currentUserId != role.getUserId() || currentUserType != role.getUserType()))) {
					canDelete = true;
				}
			}
			
			// In edit mode a deletable row gets the red icon with a listener, and any other row
			// gets the gray icon with the listener cleared so a recycled icon cannot fire for an
			// old row.
			if(editMode) {
				holder.deleteIcon.setVisibility(View.VISIBLE);
				if(canDelete) {
					holder.deleteIcon.setImageResource(R.drawable.delete_icon);
					holder.deleteIcon.setOnClickListener(new DeleteIconListener(this, position, role));
				} else {
					holder.deleteIcon.setImageResource(R.drawable.delete_gray_icon);
					holder.deleteIcon.setOnClickListener(null);
				}
				
			} else {
				holder.deleteIcon.setVisibility(View.GONE);
			}
			
			// The delete view's tag holds the position as a string.
			if(canDelete) {
				holder.optLayout.setVisibility(View.VISIBLE);
				holder.deleteCustomerView.setTag(position + "");
				holder.deleteCustomerView.setOnClickListener(new DeleteCustomerListener(this, position, role));
			} else {
				holder.optLayout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Refuses the current role while more than one role exists, matched by area, user id and user
	 * type. Otherwise it sends the server request only when canDelete is 1. The dialogs cast
	 * context to Activity, so the adapter must be built with an Activity. The progress dialog
	 * shown here is closed in onGetResult.
	 */
	public void deleteRole(Role role) {
		if(role != null) {
			if (roles != null && roles.size() > 1 && (currentAreaAbb != null && currentAreaAbb
					.equals(role.getAreaAbb())) && currentUserId == role.getUserId() && currentUserType == role.getUserType()) {
				UIUtil.showConfirmDialog((Activity)context, "不能删除当前角色", false,
						true);
				return;
			}
			if(role.getCanDelete() == 1) {
				DialogUtil.showProgressDialog(context, "正在提交...");
				AccountApi.getInstance().submitRoleInfo(context, role, this);
			} else {
				UIUtil.showConfirmDialog((Activity)context, "不能删除该角色", false,
						true);
			}
		}
	}

	/**
	 * Only a non-null json with an errorCode other than 1 is parsed. Anything else, or any
	 * exception, shows the network error toast. The progress dialog is closed in every case.
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		try {
			if (errorCode != 1 && json != null) {
				// Only a reply with cmd 100019 is handled as a delete result; any other cmd just
				// shows its msg.
				if ("100019".equals(cmd)) {
					// State 1 means success. Any other state shows the server's msg, and a missing
					// key throws into the outer catch, which shows the network error toast.
					int apiState = json.getInt("state");
			        String msg = "";
			        if (apiState == 1) {
			        	msg = "删除成功";
			        } else {
			        	msg = json.getString("msg");
			        }
			        
					UIUtil.showToast(context, msg);		
					
					if (apiState == 1) {
						// Removes by the stored index rather than by the role, editing the list in
						// place; that is the caller's list when one was passed in.
						roles.remove(deletePosition);
						try {
							// If loading or saving through UserStorage throws, the error is only
							// logged, and the row stays removed in memory and the list is still
							// refreshed.
							LoginBean loginBean = UserStorage.loadUser(context);
							loginBean.setItems(roles);
							UserStorage.saveUser(context, loginBean);
							BaseApplication.setRoles(roles);
							// When no role is left, it opens LoginActivity, clears the saved
							// session, and replaces the stored password with SimpleCrypto's
							// encryption of an empty string, or with an empty string if encryption
							// throws. It then commits and finishes the hosting Activity.
							if (roles == null || roles.size() == 0) {
								//跳到登录界面
								Intent loginIntent = new Intent(context, LoginActivity.class);
								context.startActivity(loginIntent);
								SharedPreferences loginSharedPreferences = context.getSharedPreferences("login.xml", BaseApplication.MODE_PRIVATE);
								SharedPreferences.Editor edit = loginSharedPreferences.edit();
								edit.putString("session", null);
								try {
									edit.putString("upwd", SimpleCrypto.encrypt("PLACEHOLDER_CRYPTO_KEY", ""));
								} catch (Exception e) {
									edit.putString("upwd", "");
								}
								edit.commit();
								((Activity) context).finish();
							} 
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Invalidates the list so it redraws from the shortened roles list.
						notifyDataSetInvalidated();
					}
				} else {
					UIUtil.showToast(context, json.getString("msg"));
				}
			} else {
				ToastUtil.showToast(context, "网络连接出错，请重试...");
			}
		} catch(Exception e) {
			ToastUtil.showToast(context, "网络连接出错，请重试...");
			e.printStackTrace();
		} finally {
			DialogUtil.closeProgressDialog();
		}
	}

	/**
	 * Child views of one role row, cached in the row's tag so lookups happen once per inflated
	 * view.
	 */
	static class ViewHolder {
		CircleImageView avatarView;
		TextView parentNameView;
		TextView userTypeView;
		TextView schoolNameView;
		TextView classNameView;
		LinearLayout selectRoleLayout;
		ImageView deleteIcon;
		LinearLayout optLayout;
		HighlightImageView deleteCustomerView;
	}
}
