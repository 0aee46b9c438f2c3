/*
 * Binds leave requests to approval list rows in three display modes, and receives both the audit
 * API result and EventBus leave events. getView fills each recycled row, picks the call button by
 * phone number length, and attaches new listener objects that hold this adapter. showConfirmDialog
 * and submitLeaveAudit are package-visible helpers. submitLeaveAudit passes this adapter as the
 * API callback. onGetResult closes the progress dialog, and on success it clears pendingPosition
 * and asks the RefreshCallback to reload.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.classes.ClassApi;
import cn.teltaren.xxt.event.leave.LeaveEvent;
import cn.teltaren.xxt.event.leave.LeaveEventConstants;
import cn.teltaren.xxt.bean.Ask4LeaveListBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 请假审批列表Adapter
 * 
 */
public class LeaveAdapter extends BaseAdapter implements IApiCallBack {
	private List<Ask4LeaveListBean> leaves = new ArrayList<Ask4LeaveListBean>();
	private LayoutInflater inflater;
	/**
	 * mode 0 is the default list, and MODE_SELECT adds the check boxes.
	 */
	public static final int MODE_HISTORY = 1;
	private static final int MODE_SELECT = 2;
	/**
	 * Both products are computed in int and then widened; 1000 * 60 * 60 * 24 = 86,400,000 still
	 * fits in an int.
	 */
	private static final long HOUR_MILLIS = 1000 * 60 * 60;
	private static final long DAY_MILLIS = 1000 * 60 * 60 * 24;
	private int userId = BaseApplication.getCurrentRole().getUserId();
	private long lastClickTime;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	/**
	 * Holds 0, MODE_HISTORY or MODE_SELECT; any other value skips both mode branches in getView.
	 */
	int mode = 0;
	/**
	 * Set back to -1 after a successful audit in onGetResult.
	 */
	int pendingPosition = -1;
	Context context;

	private RefreshCallback callback = null;

	@Override
	public Object getItem(int position) {
		return getLeave(position);
	}

	Ask4LeaveListBean currentLeave;

	public LeaveAdapter(Context context, List<Ask4LeaveListBean> leaves) {
		this.context = context;
		BaseApplication.getCurrentRole();
		inflater = LayoutInflater.from(context);
		if (leaves == null) {
			this.leaves = new ArrayList<Ask4LeaveListBean>();
		} else {
			this.leaves = leaves;
		}
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc()
				.showImageOnFail(R.drawable.person_face_img)
				.showStubImage(R.drawable.person_face_img)
				.showImageForEmptyUri(R.drawable.person_face_img).build();
		// Initialises the shared loader singleton with the default configuration for this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		// Registering with the default EventBus at construction makes the bus keep a reference to
		// this adapter and call its onEvent methods for each posted LeaveEvent until it is
		// unregistered.
		EventBus.getDefault().register(this);
	}

	public void setMode(int mode){
		this.mode = mode;
	}


