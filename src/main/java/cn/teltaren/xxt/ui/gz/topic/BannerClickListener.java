/*
 * Opens the advertisement behind a tapped banner slide, reading its url, image, id and title from
 * the fragment's ad list and passing them to the fragment's openAd.
 */
package cn.teltaren.xxt.ui.gz.topic;

import com.gc.flashview.listener.FlashViewListener;

class BannerClickListener implements FlashViewListener
{
	final NewestFragment.BannerClickHandler owner;
	
	BannerClickListener(NewestFragment.BannerClickHandler handler)
	{
		owner = handler;
	}

	@Override
	public void onClick(int i)
  {
        // The index must be below the list size; with an empty list, size minus one is -1, so no
        // tap gets through.
        if(owner.fragment.adList != null && i <= owner.fragment.adList.size() - 1)
        {
        	String s = owner.fragment.adList.get(i).getAdUrl();
            String image = owner.fragment.adList.get(i).getAdImage();
            String title = owner.fragment.adList.get(i).getTitle();
            owner.fragment.openAd(s, image, String.valueOf(owner.fragment.adList.get(i).getId()), title);
        }
  }
}
