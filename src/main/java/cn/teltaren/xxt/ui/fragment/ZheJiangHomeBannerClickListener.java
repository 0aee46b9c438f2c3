/*
 * Opens the tapped banner ad's URL through the fragment, passing the ad's id as a string.
 */
package cn.teltaren.xxt.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.GuangGaoBean;

class ZheJiangHomeBannerClickListener implements AdapterView.OnItemClickListener {
  final ZheJiangHomeFragment fragment;

  ZheJiangHomeBannerClickListener(ZheJiangHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position wraps by the item count, e.g. with 3 ads position 7 maps to index 1; an empty list
    // divides by zero and throws.
    int i = position % this.fragment.adAdapter.getItems().size();
    String url = ((GuangGaoBean)this.fragment.adAdapter.getItem(i)).getAdUrl();
    String adId = String.valueOf(((GuangGaoBean)this.fragment.adAdapter.getItem(i)).getId());
    this.fragment.openBrowser(url, adId);
  }
}
