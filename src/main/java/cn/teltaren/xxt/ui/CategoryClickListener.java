package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.FoundCpTypeBean;
import cn.teltaren.xxt.util.ActivityNames;

 class CategoryClickListener implements View.OnClickListener {
  final /* synthetic */ JXHuDongMsgActivity activity;

CategoryClickListener(final JXHuDongMsgActivity activity) {
    this.activity = activity;
}

     public void onClick(View v) {
		FoundCpTypeBean ftb  = (FoundCpTypeBean) v.getTag();
		Bundle b = new Bundle();
		b.putInt("categoryType",ftb.getId());
		b.putString("categoryName", ftb.getName());
		String action = "jx" + ActivityNames.zheJiangStudyRecommendAppActivity;
		Intent intent = new Intent(""+action);
		intent.putExtras(b);
		this.activity.startActivity(intent);
	}
 }
