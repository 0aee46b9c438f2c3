/*
 * Applies the reply to a favorite or unfavorite request to the topic screen. The reply does not
 * say which action was sent, so the current isFavorite flag decides it: 0 means an add was sent,
 * and any other value means a removal. On success the flag and the star image flip and a top toast
 * confirms the action; on failure the flag stays as it was and a matching failure toast shows.
 */
package cn.teltaren.xxt.ui.gz.detail;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.util.TopToast;

import org.json.JSONException;
import org.json.JSONObject;

class FavoriteCallback implements IApiCallBack {
    final TopicDetailActivity activity;

    FavoriteCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetResult(String url, String cmd,
                            JSONObject json, int errorCode) {
        // The progress dialog closes before any branch runs, including the network error path.
        DialogUtil.closeProgressDialog();
        if (errorCode != 1 && json != null) {
            try {
                if (json.getInt("state") == 1) {// 收藏或取消收藏成功
                    if (activity.campusNews.getIsFavorite() == 0) {
                        activity.campusNews.setIsFavorite(1);
                        activity.favoriteImage
                                .setImageResource(cn.teltaren.xxt.R.drawable.collection_star_icon_y);
                        TopToast.showTopToast(activity, activity.toastParent,
                                "收藏成功！", true);
                    } else {
                        activity.campusNews.setIsFavorite(0);
                        activity.favoriteImage
                                .setImageResource(cn.teltaren.xxt.R.drawable.collection_star_icon_n);
                        TopToast.showTopToast(activity, activity.toastParent,
                                "取消收藏成功！", true);
                    }
                } else {
                    // A failed request leaves isFavorite unchanged, so the same flag still picks
                    // the right failure text. Success toasts pass true and failure toasts pass
                    // false.
                    if (activity.campusNews.getIsFavorite() == 0) {
                        TopToast.showTopToast(activity, activity.toastParent,
                                "收藏失败！", false);
                    } else {
                        TopToast.showTopToast(activity, activity.toastParent,
                                "取消收藏失败！", false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            TopToast.showTopToast(activity, activity.toastParent, "网络连接出错！",
                    false);
        }
    }
}
