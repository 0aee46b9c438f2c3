/*
 * Opens the picture pager for the tapped image. It collects every image's file path in list order,
 * bundles them with the tapped index and starts the activity for a result with request code 111
 * from the adapter's context.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import java.util.Iterator;

class ImagePreviewClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final int index;

    ImagePreviewClickListener(ImageGridAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The array is sized from the current list, so an image deleted earlier is not included.
        String[] urls = new String[adapter.images.size()];
        Iterator<Image> iterator = adapter.images.iterator();
        int j = 0;
        while (iterator.hasNext()) {
            urls[j] = iterator.next().getFilePath();
            j++;
        }
        Bundle data = new Bundle();
        data.putInt("image_index", index);
        data.putStringArray("image_urls", urls);
        // The adapter's context must be an Activity, or this cast throws ClassCastException.
        ActivityLauncher.startActivityForResultWithExtras((Activity) adapter.context, ActivityNames.picturePagerActivity, 111, data);
    }
}
