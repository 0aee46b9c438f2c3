package cn.teltaren.xxt.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.GuangGaoBean;

class ZheJiangHomeBannerClickListener implements AdapterView.OnItemClickListener {
  final ZheJiangHomeFragment fragment;

  ZheJiangHomeBannerClickListener(ZheJiangHomeFragment paramZheJiangHomeFragment) {
    this.fragment = paramZheJiangHomeFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    // The banner position wraps onto the ad list. For example, position 7 with 3 ads gives index
    // 1. An empty list makes the modulo throw ArithmeticException.
    int i = paramInt % this.fragment.adAdapter.getItems().size();
    String str1 = ((GuangGaoBean)this.fragment.adAdapter.getItem(i)).getAdUrl();
    String str2 = String.valueOf(((GuangGaoBean)this.fragment.adAdapter.getItem(i)).getId());
    this.fragment.openBrowser(str1, str2);
  }
}
