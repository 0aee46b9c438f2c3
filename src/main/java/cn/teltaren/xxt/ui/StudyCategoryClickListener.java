/*
 * Opens the recommended-app screen for the category bound to the clicked view, and passes that
 * category's id and name as extras.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.bean.FoundCpTypeBean;

class StudyCategoryClickListener implements View.OnClickListener {
    final StudyActivity activity;

    StudyCategoryClickListener(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must carry a FoundCpTypeBean as its tag, or the cast throws.
        FoundCpTypeBean type = (FoundCpTypeBean) v.getTag();
        Intent intent = new Intent(activity, ZheJiangStudyRecommendAppActivity.class);
        intent.putExtra("categoryType", type.getId());
        intent.putExtra("categoryName", type.getName());
        activity.startActivity(intent);
    }
}
