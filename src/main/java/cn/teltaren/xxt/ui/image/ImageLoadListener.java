/*
 * Universal Image Loader callbacks for an ImageDetailFragment. The fragment's loading bar is shown
 * when a load starts and hidden when it fails or completes. A failure shows a short toast chosen
 * by the failure type. A completed load refreshes the photo view attacher and stores the bitmap on
 * the fragment, which the long-press save dialog needs.
 */
package cn.teltaren.xxt.ui.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
        final ImageDetailFragment fragment;

        ImageLoadListener(ImageDetailFragment fragment){
            this.fragment= fragment;
        }

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			fragment.loadingBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			String message = null;
			switch (failReason.getType()) {
			case IO_ERROR:
				message = "下载错误";
				break;
			case DECODING_ERROR:
				message = "图片无法显示";
				break;
			case NETWORK_DENIED:
				message = "网络有问题，无法下载";
				break;
			case OUT_OF_MEMORY:
				message = "图片太大无法显示";
				break;
			case UNKNOWN:
				message = "未知的错误";
				break;
			default:
				message = "未知的错误";
				break;
			}
			// The toast is skipped when the fragment is no longer attached to an activity.
			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
			}
			fragment.loadingBar.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			fragment.loadingBar.setVisibility(View.GONE);
			// Refreshing the attacher lets its zoom and pan fit the newly set image.
			fragment.photoViewAttacher.update();
			fragment.bitmap = loadedImage;
			
		}

		
	}
