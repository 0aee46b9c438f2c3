/*
 * Binds GDParentAttendanceBean records to rows of an attendance list, reusing each inflated row
 * through a ViewHolder kept in the view's tag. A row can show a student photo loaded by Universal
 * Image Loader, a temperature with a fever or normal label, a status label from getStatusText, and
 * either a formatted time or that label in the date slot. getView picks one of two branches per
 * row from the thumb and temperature. displayMode, which defaults to 0 and is set by
 * setDisplayMode, decides whether the status goes into a colored badge or into the type text.
 * setAttendances replaces the data with a copy and refreshes the list.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.GDParentAttendanceBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

public class AttendanceAdapter extends BaseAdapter {

	/**
	 * Never null after construction or setAttendances. The constructor keeps the caller's list
	 * itself, while setAttendances stores a shallow copy.
	 */
	private List<GDParentAttendanceBean> attendances ;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Caches images in memory and on disc, and shows person_face_img while loading, on failure and
	 * for an empty URI.
	 */
	private DisplayImageOptions imageOptions;
	private int layoutType;
	private ImageLoader imageLoader;
	private int currentUserId;
	/**
	 * 1 shows statusView as a colored badge; any other value hides it and writes the status label
	 * into typeView instead.
	 */
	int displayMode;
	
	public AttendanceAdapter(Context context, List<GDParentAttendanceBean> attendances){
		
		// layoutType is set for each row: 1 for an item with a thumb and no temperature,
		// which uses the photo-only branch, otherwise 0.
		this.layoutType = 0;
		this.displayMode = 0;
		
		this.attendances = new ArrayList<GDParentAttendanceBean>();
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// Calls getUserId on the result of getCurrentRole, so a current role must be set before
		// this adapter is built.
		currentUserId = BaseApplication.getCurrentRole().getUserId();
		BaseApplication.getCurrentRole();

		inflater = LayoutInflater.from(context);

		// Turns a null list into an empty one, so getCount returns 0 instead of throwing.
		if(attendances == null) {
			this.attendances = new ArrayList<GDParentAttendanceBean>();
		}else {
			this.attendances = attendances;
		}
		
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.showImageOnFail(R.drawable.person_face_img)
				.showStubImage(R.drawable.person_face_img)
				.showImageForEmptyUri(R.drawable.person_face_img)
				.build();
		// Initialises the shared ImageLoader singleton with a default configuration before any
		// getView call uses displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}
	
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}
	
	/**
	 * Takes a shallow copy, so later changes to the caller's list do not reach the adapter.
	 * notifyDataSetChanged makes the list redraw its rows.
	 */
	public void setAttendances(List<GDParentAttendanceBean> list){
		attendances = null;
		if(list == null){
			attendances = new ArrayList<GDParentAttendanceBean>();
		}else{
			attendances = new ArrayList<GDParentAttendanceBean>(list);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return attendances!=null?attendances.size(): 0;
	}
	
	@Override
	public Object getItem(int position) {
		return getAttendance(position);
	}
	
	public GDParentAttendanceBean getAttendance(int position) {
		// Returns null only for an empty list; an index outside a non-empty list still throws from
		// List.get. getView dereferences the result without a check, so it relies on being asked
		// only for positions below getCount.
		return (attendances!=null&&attendances.size()>0)?attendances.get(position):null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		GDParentAttendanceBean item = getAttendance(position);
		// Inflates and looks up child views only when there is no recycled row; otherwise the
		// cached holder is read back from the tag.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.gd_parent_attendance_detail_linearlayout, null);
			holder = new ViewHolder();
			holder.dateView = (TextView) convertView.findViewById(R.id.gd_attendance_date);
			holder.temperatureView = (TextView) convertView.findViewById(R.id.gd_attendance_temperature);
			holder.statusView = (TextView) convertView.findViewById(R.id.gd_attendance_text_2);

			holder.temperatureTextView = (TextView) convertView.findViewById(R.id.gd_attendance_temperature_text_2);
			holder.studentImageView = (CircleImageView) convertView.findViewById(R.id.gd_attendance_student_image);
			holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.gd_attendance_frameLayout);
			holder.childLayout = (LinearLayout) convertView.findViewById(R.id.gd_attendance_child_linearLayout);
			holder.typeView = (TextView) convertView.findViewById(R.id.gd_attendance_text_1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		layoutType = (item.getThumb() !=null && item.getTemperature() <= 0.0) ? 1 : 0;
		if (layoutType == 0) {
			// The photo is shown only for a non-empty, valid URL. Otherwise it is hidden, so a
			// recycled row does not keep the previous row's photo.
			if (!StringUtil.isEmpty(item.getThumb()) &&UIUtil.isValidUrl(item.getThumb())) {
				holder.studentImageView.setVisibility(View.VISIBLE);
				holder.frameLayout.setVisibility(View.VISIBLE);
				imageLoader.displayImage(item.getThumb(), holder.studentImageView, imageOptions);
			}else {
				if (holder.studentImageView != null) {
					holder.studentImageView.setVisibility(View.GONE);
				}
				if (holder.frameLayout != null) {
					holder.frameLayout.setVisibility(View.GONE);
				}
			}
			// The whole temperature block is skipped when the layout has no temperatureTextView.
			if(holder.temperatureTextView != null) {
				// Three bands: 0 or below hides the temperature views. Above 37.5, for example
				// 38.2, shows "38.2℃" with the fever label on red. From just above 0 up to 37.5
				// inclusive, for example 36.6, shows the normal label on green.
				if (item.getTemperature() <= 0.0) {
					holder.temperatureTextView.setVisibility(View.GONE);
					holder.temperatureView.setVisibility(View.GONE);
					if(holder.childLayout != null) {
						holder.childLayout.setVisibility(View.GONE);
					}
				}else if (item.getTemperature() > 37.5) {
					holder.temperatureView.setVisibility(View.VISIBLE);
					holder.temperatureTextView.setVisibility(View.VISIBLE);
					if(holder.childLayout != null) {
						holder.childLayout.setVisibility(View.VISIBLE);
					}
					holder.temperatureView.setText(item.getTemperature() + "℃");
					holder.temperatureTextView.setText("发烧");
					holder.temperatureTextView.setBackgroundResource(R.drawable.public_light_red_color_btn);
				}else if (item.getTemperature() > 0.0 && item.getTemperature() <= 37.5) {
					holder.temperatureView.setVisibility(View.VISIBLE);
					holder.temperatureTextView.setVisibility(View.VISIBLE);
					if(holder.childLayout != null) {
						holder.childLayout.setVisibility(View.VISIBLE);
					}
					holder.temperatureView.setText(item.getTemperature() + "℃");
					holder.temperatureTextView.setText("体温正常");
					holder.temperatureTextView.setBackgroundResource(R.drawable.public_light_green_color_btn);
				}
			}


			if (holder.statusView != null) {
				if(1 == displayMode) {
					holder.statusView.setVisibility(View.VISIBLE);
					if(item.getTemperature() <= 0.0 && !UIUtil.isValidUrl(item.getThumb())) {
						holder.dateView.setText(getStatusText(item.getType()));
					}
					holder.statusView.setText(getStatusText(item.getType()));
					// Only type 0 gets the green badge; every other type is red, including the
					// school and dorm entry and exit types 7 to 10.
					if (item.getType()!=0) {
						holder.statusView.setBackgroundResource(R.drawable.public_light_red_color_btn);
					} else {
						holder.statusView.setBackgroundResource(R.drawable.public_light_green_color_btn);
					}
				} else {
					holder.statusView.setVisibility(View.GONE);
					holder.typeView.setText(getStatusText(item.getType()));
				}
			}
			// Runs after the status block, so it decides what dateView finally shows. A non-zero
			// time is formatted by DateUtil.getAttendanceTime, but types 3 to 6 replace it with
			// the status label. A time of 0 always shows the label; for example, type 4 with any
			// time shows the sick-leave label.
			if (holder.dateView != null) {
				if(item.getTime() != 0) {
					String date = DateUtil.getAttendanceTime(item.getTime());
					holder.dateView.setText(date);
					if (item.getType() >= 3 &&item.getType() <= 6) {
						holder.dateView.setText(getStatusText(item.getType()));
					}
				} else {
					holder.dateView.setText(getStatusText(item.getType()));
				}
			}  
		}else {
			// Photo-only branch. It repeats branch 0 without the temperature block and always
			// hides childLayout. studentImageView, frameLayout and childLayout are used without
			// null checks here, so the layout must contain them.
			if (!StringUtil.isEmpty(item.getThumb()) &&UIUtil.isValidUrl(item.getThumb())) {
				holder.studentImageView.setVisibility(View.VISIBLE);
				holder.frameLayout.setVisibility(View.VISIBLE);
				imageLoader.displayImage(item.getThumb(), holder.studentImageView, imageOptions);
			}else {
				holder.studentImageView.setVisibility(View.GONE);
				holder.frameLayout.setVisibility(View.GONE);
			}
			holder.childLayout.setVisibility(View.GONE);
			if (holder.statusView != null) {
				if(1 == displayMode) {
					if(item.getTemperature() <= 0.0 && !UIUtil.isValidUrl(item.getThumb())) {
						holder.dateView.setText(getStatusText(item.getType()));
					}
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setText(getStatusText(item.getType()));
					if (item.getType()!=0) {
						holder.statusView.setBackgroundResource(R.drawable.public_light_red_color_btn);
					}else{
						holder.statusView.setBackgroundResource(R.drawable.public_light_green_color_btn);
					}
				} else {
					holder.statusView.setVisibility(View.GONE);
					holder.typeView.setText(getStatusText(item.getType()));
				}
			}
			if (holder.dateView != null) {
				if(item.getTime() != 0) {
					String date = DateUtil.getAttendanceTime(item.getTime());
					holder.dateView.setText(date);
					if (item.getType() >= 3 &&item.getType() <= 6) {
						holder.dateView.setText(getStatusText(item.getType()));
					}
				} else {
					holder.dateView.setText(getStatusText(item.getType()));
				}
			}
		}
		return convertView;
	}
	
	/**
	 * 根据类型获取状态
	 */
	private String getStatusText(int type) {
		// Maps types 0 to 10 to labels. Any other value, such as -1 or 11, keeps the default
		// "unknown" label.
		String statusText = "未知";
		switch (type) {
		case 0:
			statusText = "正常";
			break;
		case 1:
			statusText = "迟到";
			break;
		case 2:
			statusText = "早退";
			break;
		case 3:
			statusText = "未打卡";
			break;
		case 4:
			statusText = "病假";
			break;	
		case 5:
			statusText = "事假";
			break;	
		case 6:
			statusText = "旷课";
			break;
		case 7:
			statusText = "进入学校";
			break;
		case 8:
			statusText = "进入宿舍";
			break;		
		case 9:
			statusText = "离开宿舍";
			break;
		case 10:
			statusText = "离开学校";
			break;
		}
		return statusText;
	}

	/**
	 * Child views of one inflated row; a field is null when the layout lacks that id, which is why
	 * branch 0 checks most of them.
	 */
	public static class ViewHolder {
		TextView statusView;
		TextView temperatureTextView;
		TextView dateView;
		TextView temperatureView;
		CircleImageView studentImageView;
		LinearLayout childLayout;
		FrameLayout frameLayout;
		TextView typeView;
	}
}
