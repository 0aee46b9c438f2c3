/*
 * Opens the first attached image of the row's bean at its original URL through
 * ImageUtil.ShowPicByUrl; bindContent attaches this listener only when the bean has at least one
 * image.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;

class HomeworkImageClickListener implements View.OnClickListener {

	final HomeworkListBean bean;
    final HomeworkDraftAdapter owner;

    HomeworkImageClickListener(HomeworkDraftAdapter adapter, HomeworkListBean bean) {
        owner = adapter;
        this.bean = bean;
    }

	@Override
	public void onClick(View v) {
		ImageUtil.ShowPicByUrl(owner.activity, bean.getImages().get(0).getOriginal());
	}

}
