/*
 * Keeps the gallery strip and the activity's current-photo fields in step with the page the
 * ViewPager lands on.
 */
package cn.teltaren.xxt.ui;

import android.support.v4.view.ViewPager;

class PhotoDetailsPageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoDetailsActivity activity;

    PhotoDetailsPageChangeListener(PhotoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.gallery.setSelection(position);
        activity.position = position;
        // Gallery selection and position are always updated. The photo id, URL, info load and
        // label change only when the list holds an entry at that index, so with 3 photos, position
        // 3 updates only the first two.
        if(activity.photos != null && activity.photos.size() > 0){
            if(activity.photos.size() > position){
                activity.currentPhotoId = activity.photos.get(position).getId();
                activity.currentImageUrl = activity.photos.get(position).getOriginal();
                activity.loadPhotoInfo(activity.currentPhotoId);
                activity.pagerHandler.sendEmptyMessage(2);
            }
        }
    }
}
