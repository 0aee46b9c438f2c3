/*
 * Opens the picture pager on the tapped image. All file paths are copied in list order into
 * image_urls, and the captured position goes in as image_index. The activity starts for a result
 * with request code 103, and the adapter's context must be an Activity for the cast.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class ImagePreviewClickListener implements View.OnClickListener {
    final HomeworkDymicImageAdapter owner;
    final int position;
    
    ImagePreviewClickListener(HomeworkDymicImageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        String [] list = new String[owner.images.size()];
    	int i=0;
    	for(Image mi : owner.images){
    		list[i++]=mi.getFilePath();
    	}
    	Bundle bundle =  new Bundle();
    	bundle.putInt("image_index", position);
    	bundle.putStringArray("image_urls", list);
    	ActivityLauncher.startActivityForResultWithExtras((Activity) owner.context,
    			ActivityNames.picturePagerActivity,103,bundle);
    }
}
