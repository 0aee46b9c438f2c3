/*
 * Binds news comment rows: the user name, an avatar loaded through Volley, a formatted date, and
 * comment text in which <f...> emoticon tags become images. renderComment splits the text into
 * plain runs and six-character tags, maps each tag to an image through emoji.getImg, and appends
 * the pieces to the TextView in order.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.NewsCommentsItemBean;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.emoji;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsCommentsAdapter extends BaseListAdapter<NewsCommentsItemBean>{

	private Context context;
	private ImageLoader imageLoader= RequestManager.getImageLoader();
	public NewsCommentsAdapter(Context context,List<NewsCommentsItemBean> items){
		this.context=context;
	}
	
	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		NewsCommentsItemBean bean=getItem(position);
		View mView=null;
		if(convertView==null){
			mView=LayoutInflater.from(context).inflate(R.layout.xiaoyuan_news_comments_item, null);
		}else{
			mView=convertView;
		}
		TextView mUserName=(TextView) mView.findViewById(R.id.news_comments_item_name_id);
		TextView mContent=(TextView) mView.findViewById(R.id.news_comments_item_content_id);
		TextView mDateTxt=(TextView) mView.findViewById(R.id.news_comments_item_date_id);
		CircleImageView mUserImage=(CircleImageView)mView.findViewById(R.id.news_comments_item_image_id);
		renderComment(bean.getComment(), mContent);
		mUserName.setText(bean.getUserName());
		// getDt() must be a numeric string, or parseLong throws NumberFormatException.
		mDateTxt.setText(DateUtil.getModularizationDate(DateUtil.getDate(Long.parseLong(bean.getDt()))));
		// A null URL clears the avatar, so a recycled row does not show an earlier user's picture.
		if(!StringUtil.isEmpty(bean.getUserThumb())&&UIUtil.isValidUrl(bean.getUserThumb())){
			mUserImage.setImageUrl(bean.getUserThumb(), imageLoader);
		}else{
			mUserImage.setImageUrl(null, imageLoader);
		}
		return mView;
	}
	
	 /**渲染评论表情转化图片**/
    private void renderComment(String comment, TextView text){
    	// The tag path runs only when the text contains both "<f" and ">". Otherwise the audio and
    	// image placeholders are blanked and the text is set as is. A null comment sets nothing.
    	if (comment != null && comment.contains("<f") && comment.contains(">")) {
    		text.setText("");
    		// old keeps the unmodified text. Tags are found in old, but the split works on
    		// comment, where the placeholders have become spaces.
    		String old = comment;
    		comment = comment.replace("[音频]", " ");
    		comment = comment.replace("[图片]", " ");
    		List<Object> contantList=new ArrayList<Object>();
    		List<String> emojiList=new ArrayList<String>();
    		// The matches only count the tags; the loop below runs once for each tag found.
    		Pattern p = Pattern.compile("<f[\\w]*>");
    		Matcher matcher= p.matcher(old);
    		while(matcher.find()){
    			emojiList.add(matcher.group());
    		}
    		// Example: "<f001>yo" gives one pass. The text starts with a tag, so "<f001>" is taken
    		// and "yo" is left; "yo" has no later tag, so it is added as the last run.
    		for(int i=0;i<emojiList.size();i++){
    			if(comment.startsWith("<f")){
	    			// Each tag is taken as exactly six characters, so a tag like "<f001>" is cut
	    			// out whole.
	    			contantList.add(comment.substring(0, 6));
	    			comment=comment.substring(6,comment.length());
	    			if(comment.length()>0&&!comment.startsWith("<f")){
	    				if(comment.contains("<f")&&comment.contains(">")){
		    				// Text up to the next tag becomes its own run, and comment is advanced
		    				// to that tag for the next pass.
		    				contantList.add(comment.substring(0,comment.indexOf("<")));
		    				comment=comment.substring(comment.indexOf("<"),comment.length());
	    				}else{
	    					contantList.add(comment);
	    				}
	    			}
    			}else{
	    			contantList.add(comment.substring(0,comment.indexOf("<")));
	    			comment=comment.substring(comment.indexOf("<"),comment.length());
	    			contantList.add(comment.substring(0, 6));
	    			comment=comment.substring(6,comment.length());
    			}
    		}
    		// Parallel list of the same length as contantList, holding an image only at tag
    		// positions.
    		List<Object> cartoonsList=new ArrayList<Object>();
    		for(int j=0;j<contantList.size();j++){
    			cartoonsList.add(null);
    		}
    		for(int k=0;k<contantList.size();k++){
    			if(contantList.get(k).toString().startsWith("<f")){
    				// Strips the brackets and the leading f, so "<f001>" gives the key "001".
    				String cartoon=contantList.get(k).toString().replace("<", "").replace(">", "").substring(1,4);
    				cartoonsList.set(k, emoji.getImg(context, cartoon));
    			}
    			LogUtil.showLog("mesitem","-------->"+contantList.get(k).toString());
    		}
    		for(int l=0;l<cartoonsList.size();l++){
    			if(cartoonsList.get(l)!=null){
    				// Tag strings are swapped for their images. A tag for which emoji.getImg
    				// returns null stays as literal text.
    				contantList.set(l, cartoonsList.get(l));
    			}
    		}
    		for(int m=0;m<contantList.size();m++){
    			// Each piece is cast to CharSequence, so emoji.getImg must return a CharSequence.
    			text.append( (CharSequence) contantList.get(m));
    		}
    		int length=old.length();
    		// When the original text ends with ">", a space is appended after the last piece.
    		if((old.substring(length-1, length)).equalsIgnoreCase(">")){
    			text.append(" ");
    		}
    	} else {
    		if (comment != null) {
	    		comment = comment.replace("[音频]", " ");
	    		comment = comment.replace("[图片]", " "); 	

    			text.setText(comment);
    		}
    	}
    }
	
	@Override
	public long getItemId(int position) {
		// Position is used as the id.
		return position;
	}

}
