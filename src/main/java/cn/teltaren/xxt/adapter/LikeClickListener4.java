/*
 * Toggles the like on one post when its praise icon is tapped. In the cn.teltaren.xxt.guangdong
 * package the current role must first pass RoleAccessChecker, or the tap is ignored. The row
 * position is stored in the adapter's likedPosition before the request, because the shared
 * callback uses it to find the bean; isLike 0 leads to likeNews, any other value to unlikeNews.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.view.View;

import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.RoleAccessChecker;

class LikeClickListener4 implements View.OnClickListener {
    final CampusNewsAdapter5 adapter;
    final int position;
    final CampusNews news;

    LikeClickListener4(CampusNewsAdapter5 adapter, int position, CampusNews news) {
        this.adapter = adapter;
        this.position = position;
        this.news = news;
    }

    @Override
    public void onClick(View v) {
        if("cn.teltaren.xxt.guangdong".equals(adapter.context.getPackageName())){
            Role role = BaseApplication.getCurrentRole();
            if(!RoleAccessChecker.checkRoleAccessNarrow((Activity)adapter.context,role)){
                return;
            }
        }
    	//点赞
    	adapter.likedPosition = position;
    	if(news.getIsLike() == 0) {
    		adapter.likeNews(news.getId());
        } else {
        	
        	adapter.unlikeNews(news.getId());
        }
    }
}
