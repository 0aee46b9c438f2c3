/*
 * Opens the detail view for a tapped news row, taking the NewsMainItemBean from the row view's tag
 * rather than from the position.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.NewsMainItemBean;

// 消息列表点击事件
class XiaoYuanNewsItemClickListener implements AdapterView.OnItemClickListener {

    final XiaoYuanNewsActivity activity;

    XiaoYuanNewsItemClickListener(XiaoYuanNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row view must carry its bean as its tag, or the cast fails.
        NewsMainItemBean news = (NewsMainItemBean) view.getTag();
        // 打开消息详细
        activity.openNewsDetail(news);
    }
}
