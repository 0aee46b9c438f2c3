/*
 * Reacts to the favorites sync box. Without selected images, it clears both sync boxes and shows a
 * toast. Otherwise a tick opens CircleFavoriteDialogActivity for a result, and unticking does
 * nothing further.
 */
package cn.teltaren.xxt.ui;

import android.widget.CompoundButton;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.util.ActivityNavigator;

/**
 * 同步到圈子收藏的选中监听器
 */
class SyncFavoriteCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CreateDyamicActivity activity;

    SyncFavoriteCheckedListener(CreateDyamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without images both sync boxes are unchecked and nothing else happens; otherwise checking
        // opens the favorites dialog with request code 99.
        if (CreateDyamicActivity.selectedImages.size() <= 0) {
            activity.xcCheckBox.setChecked(false);
            activity.czsCheckBox.setChecked(false);
            ToastUtil.showToast(activity.context, "先选择图片再同步吧！");
            return;
        } else {
            activity.xcCheckBox.setEnabled(true);
            activity.czsCheckBox.setEnabled(true);
        }
        if (isChecked) {
            // Request code 99 marks this result in the activity's onActivityResult. No extras are
            // passed.
            ActivityNavigator.startActivityForResult(activity,
                    CircleFavoriteDialogActivity.class,
                    99, null);
        }
    }
}
