/*
 * Binds interest-circle entries (SquareBean) to list rows, reusing views through a ViewHolder.
 * Each getView call fills the name, member count, comment and like counts and a relative time, and
 * loads a rounded thumbnail. It turns bracketed emotion names in the content into inline images by
 * splitting the text into plain and emotion segments. The content is rewritten on the bean itself,
 * and the cancel button gets a FollowCancelListener carrying this adapter, the item and its
 * position.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.EmotionConstants;
import cn.teltaren.xxt.view.emoji;
import cn.teltaren.xxt.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InterestCircleAdapter extends ArrayAdapter{
	Context context;
	List<SquareBean> items;
	private LayoutInflater inflater;
	private int layoutResId;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Cached in memory and on disk; the 360 radius passed to RoundedBitmapDisplayer rounds the
	 * thumbnails.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(360))//设置圆角
	.build();

    public InterestCircleAdapter(Context context, int resource, List<SquareBean> objects)
    {
    	super(context, resource, objects);
    	this.context = context;
    	inflater = LayoutInflater.from(context);
    	this.items = objects;
    	this.layoutResId = resource;
    }

	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getSquare(position);
	}

	
	public SquareBean getSquare(int position){
    	return items.get(position);
    }
	
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its views looked up only once; recycled rows get the holder
		// back from the tag.
		if(convertView == null){
			convertView = inflater.inflate(layoutResId, null);
			viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.fj_interest_circle_listview_item_title);
            viewHolder.introduceView = (TextView)convertView.findViewById(R.id.fj_interest_circle_listview_item_introduce);
            viewHolder.numView = (TextView)convertView.findViewById(R.id.fj_interest_circle_listview_item_num);
            viewHolder.thumbView = (ImageView)convertView.findViewById(R.id.msg_list_image_senderthumb);
            viewHolder.timeView = (TextView)convertView.findViewById(R.id.fj_interest_circle_listview_item_time);
            viewHolder.commentsView = (TextView)convertView.findViewById(R.id.fj_interest_circle_listview_item_comments);
            viewHolder.zansView = (TextView)convertView.findViewById(R.id.fj_interest_circle_listview_item_zans);
            viewHolder.cancelView=(TextView)convertView.findViewById(R.id.txt_cancle_notice);
            convertView.setTag(viewHolder);
        }else //上面已经创建过了，就不需要重复创建了，直接取出来就OK了
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
		// The cancel label depends on the configured package name: that exact name shows the quit
		// label, any other name shows the unfollow label.
		if("cn.teltaren.xxt".equals(BaseApplication.getConfig().getPkName())){
			viewHolder.cancelView.setText("退出");
		}else{
			viewHolder.cancelView.setText("取消关注");
		}
		SquareBean item = getSquare(position);
		// A locally rounded default icon is set first so a recycled row does not keep another
		// item's thumbnail while the loader fetches this one.
		viewHolder.thumbView.setImageBitmap(ImageUtil.toRoundBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.interest_circle_icon)));
		imageLoader.displayImage(item.getThumb(), viewHolder.thumbView, displayOptions);
		viewHolder.titleView.setText(item.getName());
		
		if(!StringUtil.isEmpty(item.getContent())){
			for(int i=0;i<EmotionConstants.emotionNames.length;i++){
				if(item.getContent().contains("["+EmotionConstants.emotionNames[i]+"]")){
					// Rewrites each "[name]" as "<f" plus the matching code plus ">" and stores
					// the result back on the bean, so later binds of the same item find no
					// brackets left; emotionNames and emotionCodes must line up index by index.
					item.setContent(item.getContent().replaceAll("\\["+EmotionConstants.emotionNames[i]+"\\]", "<f"+EmotionConstants.emotionCodes[i]+">"));
				}
			}
		}
		
		if(item.getContent()!=null&&item.getContent().contains("<f")&&item.getContent().contains(">")){
			
			viewHolder.introduceView.setText("");
			
			List stringList=new ArrayList();
			List s=new ArrayList();
			String beginString=item.getContent();
			//判断字符中有几个表情字符
			int length;
			// Collects every "<f...>" token only to count them; the loop below runs once per
			// token.
			Matcher mc=Pattern.compile("<f[\\w]*>").matcher(item.getContent());
			while(mc.find()){
				s.add(mc.group());
		   }
			
			// Peels the content into segments: for "hi<f012>yo" the else branch adds "hi", then
			// "<f012>", and, since this is the last token, the trailing "yo". The slicing relies
			// on each token being exactly six characters long.
			for(int a=0;a<s.size();a++){
				if(beginString.startsWith("<f")){
					stringList.add(beginString.substring(0, 6));
					beginString=beginString.substring(6, beginString.length());
					//判断beginString剩下的字符中是否还有子串
					if(beginString.length()>0&&!beginString.startsWith("<f")){
						//表情字符后面跟有字符串
						//判断后面字符串中有没有表情子串
						if(beginString.contains("<f")&&beginString.contains(">")){
							//有表情子串
							 length=beginString.indexOf("<");
							// Text after a token stops at the next "<", leaving the next token at
							// the front for the next pass.
							stringList.add(beginString.substring(0, length));
							beginString=beginString.substring(length, beginString.length());
						}else{
							//无表情子串
							stringList.add(beginString);
						}
					}
					
				}else{
					//表情字符之前有字符串
					 length=beginString.indexOf("<");
					stringList.add(beginString.substring(0, length));
					//截取字符串后面的字符串
					beginString=beginString.substring(length, beginString.length());
					stringList.add(beginString.substring(0, 6));
					//截掉表情字符
					beginString=beginString.substring(6, beginString.length());
					if(a==s.size()-1&&beginString.length()>0){
						stringList.add(beginString);
					}
				}
				
			}
			
			ArrayList imageList=new ArrayList();
			for(int q=0;q<stringList.size();q++){
				imageList.add(null);
			}
			for(int i=0;i<stringList.size();i++){
				if(stringList.get(i).toString().startsWith("<f")){
					// Drops the angle brackets and keeps the three characters after the "f":
					// "<f012>" becomes "012", the code passed to emoji.getImg.
					String m=stringList.get(i).toString().replace("<", "").replace(">", "").substring(1,4);
					imageList.set(i,emoji.getImg(context, m));
				}
			}
			
			// Swaps each token for its image result and leaves plain text segments as they are;
			// all segments are then appended in order.
			for(int pp=0;pp<imageList.size();pp++){
				if(imageList.get(pp)!=null){
					stringList.set(pp,imageList.get(pp));
				}
			}
			
			for(int md=0;md<stringList.size();md++){
				viewHolder.introduceView.append((CharSequence)stringList.get(md));
			}
			
		}else{
			
			viewHolder.introduceView.setText(item.getContent());
		}
		
		viewHolder.numView.setText(item.getUsers() + "人");
		viewHolder.commentsView.setText("" + item.getCommentCount());
		viewHolder.zansView.setText("" + item.getLikeCount());
		// A dt of 0 means no timestamp, so the time field is cleared.
		if(0 == item.getDt()){
			viewHolder.timeView.setText(null);
		}else{
			String time = DateUtil.getModularizationDate(DateUtil.getDate(item.getDt()));
			viewHolder.timeView.setText(time);
		}
		viewHolder.cancelView.setOnClickListener(new FollowCancelListener(this, item, position));

		return convertView;
	}

	static class ViewHolder{
		TextView titleView;
		TextView introduceView;
		TextView numView;
		ImageView thumbView;
		TextView timeView;
		TextView commentsView;
		TextView zansView;
		TextView cancelView;
	}
}
