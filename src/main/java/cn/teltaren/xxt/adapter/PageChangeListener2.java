/*
 * Keeps a banner's position label in step with its ViewPager, rewriting it as "current/total" each
 * time a page is selected.
 */
package cn.teltaren.xxt.adapter;

import android.support.v4.view.ViewPager;

class PageChangeListener2
    implements ViewPager.OnPageChangeListener
{

    final BannerAdapter adapter;
    final cn.teltaren.xxt.adapter.BannerAdapter.BannerViewHolder holder;

    public void onPageScrollStateChanged(int arg0)
    {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    public void onPageSelected(int arg0)
    {
        // The modulo keeps the label within range: with six images, page index 0 shows "1/6" and
        // index 7 shows "2/6".
        holder.positionText.setText((new StringBuilder(String.valueOf(1 + arg0 % adapter.pageImages.size()))).append("/").append(adapter.pageImages.size()).toString());
    }

    PageChangeListener2(BannerAdapter bannerAdapter, cn.teltaren.xxt.adapter.BannerAdapter.BannerViewHolder bannerViewHolder)
    {
        adapter = bannerAdapter;
        holder = bannerViewHolder;
    }
}
