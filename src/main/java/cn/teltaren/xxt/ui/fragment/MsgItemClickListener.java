/*
 * Shows a short toast naming the tapped slot, found by reducing the item position modulo the
 * length of GalleryAdapter.adImages, so positions of a repeating gallery map back onto the image
 * list.
 */
package cn.teltaren.xxt.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.teltaren.xxt.adapter.GalleryAdapter;

class MsgItemClickListener implements android.widget.AdapterView.OnItemClickListener{

	 final MsgFragment fragment;
	 
	 MsgItemClickListener(MsgFragment frag){
		 super();
		 fragment = frag;
	 }
	
	@Override
	 public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		// With four images, position 9 gives 9 % 4 = 1 and shows "1"; remainders above 3 show
		// nothing, and an empty adImages array makes the modulo throw ArithmeticException.
		switch(position % GalleryAdapter.adImages.length){
		case 0:
			Toast.makeText(fragment.getActivity(), "0", Toast.LENGTH_SHORT).show();
			break;

		case 1:
			Toast.makeText(fragment.getActivity(), "1", Toast.LENGTH_SHORT).show();
			break;

		case 2:
			Toast.makeText(fragment.getActivity(), "2", Toast.LENGTH_SHORT).show();
			break;

		case 3:
			Toast.makeText(fragment.getActivity(), "3", Toast.LENGTH_SHORT).show();
			break;

		}
	}

}
