/*
 * Stores each width and height a MyImageView reports into the adapter's touchPoint, which getView
 * passes to later bitmap loads.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import cn.teltaren.xxt.ui.pic.MyImageView;

class ImageMeasureListener implements MyImageView.OnMeasureListener {
    final HomeworkDymicImageAdapter owner;
    
    ImageMeasureListener(HomeworkDymicImageAdapter owner) {
        this.owner = owner;
    }
    
    @Override
    public void onMeasured(int w, int h){
        owner.touchPoint.set(w, h);
    }
}
