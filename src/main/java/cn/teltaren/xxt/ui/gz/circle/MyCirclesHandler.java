package cn.teltaren.xxt.ui.gz.circle;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.SquareBean;

class MyCirclesHandler extends Handler {
    final GzMyCirclesFragment fragment;

    MyCirclesHandler(GzMyCirclesFragment gzMyCirclesFragment) {
        this.fragment = gzMyCirclesFragment;
    }

    public void handleMessage(Message message) {
        SquareBean squareBean;
        // A what of 1 means a follow succeeded. The circle joins the followed list, and the tip
        // and the more link are updated.
        if (message.what == 1) {
            ToastUtil.showToast(this.fragment.getActivity(), "关注成功");
            squareBean = (SquareBean) message.obj;
            this.fragment.focusCircles.add(squareBean);
            if (this.fragment.focusCircles.size() > 0) {
                // 8 is View.GONE and 0 is View.VISIBLE.
                this.fragment.emptyTipLayout.setVisibility(8);
                this.fragment.moreCircleView.setVisibility(0);
            } else {
                this.fragment.emptyTipLayout.setVisibility(0);
                this.fragment.moreCircleView.setVisibility(8);
            }
            this.fragment.focusCircleAdapter.notifyDataSetChanged();
            if (this.fragment.recommendCircles.size() > 0) {
                this.fragment.recommendTab.setVisibility(0);
            } else {
                this.fragment.recommendTab.setVisibility(8);
            }
        } else if (message.what == 0) {
            ToastUtil.showToast(this.fragment.getActivity(), "取消关注成功");
            squareBean = (SquareBean) message.obj;
            this.fragment.focusCircles.remove(squareBean);
            if (this.fragment.focusCircles.size() > 0) {
                this.fragment.emptyTipLayout.setVisibility(8);
                this.fragment.moreCircleView.setVisibility(0);
            } else {
                this.fragment.emptyTipLayout.setVisibility(0);
                this.fragment.moreCircleView.setVisibility(8);
            }
            this.fragment.recommendCircles.add(squareBean);
            this.fragment.focusCircleAdapter.notifyDataSetChanged();
            this.fragment.recommendCircleAdapter.notifyDataSetChanged();
        }
    }
}
