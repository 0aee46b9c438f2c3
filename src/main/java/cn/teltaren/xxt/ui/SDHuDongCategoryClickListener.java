package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.FoundCpTypeBean;
import cn.teltaren.xxt.util.ActivityNames;

/** Category filter click listener: open recommended apps filtered by category */
class SDHuDongCategoryClickListener implements View.OnClickListener {
    final SDHuDongMsgActivity activity;

    SDHuDongCategoryClickListener(SDHuDongMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must be a FoundCpTypeBean; its id and name become the category
        // extras.
        FoundCpTypeBean cpTypeBean = (FoundCpTypeBean) v.getTag();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryType", cpTypeBean.getId());
        bundle.putString("categoryName", cpTypeBean.getName());
        // The implicit action is "jx" prefixed to the activity name constant.
        String action = "jx" + ActivityNames.zheJiangStudyRecommendAppActivity;
        Intent intent = new Intent("" + action);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
