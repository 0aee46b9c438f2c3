/*
 * Handles the response to one circle-list request from GzMyCirclesFragment, where position carries
 * the requested type: 3 fills schoolCircles, 4 fills focusCircles and 5 fills recommendCircles.
 * Each response replaces its list in place, refreshes that list's adapter and updates the views
 * tied to it, writing straight into the fragment's package-visible fields. Every response, failed
 * or not, clears firstLoad and counts toward the fragment's shared loadCount.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.view.View;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.bean.LableListBean;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.util.UIUtil;

import java.util.List;

import org.json.JSONObject;

class CircleListCallback implements IApiCallBack {
    /**
     * The type passed to requestCircles; any value other than 3, 4 or 5 updates no list.
     */
    final int position;
    final GzMyCirclesFragment fragment;

    CircleListCallback(GzMyCirclesFragment gzMyCirclesFragment, int i) {
        this.fragment = gzMyCirclesFragment;
        this.position = i;
    }

    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // Cleared on every response, so from then on onResume reloads and loadData shows no
        // progress dialog.
        this.fragment.firstLoad = Boolean.valueOf(false);
        this.fragment.loadCount++;
        // An errorCode of 1 or a null body counts as a failure: a toast is shown and the lists
        // keep their old contents.
        if (errorCode == 1 || json == null) {
            UIUtil.showToast(this.fragment.getActivity(), "网络连接出错，请重试...");
        } else {
            LableListBean lableListBean = FastJsonUtil.parseObject(json.toString(), LableListBean.class);
            // A null parse result or one without items leaves the matching list empty after
            // clear().
            List<SquareBean> items = lableListBean != null ? lableListBean.getItems() : null;
            if (this.position == 3) {
                // Cleared and refilled in place, because these are the list objects handed to the
                // SquareAdapter constructors in the fragment.
                this.fragment.schoolCircles.clear();
                if (items != null) {
                    this.fragment.schoolCircles.addAll(items);
                }
                this.fragment.schoolCircleAdapter.notifyDataSetChanged();
            } else if (this.position == 4) {
                this.fragment.focusCircles.clear();
                if (items != null) {
                    this.fragment.focusCircles.addAll(items);
                }
                this.fragment.focusCircleAdapter.notifyDataSetChanged();
                // With no followed circles the empty tip shows and the more-circles link hides,
                // the same rule that initFocusCircleAdapter and MyCirclesHandler apply.
                if (this.fragment.focusCircles.size() > 0) {
                    this.fragment.emptyTipLayout.setVisibility(View.GONE);
                    this.fragment.moreCircleView.setVisibility(View.VISIBLE);
                } else {
                    this.fragment.emptyTipLayout.setVisibility(View.VISIBLE);
                    this.fragment.moreCircleView.setVisibility(View.GONE);
                }
            } else if (this.position == 5) {
                this.fragment.recommendCircles.clear();
                if (items != null) {
                    this.fragment.recommendCircles.addAll(items);
                }
                // The recommend tab is hidden when nothing is recommended.
                if (this.fragment.recommendCircles.size() > 0) {
                    this.fragment.recommendTab.setVisibility(View.VISIBLE);
                } else {
                    this.fragment.recommendTab.setVisibility(View.GONE);
                }
                this.fragment.recommendCircleAdapter.notifyDataSetChanged();
            }
        }
        // loadData fires three requests, and only the first load shows the dialog, so the third
        // counted response closes it, whether or not it succeeded; later reload batches push
        // loadCount past 3, when no dialog is shown.
        if (this.fragment.loadCount == 3) {
            DialogUtil.closeProgressDialog();
        }
    }
}
