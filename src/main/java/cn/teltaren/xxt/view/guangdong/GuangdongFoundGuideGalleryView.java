/*
 * Auto-advancing image gallery for a guide banner. startTimer posts a runnable that, every
 * mSwitchTime ms, sends a message to handler, which moves the selection one item on; stopTimer
 * ends that chain. Wrap-around uses the size of the adapter's getAds() list, so setImageAdapter
 * must be called before a fling occurs. Flings become single-step left or right key presses
 * instead of free scrolling.
 */
package cn.teltaren.xxt.view.guangdong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import cn.teltaren.xxt.adapter.found.ImageGalleryAdapter;
import cn.teltaren.xxt.ui.GuangdongFoundActivity;

import java.util.Timer;

public class GuangdongFoundGuideGalleryView extends Gallery{

	private GuangdongFoundActivity m_iact;
	
	private Timer mTimer;
    /**
     * Delay in milliseconds between automatic advances. The runnable reads it each time it reposts
     * itself, so a change takes effect at the next tick.
     */
    int mSwitchTime = 3000;
    private Runnable mrunnable;//计时器任务;
    Handler mhandler=new Handler();
    private ImageGalleryAdapter mImageAdapter;
    @SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			if(mImageAdapter!=null){//包含子线程更改UI主线程程序
					int selectedItemPosition=getSelectedItemPosition();
					setSelection(selectedItemPosition+1);
					selectedItemPosition=getSelectedItemPosition();
					if (selectedItemPosition==mImageAdapter.getAds().size()-1) {
						setSelection(0);//设置首张背景图片位置
					}	
				}
			}
	};
	public GuangdongFoundGuideGalleryView(Context context) {
		super(context);
		// Writes the system-wide SOUND_EFFECTS_ENABLED setting as 0 through the content resolver;
		// each of the three constructors does the same.
		android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 0);
	}

	public GuangdongFoundGuideGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 0);
	}

	public GuangdongFoundGuideGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 0);
	}
	
	public void setImageActivity(GuangdongFoundActivity iact){
		m_iact =iact;
	}

	public void setImageAdapter(ImageGalleryAdapter mImageAdapter) {
		this.mImageAdapter = mImageAdapter;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A finger moving right (e2 x greater than e1 x) maps to DPAD_LEFT, which steps to the
		// previous item through Gallery's own key handling.
		onKeyDown(isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		int selectedItemPosition=getSelectedItemPosition();
		// After stepping back onto item 0, the selection jumps to index getAds().size(), for
		// example 4 with four ads.
		if (selectedItemPosition==0) {
			setSelection(mImageAdapter.getAds().size());
		}
		// Returning true consumes the fling, so Gallery's momentum scroll never runs.
		return true;
	}
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
	
public void stopTimer(){
		
		if(mTimer!=null){
			mTimer.cancel();	
			mTimer=null;
		}
		// Removing pending posts of mrunnable breaks the self-reposting chain started by
		// startTimer.
		mhandler.removeCallbacks(mrunnable);
	}
	
	public void startTimer(){
		// Each call replaces mrunnable. The runnable reposts whatever mrunnable holds, and
		// stopTimer removes only pending posts of that object, so call stopTimer before starting
		// again.
		mrunnable=  new Runnable(){
            public void run() {
            	handler.sendEmptyMessage(1);
            	mhandler.postDelayed(mrunnable, mSwitchTime);
              }
          };
          mhandler.postDelayed(mrunnable, mSwitchTime);
	}

	
}
