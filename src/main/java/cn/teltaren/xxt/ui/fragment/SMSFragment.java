/*
 * Inflates the sms_fragment layout with no parent and registers as an item-click listener whose
 * handler does nothing.
 */
package cn.teltaren.xxt.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.teltaren.xxt.ui.XXTBaseFragment;

public class SMSFragment extends XXTBaseFragment implements AdapterView.OnItemClickListener {

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, any layout parameters on the layout's root are not applied from the
		// container.
		return inflater.inflate(
				cn.teltaren.xxt.R.layout.sms_fragment, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
