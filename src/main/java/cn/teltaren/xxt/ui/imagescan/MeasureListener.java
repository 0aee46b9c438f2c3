/*
 * Copies each measured cell size into the adapter's one shared cellSize Point, so the most recent
 * measurement is what later loads are given.
 */
package cn.teltaren.xxt.ui.imagescan;

class MeasureListener implements MyImageView2.OnMeasureListener{

	final ImageGridAdapter2 adapter;
	
	/**
	 * CONSTRUCTOR
	 * 
	 * @param adapter
	 */
	MeasureListener(ImageGridAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onMeasured(int width, int height) {
		adapter.cellSize.set(width, height);
	}

}
