/*
 * Moves the photo viewer to the thumbnail tapped in the gallery and refreshes the viewer's state
 * for that photo.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

class PhotoDetailsItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoDetailsActivity activity;

    PhotoDetailsItemClickListener(PhotoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.viewPager.setCurrentItem(position);
        activity.position = position;
        // The id and the original URL come from the same list entry, so the info load and the save
        // use the tapped photo; message 2 then refreshes the n/total label.
        activity.currentPhotoId = activity.photos.get(position).getId();
        activity.currentImageUrl = activity.photos.get(position).getOriginal();
        activity.loadPhotoInfo(activity.currentPhotoId);
        activity.pagerHandler.sendEmptyMessage(2);
    }
}