	/**
	 * Copies the given list, so later changes to the caller's list do not reach the rows, and
	 * notifies the view at once; null gives an empty list.
	 */
	public void setLeaves(List<Ask4LeaveListBean> leaves) {
		this.leaves = null;
		if (leaves == null) {
			this.leaves = new ArrayList<Ask4LeaveListBean>();
		} else {
			this.leaves = new ArrayList<Ask4LeaveListBean>(leaves);
			for (int i = 0; i < this.leaves.size(); i++) {
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return leaves != null ? leaves.size() : 0;
	}

	
	/**
	 * Returns null when the list is empty; a position outside a non-empty list still throws from
	 * List.get.
	 */
	public Ask4LeaveListBean getLeave(int position) {
		return leaves != null && leaves.size() > 0 ? leaves.get(position) : null;
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LeaveViewHolder vh = null;
		ArrayList<Ask4LeaveListBean> selectLeaveBeans = new ArrayList<Ask4LeaveListBean>();
		final Ask4LeaveListBean leave = getLeave(position);
		if (convertView == null) {
			// A new row is inflated only when there is no view to recycle, and its holder is
			// stored in the view tag for later binds.
			convertView = inflater.inflate(R.layout.teacher_ask_leave_info_unchecked_item, null);
			vh = new LeaveViewHolder();
			// 保存每个item的信息到holder
			vh.avatar = (CircleImageView) convertView.findViewById(R.id.unchecked_image);
			vh.leaveContentView = (TextView) convertView.findViewById(R.id.leave_content);
			vh.applyTimeView = (TextView) convertView.findViewById(R.id.apply_time);
			vh.durationView = (TextView) convertView.findViewById(R.id.duration);
			vh.leaveDaysView= (TextView) convertView.findViewById(R.id.leave_count_day);
			vh.userNameView= (TextView) convertView.findViewById(R.id.user_name);
			vh.classNameView=(TextView)convertView.findViewById(R.id.class_name);
			vh.rejectButton= (TextView) convertView.findViewById(R.id.reject_leave_btn);
			vh.handlerLayout =(LinearLayout)convertView.findViewById(R.id.handler_leave_btn_layout);
			vh.checkLayout  =(RelativeLayout)convertView.findViewById(R.id.check_leave_layout);
			vh.rejectLayout  =(RelativeLayout)convertView.findViewById(R.id.reject_leave_layout);
			vh.selectBox = (CheckBox)convertView.findViewById(R.id.ask_leave_select);
			vh.rejectBox = (CheckBox)convertView.findViewById(R.id.ask_leave_reject);

			vh.checkButton= (TextView) convertView.findViewById(R.id.check_leave_btn);
			// The leave id tag is set only when the view is created.
			vh.checkButton.setTag(leave.getId());
			vh.leaveStatusView= (TextView) convertView.findViewById(R.id.leave_status);
			convertView.setTag(vh);
		} else {
			vh = (LeaveViewHolder) convertView.getTag();
			// A recycled row starts with both check boxes cleared, and the call button used by its
			// previous item is hidden, because a different button may be chosen below.
			resetCheckBoxes(vh);
			vh.callButton.setVisibility(View.GONE);
		}
		// Which phone button is used, and its phone-number tag, is decided on every bind. An
		// 11-character number picks the call button.
		if (!StringUtil.isEmpty(leave.getPhone())&&leave.getPhone().length()==11) {
			vh.callButton = (Button) convertView.findViewById(R.id.phone_call_btn);
			vh.callButton.setTag(leave.getPhone());
		}else{
			vh.callButton = (Button) convertView.findViewById(R.id.phone_diasble_call_btn);
		}
		// The chosen button is shown here; history mode hides it again just below.
		vh.callButton.setVisibility(View.VISIBLE);
		// 显示的数据进行填充
		if (MODE_HISTORY == mode) {
			// 历史数据下，审批住宿布局，拨打电话布局都应该隐藏
			vh.checkButton.setVisibility(View.GONE);
			vh.callButton.setVisibility(View.GONE);
			vh.rejectButton.setVisibility(View.GONE);
			vh.handlerLayout.setVisibility(View.GONE);
			vh.leaveStatusView.setVisibility(View.VISIBLE);
			vh.leaveStatusView.setText(LeaveEventConstants.getStatusText(leave.getStatus()));
			// Status 0 uses the theme colour, 5 green, 6 red and any other status light gray; the
			// text itself comes from LeaveEventConstants.
			if (leave.getStatus() == 0) {
				
				vh.leaveStatusView.setTextColor(context.getResources()
						.getColor(R.color.app_theme_color1));
			} else if (leave.getStatus() == 5) {
				vh.leaveStatusView.setTextColor(Color.GREEN);
			} else if (leave.getStatus() == 6) {
				vh.leaveStatusView.setTextColor(Color.RED);
			} else {
				vh.leaveStatusView.setTextColor(Color.LTGRAY);
			}
		} else if(mode == 0 || MODE_SELECT == mode){
			if(MODE_SELECT == mode){
				vh.selectBox.setVisibility(View.VISIBLE);
				vh.rejectBox.setVisibility(View.VISIBLE);
			}else{
				vh.selectBox.setVisibility(View.GONE);
				vh.rejectBox.setVisibility(View.GONE);
			}

			// isCheck 0 clears both boxes, 1 checks only the select box and 2 only the reject box;
			// any other value keeps the state set earlier in this bind or by the layout.
			if(leave.getIsCheck() == 0){
				vh.selectBox.setChecked(false);
				vh.rejectBox.setChecked(false);
			}else if(1 == leave.getIsCheck()){
				vh.selectBox.setChecked(true);
				vh.rejectBox.setChecked(false);
			}else if(2 == leave.getIsCheck()){
				vh.selectBox.setChecked(false);
				vh.rejectBox.setChecked(true);
			}
		}
		// Listeners are created anew on each bind with the current leave and position, so a
		// recycled row never acts on the item it showed before.
		vh.callButton.setOnClickListener(new PhoneCallClickListener(this, leave));
		vh.checkLayout.setOnClickListener(new ApproveLeaveClickListener(this, leave, position));
		vh.rejectLayout.setOnClickListener(new RejectLeaveClickListener(this, leave, position));
		vh.selectBox.setOnClickListener(new SelectLeaveClickListener(this, leave,position));
		vh.rejectBox.setOnClickListener(new LeaveRejectClickListener(this, leave,position));
		vh.classNameView.setText(leave.getClassName());
		vh.userNameView.setText(leave.getName());
		// Start, end and application times are millisecond timestamp strings parsed with
		// Long.parseLong; a non-numeric value throws NumberFormatException out of getView.
		String timeRange = DateUtil.getMillisecondFormatDataAndTime(Long.parseLong(leave.getStartdt()))+" 至  "+DateUtil.getMillisecondFormatDataAndTime(Long.parseLong(leave.getEnddt()));
	    vh.durationView.setText(timeRange);
		String dt = leave.getDt();
		vh.applyTimeView.setText(DateUtil.getMillisecondFormatDataAndTime(Long.parseLong(dt)));
		vh.leaveContentView.setText(leave.getContent());
		// Without a non-empty, valid URL the loader gets null, which shows the empty-URI face
		// image set in displayOptions.
		if (!StringUtil.isEmpty(leave.getThumb()) && UIUtil.isValidUrl(leave.getThumb())) {
			imageLoader.displayImage(leave.getThumb(), vh.avatar,
					displayOptions);
		} else {
			imageLoader.displayImage(null, vh.avatar, displayOptions);
		}

		return convertView;
	}


	/**
	 * Holds a row's views; callButton is replaced on each bind by whichever of the two phone
	 * buttons the current phone number selects.
	 */
	public static class LeaveViewHolder {
		CircleImageView avatar;
		TextView userNameView;
		TextView classNameView;
		TextView leaveContentView;
		TextView applyTimeView;
		TextView durationView;
		TextView leaveDaysView;
		TextView leaveStatusView;
		Button callButton;//电话按钮
		TextView checkButton;
		TextView rejectButton;
		RelativeLayout checkLayout;
		RelativeLayout rejectLayout;
		LinearLayout handlerLayout;
		CheckBox selectBox;
		CheckBox rejectBox;
	}
	
    /**
     * Shows a custom two-button dialog with a scrollable message. Cancel goes to
     * DismissClickListener, and confirm goes to OptionClickListener with the row position; both
     * are given the dialog.
     */
    void showConfirmDialog(String message, int position) {
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        // show() runs before setContentView because AlertDialog installs its own content when
        // first shown, which would replace the custom layout.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.public_exit_dialog);
        TextView contentTxt = (TextView) window.findViewById(R.id.public_exit_content);
        TextView cancleTxt = (TextView) window.findViewById(R.id.public_exit_cancle);
        TextView exitTxt = (TextView) window.findViewById(R.id.public_exit_submit);
        contentTxt.setText(message);
        cancleTxt.setText("取消");
        exitTxt.setText("确定");
        contentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancleTxt.setOnClickListener(new DismissClickListener(this, dlg));
        exitTxt.setOnClickListener(new OptionClickListener(this, position, dlg));
    }
	
	/**
	 * handleOption 1 shows the confirming message and any other value the rejecting one; the
	 * progress dialog stays up until onGetResult closes it.
	 */
	void submitLeaveAudit(int position,int handleOption){//审核请假
		if (1==handleOption) {
			DialogUtil.showProgressDialog(context,"正在确认请假，请稍候...");
		}
		else{
			DialogUtil.showProgressDialog(context,"正在拒绝请假，请稍候...");
		}
		DialogUtil.setDialogCancelable(true);
		// The position, as a string, and the option are sent with this adapter as the result
		// callback.
		ClassApi.getInstance().deleteClass(context, this, String.valueOf(position), handleOption);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Closed first, so every outcome, including the early return, removes the progress dialog.
		DialogUtil.closeProgressDialog();
		try {
			// errorCode 1 ends silently, with no toast.
			if (errorCode == 1) {
				return;
			}
			// A missing json or a cmd of -1 counts as a network error; a json without cmd makes
			// getInt throw JSONException, which is handled below.
			if (json == null || json.getInt("cmd") == -1) {
				ToastUtil.showToast(context, "网络连接出错，请重试...");
			} else {
				// Only errorCode 0 with cmd 100125 is handled; any other combination just closes
				// the dialog and shows nothing.
				if (errorCode == 0
						&& json.getInt("cmd") == 100125) {
					if (!json.isNull("state")) {
						// The list is refreshed only if setCallback has been called.
						if (json.getInt("state") == 1) {
							pendingPosition = -1;
							if (callback != null) {
								callback.onRefresh();
							}

							Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
						} else {
                            // A failed state shows the server's msg when present, else a generic
                            // request-failed toast.
                            if (!json.isNull("msg")) {
                                ToastUtil.showToast(context, json.getString("msg"));
                            } else {
                                ToastUtil.showToast(context, "网络请求失败，请重试...");
                            }
						}
					} else {
						ToastUtil.showToast(context, "操作失败，请重试...");
					}
				}
			}
		} catch (Exception e) {
			// Any exception from reading the json is logged and reported as a failed operation.
			LogUtil.showLog("LeaveAdapter", "onGetResult: " + e);
			ToastUtil.showToast(context, "操作失败，请重试...");
		}
	}

	/**
	 * Clears both boxes before a recycled row is rebound; getView then sets them from isCheck.
	 */
	protected void resetCheckBoxes(LeaveViewHolder holder) {
		holder.selectBox.setChecked(false);
		holder.rejectBox.setChecked(false);
	}

	public void setCallback(RefreshCallback callback){
		this.callback = callback;
	}

	/**
	 * EventBus calls this on the posting thread for each LeaveEvent; it does nothing.
	 */
	public void onEvent(LeaveEvent leaveEvet){

	}

	/**
	 * EventBus calls this on the main thread for each LeaveEvent; it only writes a log line.
	 */
	public void onEventMainThread(LeaveEvent leaveEvet){
		LogUtil.showLog("czq", "adapter rec msg");
	}

    /**
     * Called from onGetResult after an audit succeeds, when a callback has been set.
     */
    public interface RefreshCallback{
        void onRefresh();
    }
}
