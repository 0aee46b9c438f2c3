/*
 * Keeps the adapter's selected paths and per-position check states in step with one cell's
 * checkbox, adding a path at most once and pulsing the checkbox whenever the position was not
 * already recorded as checked.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener{

	final ImageGridAdapter2 adapter;
	final int position;
	final ImageGridAdapter2.ViewHolder holder;
	
	/**
	 * CONSTRUCTOR
	 * 
	 * @param adapter
	 * @param position
	 * @param holder
	 */
	CheckChangeListener(ImageGridAdapter2 adapter, int position, 
			ImageGridAdapter2.ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		String path = adapter.items.get(position).getGroupKey();
		if(!isChecked){
			adapter.selectedPaths.remove(path);
		}else if(!adapter.selectedPaths.contains(path)){
			adapter.selectedPaths.add(path);
		}
		
		// Read before the put below so it holds the state stored before this change; getView
		// attaches this listener before calling setChecked, so a recycled checkbox whose state
		// differs also runs this method during binding.
		boolean previouslyChecked = adapter.checkedStates.containsKey(position) && 
				adapter.checkedStates.get(position);
		
		if(!previouslyChecked){
			adapter.pulseView(holder.checkBox);
		}
		
		adapter.checkedStates.put(position, isChecked);
	}

}
