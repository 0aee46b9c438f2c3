/*
 * Binds leave requests into rows whose visible parts depend on each request's status code, and
 * sends a cancel request when a row's cancel button is clicked. The click goes through
 * LeaveCancelClickListener to cancelLeave, which shows a progress dialog and calls ClassApi with
 * this adapter as the callback. onGetResult then closes the dialog and, on success, asks the
 * hosting activity to refresh. The context passed in must be a
 * ParentAttendanceManagementlActivity, because the constructor casts it to that type.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.Ask4LeaveListBean;
import cn.teltaren.xxt.event.leave.LeaveEventConstants;
import cn.teltaren.xxt.api.classes.ClassApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.ParentAttendanceManagementlActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LeaveListAdapter extends BaseAdapter implements IApiCallBack {
    private Context context;
    private List<Ask4LeaveListBean> leaves = new ArrayList<Ask4LeaveListBean>();
    Ask4LeaveListBean leave;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    private OnItemClickListener itemClickListener = null;

    private long lastId;
    /**
     * Read once, when the adapter is built, from whichever role is current at that moment.
     */
    private int userId = BaseApplication.getCurrentRole().getUserId();
    private LayoutInflater inflater;

    ParentAttendanceManagementlActivity activity;
    int checkedPosition = 0;

    public LeaveListAdapter(Context context, List<Ask4LeaveListBean> leaves) {
        this.context = context;
        BaseApplication.getCurrentRole();
        // Throws ClassCastException if the context is any other kind of object; the cast activity
        // is what onGetResult refreshes after a successful cancel.
        activity = (ParentAttendanceManagementlActivity) context;
        inflater = LayoutInflater.from(context);
        // A null list is replaced with an empty one so that getCount returns 0 and getLeave does
        // not dereference null.
        if (leaves == null) {
            this.leaves = new ArrayList<Ask4LeaveListBean>();
        } else {
            this.leaves = leaves;
        }
        // Avatar options: person_face_img is shown while an image loads, when loading fails, and
        // when the URI is empty, and loaded images are cached in memory and on disc.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc()
                .showImageOnFail(R.drawable.person_face_img)
                .showStubImage(R.drawable.person_face_img)
                .showImageForEmptyUri(R.drawable.person_face_img)
                .build();
        // Initializes the process-wide ImageLoader singleton with the default configuration built
        // from this context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }


    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
     * change. Passing null is allowed, and getCount then reports 0.
     */
    public void setLeaves(List<Ask4LeaveListBean> leaves) {
        this.leaves = null;
        this.leaves = leaves;
    }

    @Override
    public int getCount() {
        return leaves != null ? leaves.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getLeave(position);
    }

    public Ask4LeaveListBean getLeave(int position) {
        return leaves != null ? leaves.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable once the list is replaced.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        List<Object> sortedLeaves = new ArrayList<Object>();
        Ask4LeaveListBean leave = getLeave(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.parent_ask_leave_item, null);
            holder = new ViewHolder();
            holder.reason = (TextView) convertView.findViewById(R.id.ask_leave_reason);
            holder.startTime = (TextView) convertView.findViewById(R.id.start_time);
            holder.endTime = (TextView) convertView.findViewById(R.id.end_time);
            holder.personName = (TextView) convertView.findViewById(R.id.ask_leave_person_name);
            holder.cancelButton = (TextView) convertView.findViewById(R.id.parent_ask_leave_cancle);
            holder.checkedIcon = (ImageView) convertView.findViewById(R.id.image_checked);
            holder.uncheckedStatus = (TextView) convertView.findViewById(R.id.ask_leave_unchecked);
            holder.cancelLayout = (LinearLayout) convertView.findViewById(R.id.parent_ask_leave_cancle_layout);
            holder.callButton = (Button) convertView.findViewById(R.id.parent_leave_call_btn);
            holder.passStatusLayout = (LinearLayout) convertView.findViewById(R.id.ask_leave_pass_status_layout);
            holder.helpTeacherLayout = (LinearLayout) convertView.findViewById(R.id.ask_leave_help_teacher_layout);
            holder.helpTeacher = (TextView) convertView.findViewById(R.id.ask_leave_help_teacher);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.personName.setText(leave.getName());

        // Start and end are millisecond timestamps held as strings. Long.parseLong throws
        // NumberFormatException on a non-numeric value, and nothing here catches it.
        String sd = DateUtil.getMillisecondFormatDataAndTime(Long.parseLong(leave.getStartdt()));
        String ed = DateUtil.getMillisecondFormatDataAndTime(Long.parseLong(leave.getEnddt()));
        holder.startTime.setText(sd);
        holder.endTime.setText(ed);
        holder.reason.setText(leave.getContent());
        // A new listener is attached on every bind so that a recycled row cancels the request it
        // currently shows, not the one it was first created for.
        holder.cancelButton.setOnClickListener(new LeaveCancelClickListener(this, position));
        // Status 0 and 2 have their own branches below; every other code shows the text from
        // LeaveEventConstants. Each branch sets the visibility of the layouts itself because
        // recycled rows keep the state of their previous row.
        if ((leave.getStatus() != 0) && (leave.getStatus() != 2)) {
            holder.cancelLayout.setVisibility(View.GONE);
            holder.helpTeacherLayout.setVisibility(View.GONE);
            holder.passStatusLayout.setVisibility(View.VISIBLE);
            holder.callButton.setVisibility(View.GONE);

            holder.uncheckedStatus.setText(LeaveEventConstants.getStatusText(leave.getStatus()));
            // Text colour by code: 1 uses the theme colour, 5 green, 6 red, and any other code
            // light gray. For example, status 6 shows its text in red.
            if (leave
                    .getStatus() == 1) {
                holder.uncheckedStatus.setTextColor(context.getResources().getColor(R.color.app_theme_color1));
            } else if (leave.getStatus() == 5) {
                holder.uncheckedStatus.setTextColor(Color.GREEN);
            } else if (leave.getStatus() == 6) {
                holder.uncheckedStatus.setTextColor(Color.RED);
            } else {
                holder.uncheckedStatus.setTextColor(Color.LTGRAY);
            }
        } else if (leave.getStatus() == 2) {
            holder.passStatusLayout.setVisibility(View.GONE);
            holder.cancelLayout.setVisibility(View.GONE);
            holder.helpTeacherLayout.setVisibility(View.VISIBLE);
            holder.helpTeacher.setText(leave.getAgent());
            if (!StringUtil.isEmpty(leave.getPhone()) && leave.getPhone().length() == 11) {
                holder.callButton.setVisibility(View.GONE);
            } else {
                holder.callButton.setVisibility(View.GONE);
            }
        } else if (leave.getStatus() == 0) {
            holder.passStatusLayout.setVisibility(View.VISIBLE);
            holder.callButton.setVisibility(View.GONE);
            holder.cancelLayout.setVisibility(View.VISIBLE);
            holder.checkedIcon.setVisibility(View.GONE);
            holder.uncheckedStatus.setVisibility(View.VISIBLE);
            holder.helpTeacherLayout.setVisibility(View.GONE);
            holder.uncheckedStatus.setText("未查看");
            holder.uncheckedStatus.setTextColor(Color.RED);
        }

        return convertView;
    }

    /**
     * The position must still index the current list, because it is read when the click happens
     * and not when the row was bound. The dialog can be dismissed by the user, but the request is
     * still sent, and the reply arrives in onGetResult.
     */
    final void cancelLeave(int position) {
        DialogUtil.showProgressDialog(context, "正在取消请假，请稍候...");
        DialogUtil.setDialogCancelable(true);

        ClassApi.getInstance().requestClassById(context, this, leaves.get(position).getId());
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // The dialog is closed first for every reply, whether it is an error or a success.
        DialogUtil.closeProgressDialog();
        // errorCode 1 is a connection error. Otherwise only errorCode 0 with cmd 100126 is handled:
        // state 1 refreshes the activity, anything else toasts the server msg or a generic text.
        // JSON errors are swallowed.
        if (errorCode != 1) {
            try {
                if ((json != null) && (json.getInt("cmd") != -1) && (errorCode == 0) && (json.getInt("cmd") == 100126)) {
                    if (json.getInt("state") == 1) {
                        activity.refresh();
                    } else {
                        if (!json.isNull("msg")) {
                            ToastUtil.showToast(context, json.getString("msg"));
                        } else {
                            ToastUtil.showToast(context, "网络请求失败，请重试...");
                        }
                    }
                }
            } catch (Exception exception) {
            }
        } else {
            ToastUtil.showToast(context, "网络连接出错，请重试...");
        }
    }

    /**
     * Holds each row's view references; it is stored as the row's tag and reused whenever the row
     * is recycled.
     */
    public static class ViewHolder {
        TextView personName;
        TextView reason;
        TextView cancelButton;
        TextView startTime;
        TextView endTime;
        Button callButton;
        TextView uncheckedStatus; // 是否已经被查看
        LinearLayout passStatusLayout;
        LinearLayout helpTeacherLayout;
        TextView helpTeacher; //帮忙请假老师
        ImageView checkedIcon;

        LinearLayout cancelLayout;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
