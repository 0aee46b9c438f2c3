/*
 * Lists squares with an image, a name, a member count and a content count, using a layout chosen
 * by mode. The mode also decides whether the label and the follow button show. For modes 2 and 3,
 * each bind attaches a FollowClickListener, whose callbacks update the bean and then call
 * notifyDataSetChanged. Only at mode 3 or above is a placeholder bean with id -99999 added to an
 * empty list, and getView shows it as an empty view. The package-visible fields context, squares,
 * handler, followHandler and parentView are read by those listener classes.
 */
package cn.teltaren.xxt.adapter.gz.circle;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.util.UIUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

public class SquareAdapter extends ArrayAdapter<SquareBean> {
	/**上下文
	 * */
	Context context;
	/**数据源
	 * */
	List<SquareBean> squares;
	/**
	 * Layout/样式布局
	 * */
	private int layoutRes;
	/**
	 * LayoutInflater加载器
	 * */
	private LayoutInflater inflater;
	/**
	 * 加载器
	 * */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 图片显示配置器
	 * */
	private DisplayImageOptions displayOptions;
	
	/**
	 * When set, follow results go here as a Message whose what is 1 or 0 and whose obj is the
	 * bean, instead of going to followHandler. A successful follow then also removes the bean from
	 * squares.
	 */
	Handler handler;
	/**
	 *空广场 
	 * */
	private SquareBean placeholderBean;
	
	/**
	 *空广场标识 
	 * */
	private boolean needsPlaceholder;
	
	/**
	 * Stays 0 until setMode is called. Both notifyDataSetChanged and getView read it, so set it
	 * before the first refresh.
	 */
	private int mode;
	Handler followHandler;
	
	View parentView;
	/**
	 *设置显示提示的父view
	 * */
	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	public SquareAdapter(Context context,int res, List<SquareBean> squares) {
		super(context,res,squares);
		// Created with no looper argument, so it is bound to the looper of the thread that builds
		// the adapter.
		followHandler = new FollowHandler(this);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.squares = squares;
		this.layoutRes = res;
		this.placeholderBean = new SquareBean();
		// -99999 is the marker id that notifyDataSetChanged and getView test for.
		this.placeholderBean.setId(-99999);
		
	}

	public void setHandler(Handler handler){
		this.handler = handler;
	}
	
	@Override
	public int getCount() {
		return this.squares.size();
	}
	
	/**
	 * 设置界面类型,（样式由MODE参数确定）
	 * 0：学校样式，显示标签
	 * 1：不显示关注按钮
	 * 2：显示关注按钮，不包含空页面
	 * 3：显示关注按钮，包含空页面
	 * */
	public void setMode(int mode) {
		
		this.mode = mode;
	}
	
	/**获取当前界面的类型
	 * */
	public int getMode(){
		return this.mode;
	}
	
	@Override
	public void notifyDataSetChanged() {
		this.needsPlaceholder = false;
		if (squares == null) {
			squares = new ArrayList<SquareBean>();
		}
		// Below mode 3 an empty list stays empty and getCount returns 0. Trace at mode 3: []
		// becomes [placeholder], and [placeholder, A] becomes [A] with needsPlaceholder set to
		// true.
		if(this.mode>=3){
			if (squares.size() == 0) {
				squares.add(placeholderBean);
			} else if (squares.size() == 1 && squares.get(0).getId() == -99999) {
			} else {
				squares.remove(placeholderBean);
				this.needsPlaceholder = true;
			}
		}
		
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(this.mode>=3&&this.squares != null && this.squares.size() == 1 && this.squares.get(0).getId() == -99999){
			// 只有空广场时显示空视图
			convertView = UIUtil.createEmptyView(context, null);
		}else{
			// needsPlaceholder is set on every refresh while real squares are shown at mode 3 or
			// above. In that state no row view is recycled, so no view from the empty state is
			// reused.
			if(this.needsPlaceholder){
				convertView = null;
			}
			SquareViewHolder holder = null;
			if (convertView == null) {
				// Mode 0 uses the school row layout and every other mode uses the common one. A
				// recycled view keeps whichever layout it was inflated with.
				if(this.mode==0){
					convertView = this.inflater.inflate(R.layout.gz_school_circle_item_school, null);
				}else{
					convertView = this.inflater.inflate(R.layout.gz_school_circle_item, null);
				}
	            holder = new SquareViewHolder();
	            holder.nameView = (TextView) convertView.findViewById(R.id.gz_more_circle_listview_item_introduce);
	            holder.imageView = (ImageView) convertView.findViewById(R.id.gz_home_circle_list_image);
	            holder.personNumView = (TextView) convertView.findViewById(R.id.gz_school_circle_person_number);
	            holder.commentNumView = (TextView) convertView.findViewById(R.id.gz_school_circle_comment_number);
	            holder.labelView = (ImageView)convertView.findViewById(R.id.but_shoole_circle_lable);
	            holder.followButton = (Button) convertView.findViewById(R.id.gz_home_circle_listview_item_btn);
	            convertView.setTag(holder);
	        }else{
	            holder = (SquareViewHolder) convertView.getTag();
	        }
			
			SquareBean bean = this.squares.get(position);
			if(bean!=null){
				// The options are rebuilt on each bind from the target image view, with the circle
				// icon given as the default image.
				displayOptions = ImageUtil.getRoundedDisplayerOptions(context,holder.imageView,R.drawable.interest_circle_icon);
				imageLoader.displayImage(bean.getThumb(), holder.imageView, displayOptions);
				holder.nameView.setText(bean.getName());
				holder.personNumView.setText(""+bean.getUsers());
				holder.commentNumView.setText(""+bean.getContents());
				if(this.mode==0){
					holder.labelView.setVisibility(View.VISIBLE);
					holder.followButton.setVisibility(View.GONE);
				}else if(this.mode==1){
					holder.labelView.setVisibility(View.GONE);
					holder.followButton.setVisibility(View.GONE);
				}else if(this.mode==2){
					holder.labelView.setVisibility(View.GONE);
					holder.followButton.setVisibility(View.VISIBLE);
				}else if(this.mode==3){
					holder.labelView.setVisibility(View.GONE);
					holder.followButton.setVisibility(View.VISIBLE);
				}
			
				// Modes above 3 get the placeholder handling, but this code applies neither
				// visibility changes nor a follow listener to them.
				if(this.mode==2 || this.mode==3){
					if(bean.getFollowing()==1){
						holder.followButton.setText(R.string.cancelFollow);
						holder.followButton.setBackgroundResource(R.drawable.deep_gray_color_public_btn);
					}else{
						holder.followButton.setText(R.string.follow);
						holder.followButton.setBackgroundResource(R.drawable.theme_color_public_btn);
					}
					// A new listener is attached on each bind and captures the current bean, so a
					// recycled button acts on the row it now shows.
					holder.followButton.setOnClickListener(new  FollowClickListener(this, bean, position));
				}
			}
		}
		
		return convertView;
	}
	
	/**
	 * 封装广场的UI
	 * 
	 */
	public final class SquareViewHolder {
		/**
		 *广场名称
		 **/
		TextView nameView;
		/**
		 * 广场图片
		 **/
		ImageView imageView;
		/**
		 * 广场人数
		 **/
		TextView personNumView;
		/**
		 * 广场动态
		 **/
		TextView commentNumView;
		
		ImageView labelView;
		
		Button followButton;
	}
}
