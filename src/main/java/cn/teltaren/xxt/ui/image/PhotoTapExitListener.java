/*
 * Tap handler for an image detail view that finishes the hosting activity, but only while the
 * static ImageDetailFragment.saveEnabled flag is true.
 */
package cn.teltaren.xxt.ui.image;

import android.view.View;

import cn.teltaren.xxt.ui.photoview.PhotoViewAttacher;

class PhotoTapExitListener implements PhotoViewAttacher.OnViewTapListener {
    final ImageDetailFragment fragment;

    PhotoTapExitListener(ImageDetailFragment fragment){
        this.fragment= fragment;
    }
	@Override
	public void onViewTap(View view, float x, float y) {
		if (ImageDetailFragment.saveEnabled) {
			fragment.getActivity().finish();
		}
	}

}
