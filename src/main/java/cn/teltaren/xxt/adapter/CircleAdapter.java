/*
 * Binds CircleItem rows for a list of circles, using the image loader and item access inherited
 * from BaseListAdapter. Each row shows a circle icon, name, latest reply title, combined post and
 * reply count, member count and up to five member avatars. Items of type 4 swap the normal layout
 * for a "more circles" layout, whose visibility also depends on a "url" value read from a private
 * SharedPreferences file. Display options for icons and avatars come from ImageUtil and are fixed
 * when the adapter is built.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.CircleItem;
import cn.teltaren.xxt.bean.User;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子适配器
 */
public class CircleAdapter extends BaseListAdapter<CircleItem>{

	private Context context;
	private LayoutInflater inflater;
	private SharedPreferences prefs;
	private DisplayImageOptions options;
	private DisplayImageOptions avatarOptions;
	
	public CircleAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = ImageUtil.getDisplayImageOptions();
		avatarOptions = ImageUtil.getAvatarDisplayImageOptions();
		// The shared image loader is initialised here with a default configuration before any
		// getView call uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
		prefs = context.getSharedPreferences("quanzirul.xml", Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleItemHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.circle_item, null);
			holder = new CircleItemHolder();
			holder.generalLayout = (RelativeLayout)convertView.findViewById(R.id.circle_general_layout);
			holder.moreCircleLayout = (RelativeLayout)convertView.findViewById(R.id.circle_more_circle_layout);
			holder.icon = (ImageView)convertView.findViewById(R.id.image_icon);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.desc = (TextView)convertView.findViewById(R.id.desc);
			holder.commentNum = (TextView)convertView.findViewById(R.id.comment_num);
			holder.userIconLayout = (LinearLayout)convertView.findViewById(R.id.user_icon_layout);
			holder.userCount = (TextView)convertView.findViewById(R.id.user_count);
			holder.userOne = (CircleImageView)convertView.findViewById(R.id.user_one);
			holder.userTwo = (CircleImageView)convertView.findViewById(R.id.user_two);
			holder.userThree = (CircleImageView)convertView.findViewById(R.id.user_three);
			holder.userFour = (CircleImageView)convertView.findViewById(R.id.user_four);
			holder.userFive = (CircleImageView)convertView.findViewById(R.id.user_five);
			holder.userViews = new ArrayList<CircleImageView>();
			holder.userViews.add(holder.userOne);
			holder.userViews.add(holder.userTwo);
			holder.userViews.add(holder.userThree);
			holder.userViews.add(holder.userFour);
			holder.userViews.add(holder.userFive);
			convertView.setTag(holder);
		}else{
			holder = (CircleItemHolder)convertView.getTag();
		}
		CircleItem circle = getItem(position);
		// Type 4 rows show only the "more circles" layout, and that layout is hidden again when a
		// non-empty "url" is stored, so such a row can end up showing neither layout.
		if(circle.getType() == 4){
			holder.generalLayout.setVisibility(View.GONE);
			holder.moreCircleLayout.setVisibility(View.VISIBLE);
			
			String url = prefs.getString("url", "");
			
			if(!StringUtil.isEmpty(url)){
				holder.moreCircleLayout.setVisibility(View.GONE);
			}
			
			LogUtil.showLog("URL",url);
		}else{
			// Setting both visibilities on each bind resets a recycled row that last showed a type
			// 4 item.
			holder.generalLayout.setVisibility(View.VISIBLE);
			holder.moreCircleLayout.setVisibility(View.GONE);
		}
		
		// An image URL of exactly "1" means no image, and the row gets the built-in circle icon
		// instead of a load.
		if(circle.getImageUrl().equals("1")){
			// 没有图片
			holder.icon.setImageResource(R.drawable.class_circle_icon);
		}else{
			imageLoader.displayImage(circle.getImageUrl(), holder.icon, options);
		}
		holder.name.setText(circle.getCircleName());
		holder.desc.setText(circle.getNewReplayTitle());
		// Posts and replies are summed before conversion, e.g. 3 posts and 7 replies show "10"
		// rather than "37".
		holder.commentNum.setText((circle.getPostCount()+circle.getReplayCount())+"");
		holder.userCount.setText(circle.getUserCount()+"");
		List<User> users = circle.getUsers();
		int count = 0;
		if(users != null && users.size() > 0){
			// At most five avatars are loaded, one per holder slot; e.g. eight users fill slots 0
			// to 4.
			count = users.size() > 5 ? 5 : users.size();
			for(int i = 0 ; i < count ; i++){
				String imageUrl = users.get(i).getImageUrl();
				imageLoader.displayImage(imageUrl, holder.userViews.get(i), avatarOptions);
			}
		}
		// Slots past the loaded count have their pending loads cancelled and their image cleared,
		// so a recycled row does not show avatars from another circle; with two users slots 2 to 4
		// are cleared, and with none all five are.
		for(int i = count ; i < holder.userViews.size() ; i++){
			imageLoader.cancelDisplayTask(holder.userViews.get(i));
			holder.userViews.get(i).setImageDrawable(null);
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Caches the views of one row; userViews holds the five avatar views in display order so
	 * avatars can be filled by index.
	 */
	static class CircleItemHolder{
		RelativeLayout generalLayout;
		RelativeLayout moreCircleLayout;
		ImageView icon;
		TextView name;
		TextView desc;
		TextView commentNum;
		LinearLayout userIconLayout;
		TextView userCount;
		CircleImageView userOne;
		CircleImageView userTwo;
		CircleImageView userThree;
		CircleImageView userFour;
		CircleImageView userFive;
		List<CircleImageView> userViews;
	}

}
