/*
 * Opens the homework's first image at its original-size URL through ImageUtil, using the adapter's
 * activity. bindContent sets it only when the image list is not empty.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;

class HomeworkImageClickListener2 implements android.view.View.OnClickListener {

    HomeworkImageClickListener2(HomeworkListAdapter2 adapter, HomeworkListBean bean)
    {
        this.adapter = adapter;
        this.bean = bean;
    }

    public void onClick(View v)
    {
        ImageUtil.ShowPicByUrl(adapter.activity, bean.getImages().get(0).getOriginal());
    }

    final HomeworkListAdapter2 adapter;
    final HomeworkListBean bean;
}
