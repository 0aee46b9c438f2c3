/*
 * Opens the photo detail screen for a tapped row in the comment list. The click position picks an
 * entry from the activity's commentList, and that entry's thumbnail, its photo id and a fixed
 * photo_type of 3 go to PhotoDetailsActivity in a Bundle.
 */
package cn.teltaren.xxt.ui.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.CommentAndPraiseMe;
import cn.teltaren.xxt.ui.PhotoDetailsActivity;
import cn.teltaren.xxt.util.ActivityNavigator;

/**
 * @ClassName: CommentMeItemClickListener
 * @Description: 评论item点击监听事件
 */
class CommentMeItemClickListener implements AdapterView.OnItemClickListener {
    final CommentMeActivity activity;

    CommentMeItemClickListener(CommentMeActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list position runs one ahead of the commentList index, so the row at position 1
        // opens entry 0.
        CommentAndPraiseMe commentAndPraiseMe = activity.commentList.get(position - 1);
        Bundle bundle = new Bundle();
        bundle.putString("thumb", commentAndPraiseMe.getThumb());
        bundle.putInt("photo_type", 3);
        bundle.putLong("id", commentAndPraiseMe.getPhotoId());
        ActivityNavigator.startActivity(activity, PhotoDetailsActivity.class, bundle);
    }
}
