/*
 * Supplies a list view with praise entries, one row per entry showing an avatar, a name and a
 * time. When the list is empty, notifyDataSetChanged adds a single placeholder bean with user id
 * -99999, and getView turns that lone placeholder into an empty view. Once real entries exist, the
 * placeholder is taken out and needsPlaceholder is set, which makes getView inflate each row anew.
 * Callers must go through notifyDataSetChanged after changing the list for this handling to take
 * effect.
 */
package cn.teltaren.xxt.adapter.gz.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.homeschool.CirclePraiseBean;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

/**
 * 点赞列表
 */
public class CirclePraiseAdapter extends ArrayAdapter<CirclePraiseBean> {

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 数据源
	 */
	private List<CirclePraiseBean> praises;

	/**
	 * item样式
	 */
	private int layoutRes;

	/**
	 * 加载器
	 */
	private LayoutInflater inflater;

	/**
	 * 占位数据
	 */
	private CirclePraiseBean placeholderBean;

	/**
	 * 占位标识
	 */
	private boolean needsPlaceholder;

	public CirclePraiseAdapter(Context context, int res, List<CirclePraiseBean> praises) {
		super(context, res, praises);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.praises = praises;
		this.layoutRes = res;
		this.placeholderBean = new CirclePraiseBean();
		// The id -99999 marks the placeholder, and both getView and notifyDataSetChanged test for
		// the id rather than for this object.
		this.placeholderBean.setUserId(-99999);

		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.showImageOnFail(R.drawable.person_face_img)
				.showStubImage(R.drawable.person_face_img)
				.showImageForEmptyUri(R.drawable.person_face_img).build();
	}

	@Override
	public void notifyDataSetChanged() {
		// Trace: [] gets the placeholder added, giving a count of 1; [placeholder] is left alone;
		// [placeholder, A] has the placeholder removed, leaving [A] with needsPlaceholder set to
		// true.
		this.needsPlaceholder = false;
		if (praises == null) {
			praises = new ArrayList<CirclePraiseBean>();
		}
		if (praises.size() == 0) {
			praises.add(placeholderBean);
		} else if (praises.size() == 1 && praises.get(0).getUserId() == -99999) {
		} else {
			// remove matches by equals and does nothing when the placeholder is absent, so a list
			// of only real entries passes through unchanged.
			praises.remove(placeholderBean);
			this.needsPlaceholder = true;
		}
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return praises.size();
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup arg2) {

		if (praises != null && praises.size() == 1
				&& praises.get(0).getUserId() == -99999) {
			// 只有占位数据时显示空视图
			convertView = UIUtil.createEmptyView(context, null);

		} else {
			// Dropping convertView means a recycled view, possibly the empty view from the
			// placeholder state, is never reused as a praise row.
			if (this.needsPlaceholder) {
				convertView = null;
			}

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.gz_school_circle_praise_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.avatarView = (CircleImageView) convertView
						.findViewById(R.id.iv_img);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CirclePraiseBean item = praises.get(position);
			if (item != null) {
				// An empty thumbnail URL shows a fixed icon. Otherwise the image loader fetches
				// the thumbnail with displayOptions, which show the default face image while
				// loading and on failure.
				if (!StringUtil.isEmpty(item.getUserThumb())) {
					imageLoader.displayImage(item.getUserThumb(), holder.avatarView, displayOptions);
					
				} else {
					holder.avatarView
							.setImageResource(R.drawable.interest_circle_icon);
				}
				holder.nameView.setText(item.getUserName());
				holder.timeView.setText(DateUtil.getModularizationDateForMsgNotice2(item.getDt()));
			}
		}

		return convertView;
	}

	/**
	 * item的UI
	 */
	public final class ViewHolder {
		TextView nameView;
		CircleImageView avatarView;
		TextView timeView;
	}
	
	/**
	 * Imageloader
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private DisplayImageOptions displayOptions;
}
