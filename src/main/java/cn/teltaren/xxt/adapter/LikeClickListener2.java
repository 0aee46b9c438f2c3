/*
 * Like toggle for one row: records its position in the adapter's clickedPosition, then calls
 * likeNews when isLike is 0 or unlikeNews otherwise, both with the item id.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.CampusNews;

class LikeClickListener2 implements View.OnClickListener {


    LikeClickListener2(CampusNewsAdapter2 adapter, int i, CampusNews news) {
        this.adapter = adapter;
        position = i;

        this.news = news;
    }

    public void onClick(View view) {

        // Set first so the shared callback updates this row.
        adapter.clickedPosition = position;
        if (news.getIsLike() == 0) {

            adapter.likeNews(news.getId());
        } else {

            adapter.unlikeNews(news.getId());
        }


    }

    final CampusNewsAdapter2 adapter;
    final int position;
    final CampusNews news;

}
