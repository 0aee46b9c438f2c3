/*
 * Toggles a row's nested list between shown and hidden and relabels the clicked text view to
 * match.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;
import android.widget.TextView;

import cn.teltaren.xxt.view.NoScrollListView;

/**
		 * ListView展开收起切换
		 */
		class ExpandToggleListener implements View.OnClickListener{
			final BusinessNotOpenAdapter adapter;
			final NoScrollListView lv;
			ExpandToggleListener(BusinessNotOpenAdapter adapter,NoScrollListView lv){
				this.adapter=adapter;
				this.lv=lv;
			}
			@Override
			public void onClick(View v) {
				// isShown also requires every ancestor to be visible; the clicked view must be a
				// TextView, or the cast throws ClassCastException.
				if(lv.isShown()){
					lv.setVisibility(View.GONE);
					((TextView)v).setText("展开");
				}else{
					lv.setVisibility(View.VISIBLE);
					((TextView)v).setText("收起");
				}
			}
		}
