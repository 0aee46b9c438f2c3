/*
 * Handles taps on the praise list the same way the comment list does. The tapped position selects
 * an entry from PraisetMeActivity.praiseList and opens PhotoDetailsActivity with its thumbnail,
 * its photo id and photo_type 3.
 */
package cn.teltaren.xxt.ui.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.CommentAndPraiseMe;
import cn.teltaren.xxt.ui.PhotoDetailsActivity;
import cn.teltaren.xxt.util.ActivityNavigator;

/**
 * @ClassName: PraiseMeItemClickListener
 * @Description: 赞我Item监听事件
 */
class PraiseMeItemClickListener implements AdapterView.OnItemClickListener {
    final PraisetMeActivity activity;

    PraiseMeItemClickListener(PraisetMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 1 maps to praiseList index 0, the same one-row offset the comment list uses.
        CommentAndPraiseMe commentAndPraiseMe = activity.praiseList.get(position - 1);
        Bundle bundle = new Bundle();
        bundle.putString("thumb", commentAndPraiseMe.getThumb());
        bundle.putInt("photo_type", 3);
        bundle.putLong("id", commentAndPraiseMe.getPhotoId());
        ActivityNavigator.startActivity(activity, PhotoDetailsActivity.class, bundle);
    }
}
