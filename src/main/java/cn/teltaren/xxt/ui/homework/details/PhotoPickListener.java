package cn.teltaren.xxt.ui.homework.details;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import java.util.ArrayList;

/**
 * Handles the two buttons of the picture popup. It closes the popup and refuses once three images
 * are held; otherwise it opens either the camera or the album picker with the current selection.
 */
class PhotoPickListener implements View.OnClickListener {

	final DetailsOKActivity activity;

	PhotoPickListener(DetailsOKActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the limit check closes the popup even when the click is refused.
		activity.picPopup.dismiss();
		int id = v.getId();
		if (activity.images.size() >= 3) {
			ToastUtil.showToast(activity.getApplicationContext(),
					"最多只能选择3张图片,长按可以删除添加的图片");
			return;
		}

		if (id == R.id.btn_take_photo) {// 拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The photo comes back through the activity's onActivityResult with REQUEST_CAMERA as
			// the request code.
			activity.startActivityForResult(intent, DetailsOKActivity.REQUEST_CAMERA);
		} else if (id == R.id.btn_pick_photo) {// 相册
			Bundle b = new Bundle();
			if (activity.images != null && activity.images.size() > 0) {
				// Only non-empty paths are passed, so the picker can mark which images are already
				// chosen; with no images held, the key is left out.
				ArrayList<String> result = new ArrayList<String>();
				for (Image i : activity.images) {
					if (i != null && i.getFilePath() != null
							&& i.getFilePath().length() != 0)
						result.add(i.getFilePath());
				}
				b.putStringArrayList("albumSelectedPicture", result);
			}
			b.putInt("pictureMaxCount", 3);
			b.putString("formIdentify", "HomeworkCreateActivity");
			ActivityLauncher.startActivity(activity,
					ActivityNames.pickPictureActivity, b);
		}
	}
}
