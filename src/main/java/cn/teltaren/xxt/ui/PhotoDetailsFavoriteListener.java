package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.view.View;

class PhotoDetailsFavoriteListener implements View.OnClickListener {
    final PhotoDetailsActivity activity;

    PhotoDetailsFavoriteListener(PhotoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FavoriteDialogActivity.class);
        // selectedPhoto is set by message 6 of PhotoDetailsHandler before that popup opens. Title
        // and content are sent empty.
        intent.putExtra("id", String.valueOf(activity.selectedPhoto.getId()));
        intent.putExtra("type", 4);
        intent.putExtra("title", "");
        intent.putExtra("content", "");
        activity.startActivity(intent);
        activity.sharePopup.dismiss();
    }

}
