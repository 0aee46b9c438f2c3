/*
 * Opens the image pager for a grid tap. It passes every image's file path in list order as
 * image_urls and the tapped position as image_index. The adapter's context must be an Activity for
 * the cast.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.view.View;

import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class ImageClickListener3 implements View.OnClickListener {
    final int position;
    final DymicImageAdapter adapter;

    ImageClickListener3(DymicImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        String[] urls = new String[adapter.images.size()];
        int index = 0;
        for (Image image : adapter.images) {
            urls[index] = image.getFilePath();
            index++;
        }
        ActivityLauncher.startNewTaskActivity((Activity) adapter.context, ActivityNames.imagePagerActivity, "image_index", position, "image_urls", urls);
    }
}
