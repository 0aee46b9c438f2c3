/*
 * Applies follow and unfollow results, arriving through the handler the fragment gives its
 * recommend adapter, to GzMyCirclesFragment's lists. A what of 1 adds the circle in obj to
 * focusCircles, and a what of 0 removes it from there and adds it to recommendCircles. Each case
 * shows a toast, resets the empty-tip and more-link visibility and refreshes adapters; other what
 * values are ignored.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.SquareBean;

class MyCirclesHandler extends Handler {
    final GzMyCirclesFragment fragment;

    MyCirclesHandler(GzMyCirclesFragment gzMyCirclesFragment) {
        this.fragment = gzMyCirclesFragment;
    }

    public void handleMessage(Message message) {
        SquareBean squareBean;
        if (message.what == 1) {
            ToastUtil.showToast(this.fragment.getActivity(), "关注成功");
            // After a follow, the size check below always finds at least one item, so the tip
            // hides and the link shows.
            squareBean = (SquareBean) message.obj;
            this.fragment.focusCircles.add(squareBean);
            if (this.fragment.focusCircles.size() > 0) {
                this.fragment.emptyTipLayout.setVisibility(View.GONE);
                this.fragment.moreCircleView.setVisibility(View.VISIBLE);
            } else {
                this.fragment.emptyTipLayout.setVisibility(View.VISIBLE);
                this.fragment.moreCircleView.setVisibility(View.GONE);
            }
            this.fragment.focusCircleAdapter.notifyDataSetChanged();
            // The recommend tab's visibility follows the current size of recommendCircles.
            if (this.fragment.recommendCircles.size() > 0) {
                this.fragment.recommendTab.setVisibility(View.VISIBLE);
            } else {
                this.fragment.recommendTab.setVisibility(View.GONE);
            }
        } else if (message.what == 0) {
            ToastUtil.showToast(this.fragment.getActivity(), "取消关注成功");
            squareBean = (SquareBean) message.obj;
            // remove(Object) matches with equals, so without an overridden equals in SquareBean
            // only the same instance is removed.
            this.fragment.focusCircles.remove(squareBean);
            if (this.fragment.focusCircles.size() > 0) {
                this.fragment.emptyTipLayout.setVisibility(View.GONE);
                this.fragment.moreCircleView.setVisibility(View.VISIBLE);
            } else {
                this.fragment.emptyTipLayout.setVisibility(View.VISIBLE);
                this.fragment.moreCircleView.setVisibility(View.GONE);
            }
            // The unfollowed circle is appended to the recommended list, and both adapters are
            // refreshed below.
            this.fragment.recommendCircles.add(squareBean);
            this.fragment.focusCircleAdapter.notifyDataSetChanged();
            this.fragment.recommendCircleAdapter.notifyDataSetChanged();
        }
    }
}
