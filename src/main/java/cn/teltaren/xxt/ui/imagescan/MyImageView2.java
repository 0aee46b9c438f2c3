/*
 * Image view that passes its measured size to an optional listener after every measure pass; the
 * grid adapter uses this to record the cell image size.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * <p/>
 * 描述：查看本地图片的imageview
 * <p/>
 */
public class MyImageView2 extends ImageView {
    private OnMeasureListener measureListener;

    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        measureListener = onMeasureListener;
    }

    public MyImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getMeasuredWidth and getMeasuredHeight hold the new size only after super.onMeasure, so
        // the callback must come after it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureListener != null) {
            measureListener.onMeasured(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public interface OnMeasureListener {

        public void onMeasured(int width, int height);

    }
}
