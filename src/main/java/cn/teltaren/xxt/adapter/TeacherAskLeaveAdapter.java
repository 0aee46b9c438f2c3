/*
 * List adapter for leave requests that also serves as the API callback for cancelling them.
 * getView binds each Ask4LeaveListBean to a holder-backed row and picks the visible buttons from
 * the leave's status, end time and phone number. It attaches a CallLeaveClickListener to the call
 * button and a DebouncedClickListener to the cancel label. cancelLeave shows a progress dialog and
 * sends a ClassApi request. onGetResult closes the dialog, shows a toast, and on success asks the
 * hosting activity to reload its first page.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.Ask4LeaveListBean;
import cn.teltaren.xxt.api.classes.ClassApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.TeacherHelpAskLeaveActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * <p>
 * 描述：老师请假数据列表适配器
 * <p>
 */
public class TeacherAskLeaveAdapter extends BaseAdapter implements
		IApiCallBack {
	private List<Ask4LeaveListBean> leaves = new ArrayList<Ask4LeaveListBean>();
	private LayoutInflater inflater;
	private int userId = BaseApplication.getCurrentRole().getUserId();
	long requestId;
	int position =0;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	private LeaveActionListener actionListener = null;
	Context context;
	TeacherHelpAskLeaveActivity activity;
	Ask4LeaveListBean currentBean;

	@Override
	public Object getItem(int position) {
		return getLeave(position);
	}
	/**
	 * Cached as the row tag so recycled rows skip the findViewById lookups.
	 */
	public static class LeaveViewHolder {
		TextView nameText; // 姓名
		TextView reasonText; // 理由
		TextView startTimeText; // 开始时间
		TextView endTimeText; // 结束时间
		TextView cancelText; // 取消
		Button callButton; // 电话
		Button disabledCallButton; // 电话 不能拨打
		ImageView cancelledImage;
		LinearLayout cancelLayout;
	}

	public static interface LeaveActionListener {
		public void onAction(View view, int index);
	}

	public TeacherAskLeaveAdapter(Context context, List<Ask4LeaveListBean> leaves) {
		this.context = context;
		// Throws ClassCastException unless the context is a TeacherHelpAskLeaveActivity; the
		// activity is needed to reload after a cancel.
		activity = (TeacherHelpAskLeaveActivity) context;
		BaseApplication.getCurrentRole();

		this.inflater = LayoutInflater.from(context);
		// A null list is replaced with an empty one, so getCount starts at 0.
		if (leaves == null)
			this.leaves = new ArrayList<Ask4LeaveListBean>();
		else
			this.leaves = leaves;
		
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.showImageOnFail(R.drawable.person_face_img)
				.showStubImage(R.drawable.person_face_img)
				.showImageForEmptyUri(R.drawable.person_face_img)
				.build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public void setPosition(int position){
		this.position = position;
	}
	
	
	/**
	 * The new list replaces the old one by reference; null is allowed, and then getCount returns 0
	 * and getLeave returns null.
	 */
	public void setLeaves(List<Ask4LeaveListBean> leaves) {
		this.leaves = null;
		this.leaves = leaves;
	}

	@Override
	public int getCount() {
		return leaves != null ? leaves.size() : 0;
	}

	public Ask4LeaveListBean getLeave(int position) {
		return leaves != null ? leaves.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final List<String> mPopList = new ArrayList<String>();
		Ask4LeaveListBean leave = getLeave(position);

		LeaveViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.teacher_help_ask_leave_item,
					null);
			viewHolder = new LeaveViewHolder();
			viewHolder.reasonText = (TextView) convertView
					.findViewById(R.id.teacher_help_ask_leave__reason);
			viewHolder.startTimeText = (TextView) convertView
					.findViewById(R.id.teacher_help_ask_leave_start_time);
			viewHolder.endTimeText = (TextView) convertView
					.findViewById(R.id.teacher_help_ask_leave_end_time);
			viewHolder.callButton = (Button) convertView
					.findViewById(R.id.teacher_help_ask_leave_call_btn);
			viewHolder.disabledCallButton = (Button) convertView
					.findViewById(R.id.teacher_help_ask_leave__diasble_call_btn);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.teacher_help_ask_leave__person_name);
			viewHolder.cancelledImage = (ImageView) convertView
					.findViewById(R.id.teacher_help_ask_leave_cancel_view);
			viewHolder.cancelText = (TextView) convertView
					.findViewById(R.id.teacher_help_ask_leave_cancle);
			viewHolder.cancelLayout = (LinearLayout) convertView
					.findViewById(R.id.teacher_help_ask_leave_cancle_layout);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LeaveViewHolder) convertView.getTag();
			
		}
		// 超过请假的结束时间，隐藏取消按钮
		boolean isExtend = false;
		// isExtend is true when the parsed end time is below DateUtil.getCurrentTime(): an end of
		// 1000 against a current 2000 counts as past. A non-numeric end is swallowed here and
		// leaves it false, but getEnddt is parsed again below with no catch.
		try {
			if(leaves!=null)
				isExtend = Long.valueOf(leaves
						.get(position).getEnddt()) < DateUtil.getCurrentTime();
		} catch (NumberFormatException e1) {
		}

		// Status 3 or a past end time hides the cancel area and shows the disabled call button;
		// status 3 also shows the cancelled image, while a past end alone hides it.
		if ((leaves!=null&&3 == leaves.get(position).getStatus())
				|| isExtend) {
			// 隐藏取消按钮,显示电话不可拨打的样式
			viewHolder.cancelLayout.setVisibility(View.GONE);
			if((leaves!=null&&3 == leaves.get(position).getStatus())){
				viewHolder.callButton.setVisibility(View.GONE);
				viewHolder.disabledCallButton.setVisibility(View.VISIBLE);
				viewHolder.cancelledImage.setVisibility(View.VISIBLE);
			}else{
				viewHolder.disabledCallButton.setVisibility(View.VISIBLE);
				viewHolder.callButton.setVisibility(View.GONE);
				viewHolder.cancelledImage.setVisibility(View.GONE);
			}
		} else {
			// 显示取消按钮
			// 判断是否有电话，如果没有电话，隐藏图标，显示电话不可拨打的按钮
			if (StringUtil.isEmpty(leave.getPhone())
					|| (leave.getPhone()).length() != 11) {
				viewHolder.disabledCallButton.setVisibility(View.VISIBLE);
				viewHolder.callButton.setVisibility(View.GONE);
			} else {
				viewHolder.callButton.setVisibility(View.VISIBLE);
				viewHolder.disabledCallButton.setVisibility(View.GONE);
			}
			viewHolder.cancelLayout.setVisibility(View.VISIBLE);
			viewHolder.cancelledImage.setVisibility(View.GONE);
		}
		// 未超过结束时间时，设置拨打电话功能
		if (!isExtend && viewHolder.callButton.getId() == R.id.teacher_help_ask_leave_call_btn) {
			viewHolder.callButton
					.setOnClickListener(new CallLeaveClickListener(this, leave));
		}
		viewHolder.nameText.setText(leave.getName());
		// Start and end strings are parsed as longs without a catch, so a non-numeric value throws
		// out of getView.
		String startTimeSlot = DateUtil.getMillisecondFormatDateTo24(Long
				.parseLong(leave.getStartdt()));
		String endTimeSlot = DateUtil.getMillisecondFormatDateTo24(Long.parseLong(leave
				.getEnddt()));
		viewHolder.startTimeText.setText(startTimeSlot);
		viewHolder.endTimeText.setText(endTimeSlot);
		viewHolder.reasonText.setText(leave.getContent());
		// 取消请假
		viewHolder.cancelText.setOnClickListener(new DebouncedClickListener(this, position));

		return convertView;
	}
	
	
	

	/**
	 * 取消请假
	 * @param position
	 */
	final void cancelLeave(final int position) {
		// The dialog is closed in onGetResult; making it cancelable lets the user dismiss it
		// before a response arrives.
		DialogUtil.showProgressDialog(context, "正在取消请假，请稍候...");
		DialogUtil.setDialogCancelable(true);
		// Sends the id of the leave at this position in the current list, with this adapter as the
		// callback, so the response arrives in onGetResult.
		ClassApi.getInstance().requestClassById(context, this,
				leaves.get(position).getId());
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		DialogUtil.closeProgressDialog();
		// errorCode 1 shows the network-error toast; other codes go on, but only errorCode 0 with
		// a cmd other than -1 is handled.
		if (errorCode != 1) {
			try {
				if (json != null) {
					if (json.getInt("cmd") != -1) {
						if (errorCode == 0) {
							switch (json.getInt("cmd")) {
							// Only cmd 100126 is handled: state 1 counts as success and any other
							// state as failure, and a non-empty msg replaces the default toast
							// text in both cases.
							case 100126:
								String resultInfo = "";
								// When state is absent, no toast is shown, although the dialog has
								// already been closed.
								if (!json.isNull("state")) {
									resultInfo = !json.isNull("msg") ? json
											.getString("msg") : "";
									if (!json.isNull("state")) {
										if (json.getInt("state") == 1) {
											if (resultInfo != null
													&& !resultInfo.equals("")) {
												ToastUtil.showToast(context,
														resultInfo);
											} else {
												ToastUtil.showToast(context,
														"请假成功");
											}
											// 重新获取第一页数据
											activity.reloadFirstPage();

										} else {
											if (resultInfo != null
													&& !resultInfo.equals("")) {
												ToastUtil.showToast(context,
														resultInfo);
											} else {
												ToastUtil.showToast(context,
														"请假失败");
											}
										}
									}
								}
								break;
							default:
								break;
							}

						}
					}
				}
			} catch (Exception e) {
			}

		} else {
			ToastUtil.showToast(context, "网络连接出错，请重试...");
		}
	}

	public void setActionListener(LeaveActionListener actionListener) {
		this.actionListener = actionListener;
	}

}
