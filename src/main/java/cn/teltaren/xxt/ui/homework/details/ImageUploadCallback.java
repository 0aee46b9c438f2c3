package cn.teltaren.xxt.ui.homework.details;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.bean.Image;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives one image upload result and advances the upload sequence.
 */
class ImageUploadCallback implements IApiCallBack {

	final DetailsOKActivity activity;
	
	ImageUploadCallback(DetailsOKActivity act){
		activity = act;
	}

	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// Any errorCode other than 1 with a body is treated as success.
		if (errorCode != 1 && json != null) {
			Image image = new Image();
			try {
				image.setOriginal(json.getString("original"));
				image.setThumb(json.getString("thumb"));
				activity.pendingImages.add(image);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The index advances even when the JSON fields are missing, so that image is skipped
			// and pendingImages can end up shorter than images.
			activity.pendingPicCount++;
			// With 3 images, the third success brings pendingPicCount to 3, which sends message 1
			// instead of another upload.
			if (activity.pendingPicCount != activity.images.size()) {
				activity.handler.sendEmptyMessage(3);
			} else {
				activity.handler.sendEmptyMessage(1);
			}
		} else {
			activity.handler
					.sendEmptyMessage(DetailsOKActivity.sequence);
		}

	}
}
