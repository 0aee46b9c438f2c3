/*
 * ViewPager whose touch interception catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException, logs them and returns false, so the event is not intercepted and
 * goes on to the page content instead of ending the app.
 */
package cn.teltaren.xxt.ui.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.teltaren.ssp.util.LogUtil;

public class HackyViewPager extends ViewPager {

	private static final String TAG = "HackyViewPager";

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException arg) {
        	LogUtil.showLog(TAG, "hacky viewpager error1");
        	
            // False leaves this touch to the child view.
            return false;
        }catch(ArrayIndexOutOfBoundsException arr) {
        	LogUtil.showLog(TAG, "hacky viewpager error2");
             return false;
        }
    }

}
