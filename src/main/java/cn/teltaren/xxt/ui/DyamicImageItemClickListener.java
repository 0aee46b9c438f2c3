/*
 * Handles taps on the dynamic screen's image grid. The last cell, or a lone cell, opens the photo
 * popup to add a picture. Any other cell opens a full-size pager over all selected image paths,
 * starting at the tapped position, with request code 110.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import java.util.Iterator;

import cn.teltaren.xxt.R;

/**
 * 动态图片 GridView 的 item 点击监听
 */
class DyamicImageItemClickListener implements AdapterView.OnItemClickListener {
    final CreateDyamicActivity activity;

    DyamicImageItemClickListener(CreateDyamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with 4 cells, position 3 satisfies position + 1 == count and opens the popup,
        // while positions 0 to 2 open the pager. A single cell always opens the popup.
        if (parent.getCount() == 1 || position + 1 == parent.getCount()) {
            if (activity.emojiContainer.getVisibility() == View.VISIBLE) {
                activity.emojiContainer.setVisibility(View.GONE);
            }
            // Nine images is the limit: at nine or more, only a toast shows. Otherwise the
            // keyboard is closed and a new popup is anchored at the bottom centre of
            // ll_create_dynamic, with the activity's popupClickListener handling its buttons.
            if (CreateDyamicActivity.selectedImages.size() >= 9) {
                Toast.makeText(activity, "上传图片张数不能超过9张", Toast.LENGTH_SHORT).show();
            } else {
                KeyboardUtility.closeKeyboard(activity);
                activity.picPopup = new SelectPicPopupWindow(activity, activity.popupClickListener);
                activity.picPopup.showAtLocation((View) activity.findViewById(R.id.ll_create_dynamic),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else {

            // Paths are copied in list order, and position is passed as image_index into this
            // array.
            String[] pics = new String[CreateDyamicActivity.selectedImages.size()];
            int i = 0;
            Iterator<Image> it = CreateDyamicActivity.selectedImages.iterator();
            while (it.hasNext()) {
                Image image = it.next();
                pics[i] = image.getFilePath();
                i++;
            }
            //进入大图浏览界面
            Bundle bundle = new Bundle();
            bundle.putInt("image_index", position);
            bundle.putStringArray("image_urls", pics);
            // The pager is started from activity.context cast to Activity, so its result returns
            // to the activity under code 110.
            ActivityLauncher.startActivityForResultWithExtras((Activity) activity.context, ActivityNames.picturePagerActivity, 110, bundle);
        }
    }
}
