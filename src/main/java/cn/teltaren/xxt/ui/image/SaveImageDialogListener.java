/*
 * Handles the save dialog. The first option writes the fragment's loaded bitmap as a jpg named by
 * the current time into the storage image directory, then shows a toast for success or failure.
 */
package cn.teltaren.xxt.ui.image;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.utils.storage.StorageUtil;

import java.io.File;

class SaveImageDialogListener implements DialogInterface.OnClickListener {
            final ImageLongClickListener parent;

            SaveImageDialogListener(ImageLongClickListener parent){
                this.parent= parent;
            }
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes before any work is done, whichever option was picked.
				dialog.dismiss();
				switch (which) {
				case 0:
					String filename = DateUtil.getCurrentTime() + ".jpg";
					String filePath = StorageUtil.getImageDir(parent.fragment.getActivity())+File.separator+filename;
					// Any exception from the write is caught, so a failed save only prints the
					// trace and shows the failure toast.
					try {
						ImageUtil.saveBitmapToFile(parent.fragment.bitmap, filePath);
						ToastUtil.showToast(parent.fragment.getActivity(), "已保存到本地！");
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(parent.fragment.getActivity(), "保存失败！");
					}
					break;
				default:
					break;
				}
			}
			
			
		}
