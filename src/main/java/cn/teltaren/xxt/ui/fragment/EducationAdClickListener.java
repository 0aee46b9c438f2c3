/*
 * When a flash-view ad is tapped, looks up that ad in the fragment's adItems and opens it through
 * openBrowser with type 1, its image, its id as a string and its title.
 */
package cn.teltaren.xxt.ui.fragment;

import com.gc.flashview.listener.FlashViewListener;

class EducationAdClickListener implements FlashViewListener{

	final EducationInfoFragment fragment;
	  EducationAdClickListener(EducationInfoFragment frag) {
	        super();
	        fragment = frag;
	    }
	
	@Override
	public void onClick(int position) {
		// position indexes adItems directly, so it must be within that list's bounds.
		String url = fragment.adItems.get(position).getAdUrl();
		String img = fragment.adItems.get(position).getAdImage();
		String title = fragment.adItems.get(position).getTitle();
		String _id = String.valueOf(fragment.adItems.get(position).getId());
		fragment.openBrowser(url, 1, img, _id,title);
	}
}
