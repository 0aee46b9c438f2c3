/*
 * Shows circle entries (SquareBean) with avatar, name, description, member count and a join/leave
 * or follow/unfollow button. Each bind attaches a FollowClickListener holding the bean and its
 * position. FollowResultCallback later edits squareList at that position and calls
 * notifyDataSetChanged, so the row is rebound with the new label and count.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import cn.teltaren.xxt.R;

/**
 * 圈子列表的适配器
 *
 */
public class CircleListAdapter extends ArrayAdapter<SquareBean> {
	
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	Context context;
	/**
	 * The list passed to the ArrayAdapter constructor; getView reads rows from it by position and
	 * callbacks change its entries in place.
	 */
	List<SquareBean> squareList;
	private int layoutResId;

	public CircleListAdapter(Context context, int layoutResId, List<SquareBean> list) {
		super(context, layoutResId, list);
		this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.squareList=list;
        this.layoutResId=layoutResId;
        // A Volley ImageLoader from RequestManager, handed to the avatar view of every row.
        this.imageLoader= RequestManager.getImageLoader();

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		CircleViewHolder holder = null;
		// A recycled row keeps its holder in the tag; every field is rebound below, including a
		// fresh listener, so nothing from the previous item remains.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new CircleViewHolder();
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.more_circle_list_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.fj_more_circle_listview_item_title);
			holder.numView=(TextView)convertView.findViewById(R.id.fj_more_circle_listview_item_num);
			holder.introView	=(TextView)convertView.findViewById(R.id.fj_more_circle_listview_item_introduce);
			holder.actionButton=(Button)convertView.findViewById(R.id.fj_more_circle_listview_item_btn);
			convertView.setTag(holder);
		} else {
			holder = (CircleViewHolder) convertView.getTag();
		}




		SquareBean bean = squareList.get(position);

		// The avatar is loaded only for a non-empty, valid URL; otherwise it is cleared.
		if (!StringUtil.isEmpty(bean.getThumb())&&UIUtil.isValidUrl(bean.getThumb())) {

            holder.avatarView.setImageUrl(bean.getThumb(),imageLoader);
        } else {
            holder.avatarView.setImageUrl(null,imageLoader);
        }

		holder.titleView.setText(bean.getName());
		holder.introView.setText(bean.getDesc());
		// The member count gets the 人 suffix, so 12 shows as "12人".
		holder.numView.setText(bean.getUsers()+"人");
		// A following flag of 1 shows the leave or unfollow label, otherwise the join or follow
		// label. The package name cn.teltaren.xxt selects join/leave wording; other packages get
		// follow/unfollow.
		if (bean.getFollowing()==1){
			if ("cn.teltaren.xxt".equals(BaseApplication.getConfig().getPkName())) {
				holder.actionButton.setText("退出");
			} else {
				holder.actionButton.setText("取消关注");
			}
		}else {
			if ("cn.teltaren.xxt".equals(BaseApplication.getConfig().getPkName())) {
				holder.actionButton.setText("加入");
			} else {
				holder.actionButton.setText("关注");
			}
		}
		holder.actionButton.setTag(position+"");
		// The listener captures this position; FollowResultCallback later edits squareList at that
		// index.
		holder.actionButton.setOnClickListener(new FollowClickListener(this,bean,position));

		return convertView;
	}

	/**
	 * Child views found once per inflated row and stored in its tag.
	 */
	public final class CircleViewHolder {
		CircleImageView avatarView;
		TextView titleView;
		TextView numView;
		TextView introView;
		Button actionButton;
	}


}
