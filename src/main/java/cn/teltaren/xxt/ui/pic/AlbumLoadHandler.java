/*
 * Reacts to message code 1, which ImageScanTask sends once the scan has filled albumMap. It builds
 * the album list, installs a new AlbumAdapter on the grid and closes the progress dialog; other
 * codes are ignored.
 */
package cn.teltaren.xxt.ui.pic;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.util.DialogUtil;

import java.util.List;

class AlbumLoadHandler extends Handler {
	final MainImageActivity activity;

	AlbumLoadHandler(MainImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			List<AlbumInfo> albumInfos = activity
					.buildAlbumInfos(activity.albumMap);
			activity.albumInfos = albumInfos;
			activity.albumAdapter = new AlbumAdapter(activity,
					activity.albumInfos, activity.albumGrid);
			activity.albumGrid.setAdapter(activity.albumAdapter);
			DialogUtil.closeProgressDialog();
			break;
		}
	}
}
