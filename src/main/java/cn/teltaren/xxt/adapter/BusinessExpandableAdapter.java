/*
 * Drives a two-level business list in which each top-level entry is either a group that expands to
 * show its child businesses or a single business shown as a plain row. Click handlers live in
 * separate listener classes that call back into this adapter. Opening a business goes through a
 * confirmation dialog or another activity. Requests sent from those dialogs report to onGetResult
 * here, which closes the progress dialog they opened and shows a toast. toggleGroup collapses
 * every other group when one is toggled.
 */
package cn.teltaren.xxt.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.BusinessAllList;
import cn.teltaren.xxt.bean.BusinessAllStudent;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.setting.business.BusinessExpandListActivity;
import cn.teltaren.xxt.ui.setting.business.BusinessNotOpenActivity;
import cn.teltaren.xxt.view.NoScrollExpandListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessExpandableAdapter extends BaseExpandableListAdapter implements IApiCallBack {

	/**
	 * Top-level entries. An entry with isGroup 1 is a header whose children come from
	 * getBusinessBeans; any other value makes it a single business whose data comes from
	 * getBusinessBean.
	 */
	private List<BusinessAllList> groups;
	private BusinessAllStudent student;
	Context context;
	int familyId;
	/**
	 * Role captured once when the adapter is built. requestBusinessOrder and
	 * OpenButtonClickListener read this snapshot, while the row labels query
	 * BaseApplication.getCurrentRole() each time.
	 */
	Role role;
	private NoScrollExpandListView listView;

	// Lets the separate listener classes reach the private helpers below.
	static void accessToggleGroup(BusinessExpandableAdapter adapter, int groupPosition) {
		adapter.toggleGroup(groupPosition);
	}

	static void accessRequestOpenBusiness(BusinessExpandableAdapter adapter, String businessCode) {
		adapter.requestOpenBusiness(businessCode);
	}

	public BusinessExpandableAdapter(Context context,
			List<BusinessAllList> groups, int familyId,
			BusinessAllStudent student, NoScrollExpandListView listView) {

		this.context = context;
		this.groups = groups;
		this.familyId = familyId;
		this.student = student;
		this.listView = listView;
		// Rounded corners of radius 20, memory and disk caching, and default_image while loading,
		// on failure and for an empty URI.
		displayOptions = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(20)).cacheOnDisc()
				.showImageOnFail(R.drawable.default_image)
				.showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.cacheInMemory().build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		role = BaseApplication.getCurrentRole();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every entry, group or single, must return a non-null list from getBusinessBeans; an
		// empty list gives a row with no children.
		return groups.get(groupPosition).getBusinessBeans().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return groups.get(groupPosition).getBusinessBeans().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public View getGroupView(int position, boolean groupStatus,
			View convertView, ViewGroup viewGroup) {

		GroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.business_wkt_item, null);
			holder = new GroupViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.notOpenLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_not_open);
			holder.appName = (TextView) convertView
					.findViewById(R.id.tv_app_name);
			holder.accountText = (TextView) convertView
					.findViewById(R.id.tv_acount);
			holder.introText = (TextView) convertView
					.findViewById(R.id.tv_introduce);
			holder.openButton = (Button) convertView.findViewById(R.id.but_open);
			holder.packageTag = (TextView) convertView.findViewById(R.id.tv_tc);
			holder.openTag = (TextView) convertView.findViewById(R.id.tv_open);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		final BusinessAllList group = groups.get(position);
		holder.appName.setText(group.getBusinessBean().getName());
		holder.accountText.setText(group.getBusinessBean().getPrice() + "元/月");
		holder.introText.setText(group.getBusinessBean().getDesc());
		// groupStatus is the expanded flag passed by the list: expanded rows offer "收起" (collapse)
		// and collapsed ones offer "展开" (expand).
		if (groupStatus){
			holder.openTag.setText("收起");
		}
		else
			holder.openTag.setText("展开");
		// Type 1 users open a business for the parent named in BusinessExpandListActivity,
		// matching the confirmation dialog text, so the button reads "协办开通" instead of "开通".
		if (BaseApplication.getCurrentRole().getUserType() == 1) {
			holder.openButton.setText("协办开通");
		} else {
			holder.openButton.setText("开通");
		}
		
		if (group.getBusinessBean().getIsPackage() == 1) {
			holder.packageTag.setVisibility(View.VISIBLE);
			// Cancelling the pending load stops an earlier displayImage call for this recycled
			// ImageView from later replacing the package icon set here.
			imageLoader.cancelDisplayTask(holder.icon);
			holder.icon.setImageDrawable(null);
			holder.icon.setBackgroundResource(R.drawable.business_tc_icon);
		}else {
			holder.packageTag.setVisibility(View.GONE);
			imageLoader.displayImage(group.getBusinessBean().getIcon(), holder.icon,
					displayOptions);
		}
		//判断是否是组    1是组   0不是组
		if (group.getIsGroup() == 1){
			// A group header is not opened itself, so it hides the open button and price and shows
			// the expand or collapse label instead.
			holder.openButton.setVisibility(View.GONE);
			holder.openTag.setVisibility(View.VISIBLE);
			holder.accountText.setVisibility(View.GONE);
		}
		else{
			// Both branches set every visibility they touch, because a recycled view may last have
			// shown the other kind of row.
			holder.openButton.setVisibility(View.VISIBLE);
			holder.openTag.setVisibility(View.GONE);
			//判断是否显示价格，如果价格是-1，不显示价格
			if (group.getBusinessBean().getPrice() < 0)
				holder.accountText.setVisibility(View.GONE);
			else
				holder.accountText.setVisibility(View.VISIBLE);
		}

		// Tapping the body of a single-business row opens its detail page through
		// GroupClickListener. On a group header the same tap toggles expansion through
		// GroupToggleListener.
		if(group.getIsGroup() != 1)
		{
			holder.notOpenLayout.setTag(position+"");
			holder.notOpenLayout.setOnClickListener(new GroupClickListener(this, group));
		}
		else{
			holder.notOpenLayout.setTag(position+"");
			holder.notOpenLayout.setOnClickListener(new GroupToggleListener(this, position));
		}
			

		holder.openButton.setTag(position+"");
		holder.openButton.setOnClickListener(new OpenButtonClickListener(this, group));
		
		return convertView;
	}
	
	/**
	 * Builds the confirmation text from the parent name and phone kept as static fields on
	 * BusinessExpandListActivity. Confirming runs ConfirmOpenListener with the given position
	 * value and the group.
	 */
	public void showOpenConfirmDialogForGroup(BusinessAllList group,int position)
	{
		String businessName = group.getBusinessBean().getName();
		String businessDesc = group.getBusinessBean().getDesc();
		String dialogMsg = "您将为"+BusinessExpandListActivity.parentName+"("+BusinessExpandListActivity.parentPhone+")" +
				"协办开通\"" + businessName + "\",\n";
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setMessage(dialogMsg+businessDesc);
		ab.setTitle("提示");
		ab.setNegativeButton("取消", new CancelGroupDialogListener(this));
		ab.setPositiveButton("去开通", new ConfirmOpenListener(this, position, group));
		ab.setCancelable(false);
		ab.create().show();
	}
	
	/**
	 * The whole BusinessAllList goes as the "bean" extra along with the parent name and phone, and
	 * the familyId argument is sent rather than the field.
	 */
	protected void openNotOpenPage(Context context, BusinessAllList group,
			int familyId) {
		Intent intent = new Intent(this.context, BusinessNotOpenActivity.class);
		intent.putExtra("bean", group);
		intent.putExtra("familyId", familyId);
		intent.putExtra("parentName",BusinessExpandListActivity.parentName);
		intent.putExtra("parentPhone",BusinessExpandListActivity.parentPhone);
		this.context.startActivity(intent);
	}
	
	public void showOpenConfirmDialogForName(String businessCode,String businessName,String businessDesc)
	{
		String dialogMsg = "您将为"+BusinessExpandListActivity.parentName+"("+BusinessExpandListActivity.parentPhone+")" +
				"协办开通\"" + businessName + "\",\n";
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setMessage(dialogMsg+businessDesc);
		ab.setTitle("提示");
		ab.setNegativeButton("取消", new CancelDialogListener(this));
		ab.setPositiveButton("去开通", new PositiveOpenListener(this, businessCode));
		ab.setCancelable(false);
		ab.create().show();
	}
	
	/**
	 * Shows a progress dialog that onGetResult closes when the server answers. It then asks AppApi
	 * to open businessCode for this adapter's familyId, with this adapter as the callback.
	 */
	private void requestOpenBusiness(String businessCode)
	{
		DialogUtil.showProgressDialog(context, "正在加载中...");
		AppApi.getInstance().setBusinessOpenForFamily(context,
				businessCode, 1, familyId, this);
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view,
			ViewGroup viewGroup) {

		ChildViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.business_wkt_child_item, null);
			// Child rows are indented with padding in pixels. It is set only on inflation, and
			// recycled child views keep it.
			view.setPadding(36, 0, 2, 0);
			holder = new ChildViewHolder();
			holder.notOpenLayout = (LinearLayout) view
					.findViewById(R.id.ll_not_open);
			holder.icon = (ImageView) view.findViewById(R.id.iv_img);
			holder.appName = (TextView) view.findViewById(R.id.tv_app_name);
			holder.accountText = (TextView) view.findViewById(R.id.tv_acount);
			holder.introText = (TextView) view.findViewById(R.id.tv_introduce);
			holder.openButton = (Button) view.findViewById(R.id.but_open);
			holder.packageTag = (TextView) view.findViewById(R.id.tv_tc);
			holder.openTag = (TextView) view.findViewById(R.id.tv_open);
			view.setTag(holder);
		} else {
			holder = (ChildViewHolder) view.getTag();
		}
		final BusinessAllList group = groups.get(groupPosition);
		holder.appName.setText(group.getBusinessBeans().get(childPosition).getName());
		//价格小于0时不显示价格
		if (group.getBusinessBean().getPrice() < 0)
			holder.accountText.setVisibility(View.GONE);
		else
		{
			holder.accountText.setVisibility(View.VISIBLE);
			holder.accountText.setText(group.getBusinessBeans().get(childPosition).getPrice()
					+ "元/月");
		}
		holder.introText.setText(group.getBusinessBeans().get(childPosition).getDesc());
		holder.openButton.setTextSize(14);
		if (BaseApplication.getCurrentRole().getUserType() == 1) {
			holder.openButton.setText("协办开通");
		} else {
			holder.openButton.setText("开通");
		}
		// Children of a package group keep an invisible open button, which still takes its space
		// so the row layout does not shift.
		if (group.getBusinessBean().getIsPackage() != 0) {
			holder.openButton.setVisibility(View.INVISIBLE);
		}else {
			holder.openButton.setVisibility(View.VISIBLE);
		}

		if (group.getBusinessBeans().get(childPosition).getIsPackage() == 1) {
			holder.packageTag.setVisibility(View.VISIBLE);
			imageLoader.cancelDisplayTask(holder.icon);
			holder.icon.setImageDrawable(null);
			holder.icon.setBackgroundResource(R.drawable.business_tc_icon);
		}else {
			holder.packageTag.setVisibility(View.GONE);
			imageLoader.displayImage(group.getBusinessBeans().get(childPosition).getIcon(),
					holder.icon, displayOptions);
		}
		
		// Body taps go to ChildClickListener, which opens the detail page for this child. The
		// button gets a BusinessOpenListener built from the same group and child index.
		holder.notOpenLayout.setTag(groupPosition+"");
		holder.notOpenLayout.setOnClickListener(new ChildClickListener(this, group, childPosition));
		holder.openButton.setTag(groupPosition+"");
		holder.openButton.setOnClickListener(new BusinessOpenListener(this, group, childPosition));

		return view;
	}

	public final class GroupViewHolder {
		LinearLayout notOpenLayout;
		ImageView icon;
		TextView appName;
		TextView accountText;
		TextView introText;
		Button openButton;
		TextView packageTag;
		TextView openTag;
	}

	public final class ChildViewHolder {
		LinearLayout notOpenLayout;
		ImageView icon;
		TextView appName;
		TextView accountText;
		TextView introText;
		Button openButton;
		TextView packageTag;
		TextView openTag;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * Field initializers run before the constructor body, so imageLoader is already set when the
	 * constructor calls init, even though it is declared down here.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		try {
			// Closing the progress dialog first makes every answer end the loading state,
			// including ignored or unparsable ones.
			DialogUtil.closeProgressDialog();
			if(!"50005".equals(cmd)){
				// A cmd of -1 means the service could not respond. Otherwise errorCode 0 shows the
				// server's own msg.
				if(json.getInt("cmd") != -1){
					if(errorCode == 0){
						ToastUtil.showToast(context, json.getString("msg"));
					}else{
						ToastUtil.showToast(context, "请求失败!");
					}
				}else{
					ToastUtil.showToast(context, "无法响应您请求的服务!");
				}
			}
		} catch (JSONException e) {
			// A response missing cmd or msg is only logged, and the user sees no message.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Acts as an accordion over every group: the tapped group flips its state and all others
	 * collapse. Example with three groups, group 0 open and a tap on 1: group 0 collapses, group 1
	 * expands and group 2 stays collapsed.
	 */
	private void toggleGroup(int groupPosition){
		int count = groups.size();
		for(int i=0;i<count;i++){
			if(i == groupPosition){
				boolean isExpand = listView.isGroupExpanded(i);
				if(isExpand){
					listView.collapseGroup(i);
				}else{
					listView.expandGroup(i);
				}
			}else{
				listView.collapseGroup(i);
			}
		}
	}
	
	/**
	 * Without a role captured at construction the first flag is true and SilentLoginCallback gets
	 * the reply; otherwise the flag is false and SilentCallback gets it. Both callbacks ignore the
	 * result.
	 */
	protected void requestBusinessOrder(String menuCode,String mobile,int studentId,String extra1,String extra2){
		if(role == null)
			StatApi.getInstance().reportEvent(context, true, 103, mobile, "1", menuCode, studentId, extra1, extra2,new SilentLoginCallback(this));
		else
			StatApi.getInstance().reportEvent(context, false, 103, mobile, "1", menuCode, studentId, extra1, extra2, new SilentCallback(this));
	}
}
