/*
 * Opens ShowVisibleClassesActivity for one post through ActivityNavigator, passing the whole bean
 * as a Serializable under "bean"; the cast needs the adapter's context to be an Activity. getView
 * attaches it to the persons icon.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.ui.dynamic.classes.ShowVisibleClassesActivity;
import cn.teltaren.xxt.util.ActivityNavigator;

class ShowClassesClickListener implements View.OnClickListener {
    final CampusNewsAdapter5 adapter;
    final CampusNews news;
    ShowClassesClickListener(CampusNewsAdapter5 adapter, CampusNews news) {
        this.adapter = adapter;
        this.news = news;
    }

    @Override
    public void onClick(View v) {
    	//所在班级
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", news);
		ActivityNavigator.startActivity((Activity)adapter.context, ShowVisibleClassesActivity.class, bundle);
    }
}
