/*
 * Shows a row's people grid while the linked checkbox is checked and hides it otherwise.
 * HomeworkReportAdapter attaches one of these to each row it binds.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.CompoundButton;

import cn.teltaren.xxt.ui.image.NoScrollGridView;

class PersonsVisibilityListener implements CompoundButton.OnCheckedChangeListener {

		private final HomeworkReportAdapter adapter;
		private final NoScrollGridView personsGrid;
		
		PersonsVisibilityListener(HomeworkReportAdapter adapter,NoScrollGridView gridView) {
			this.adapter = adapter;
			this.personsGrid = gridView;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
			
			if(isCheck){
				personsGrid.setVisibility(View.VISIBLE);
			}else{
				// GONE is used rather than INVISIBLE, so the hidden grid takes no space and the
				// row shrinks.
				personsGrid.setVisibility(View.GONE);
			}
			
		}
	}
