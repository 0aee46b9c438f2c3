/*
 * A Caldroid fragment that builds each month's grid with CalendarCellAdapter, passing month, year,
 * Caldroid data and extraData.
 */
package cn.teltaren.xxt.ui.fragment;

import cn.teltaren.xxt.adapter.CalendarCellAdapter;

import com.roomorama.caldroid.CaldroidFragment;

public class CaldroidSampleCustomFragment extends CaldroidFragment {
	@Override
	public com.roomorama.caldroid.CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		return new CalendarCellAdapter(getActivity(), month, year,
				getCaldroidData(), extraData);
	}
	
	
}
