/*
 * Ends an expand animation for one group of AnimatedExpandable4AttendanceListView: when it
 * finishes, the listener tells the adapter, refreshes the list and resets the dummy view's tag.
 */
package cn.teltaren.xxt.adapter;

import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener{
    	final AnimatedExpandable4AttendanceListView.DummyView view;
    	final int position;
    	final AnimatedExpandable4AttendanceListView.AnimatedExpandableAdapter adapter;
    	ExpandAnimationListener(AnimatedExpandable4AttendanceListView.AnimatedExpandableAdapter adapter, int position, AnimatedExpandable4AttendanceListView.DummyView view){
    		this.adapter=adapter;
    		this.position=position;
    		this.view=view;
    	}
		@Override
		public void onAnimationEnd(Animation animation) {
			adapter.finishAnimation(position);
			adapter.notifyDataSetChanged();
			// The tag is reset to Integer 0 only after the adapter has been updated and notified.
			view.setTag(Integer.valueOf(0));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}    	
    }
