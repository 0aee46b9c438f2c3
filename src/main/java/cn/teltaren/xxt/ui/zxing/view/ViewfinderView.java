package cn.teltaren.xxt.ui.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.ui.zxing.camera.CameraManager;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

import cn.teltaren.xxt.R;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial transparency outside of it.
 * 此类主要是用来 在面板中 画出 扫描框的 框架
 */
public final class ViewfinderView extends View {
  private static final String TAG = "decode";
  /**动画间隔*/
  private static final long ANIMATION_DELAY_MS = 100L;
  
  private static final int OPAQUE_ALPHA = 255;
  /**扫描动画 的 透明度 序列*/
  private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192, 128, 64 };

  /**
   * Shared by every draw step, so each step sets its own color and alpha before drawing.
   */
  private final Paint paint;
  /**結果 位圖*/
  private Bitmap resultBitmap;
  
  private final int maskColor;
   
  private final int resultColor;
  private final int frameColor;
  private final int laserColor;
  private final int resultPointColor;
  /**扫描动画 当前的 透明度 下标*/
  private int scannerAlpha;
  
  /**
   * Points reported during decoding collect here. Each draw hands them to lastPossibleResultPoints
   * and starts an empty set.
   */
  private Collection<ResultPoint> possibleResultPoints;
  private Collection<ResultPoint> lastPossibleResultPoints;
  
  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Initialize these once for performance rather than calling them every time in onDraw().
    paint = new Paint();
    Resources resources = getResources();
    maskColor = resources.getColor(R.color.viewfinder_mask);
    resultColor = resources.getColor(R.color.result_view);
    frameColor = resources.getColor(R.color.viewfinder_frame);
    laserColor = resources.getColor(R.color.viewfinder_laser);
    resultPointColor = resources.getColor(R.color.possible_result_points);
    
    scannerAlpha = 0;
    possibleResultPoints = new HashSet<ResultPoint>(5);
  }
  
  private CameraManager cameraManager;
  
  /**用來 設定 cameraManager*/
  public void setCameraManager(CameraManager cameraManager) {
	  // Must be set before the view is drawn, or onDraw draws nothing and schedules no redraw. No
	  // invalidate here; the frame appears on the next draw.
	  this.cameraManager = cameraManager;
  }

@Override
  /** 進行框體的 繪製
   * 首先确定 取景框  中间 剩余的 区域 
   *             */
  public void onDraw(Canvas canvas) {
  	// A null frame, from no manager or no framing rect, leaves the canvas untouched and ends the
  	// redraw loop.
  	Rect frame = cameraManager != null ? cameraManager.getFramingRect() : null;
    if(cameraManager == null){
    	LogUtil.showLog(TAG, "************************************************************************************************************");
    	LogUtil.showLog(TAG, "cameraManager is null $$$$$$$$$$$$$$$$$$$$$$$");
    	LogUtil.showLog(TAG, "************************************************************************************************************");
    }else{
    	LogUtil.showLog(TAG, "************************************************************************************************************");
    	LogUtil.showLog(TAG, "cameraManager is not null $$$$$$$$$$$$$$$$$$$$$$$");
    	LogUtil.showLog(TAG, "************************************************************************************************************");
    }
    //只有 在 cameraManager != null 的情况下 frame 才会被赋值
    if(frame !=null) {
    	int width = canvas.getWidth();
		int height = canvas.getHeight();
		
		//取景框框左右的深色區 且默认设置为 取景摄像头的 透明区
	    paint.setColor(resultBitmap != null ? resultColor : maskColor);
	    
	    //画出 取景框的 上下两部分
	    canvas.drawRect(0, 0, width, frame.top, paint);
	    // The +1 offsets count frame.right and frame.bottom as inside the frame, so the four mask
	    // strips meet its edges without overlapping.
	    canvas.drawRect(0, frame.bottom + 1, width, height, paint);
	    
	    //画出 取景框的 左右两部分
	    canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
	    canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
	    
	    if (resultBitmap != null) {
	        // Draw the opaque result bitmap over the scanning rectangle
	        paint.setAlpha(OPAQUE_ALPHA);
	        // The bitmap is drawn at the frame's top-left at its own size. No redraw is posted
	        // here, so the laser stops until clearResultBitmap.
	        canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
	      }else {
				 //画出 取景框 的四个角
			    paint.setColor(frameColor);
			    //左上角
			    canvas.drawRect(frame.left + 15, frame.top + 15, frame.left + 10 + 15, frame.top + 50 + 15, paint);
			    // Each corner is two bars inset 15 px from the frame, 10 px thick and 50 px long,
			    // e.g. the top-left vertical bar spans x left+15..left+25 and y top+15..top+65.
			    canvas.drawRect(frame.left + 15, frame.top + 15, frame.left + 50 + 15, frame.top + 10 + 15, paint);
			    
			    //右上角
			    canvas.drawRect(frame.right - 10 - 15, frame.top + 15, frame.right + 1 - 15, frame.top + 50 + 15, paint);
			    canvas.drawRect(frame.right - 50 - 15, frame.top + 15, frame.right - 15, frame.top + 10 + 15, paint);
			    
			    //左下角
			    canvas.drawRect(frame.left + 15, frame.bottom - 49 - 15, frame.left + 10 + 15, frame.bottom + 1 - 15, paint);
			    canvas.drawRect(frame.left + 15, frame.bottom - 10 - 15, frame.left + 50 + 15, frame.bottom + 1 - 15, paint);
			    
			    //右下角 
			    canvas.drawRect(frame.right - 10 - 15, frame.bottom - 49 - 15, frame.right + 1 - 15, frame.bottom + 1 - 15, paint);
			    canvas.drawRect(frame.right - 50 - 15, frame.bottom - 10 - 15, frame.right - 15, frame.bottom + 1 - 15, paint);
					
			    paint.setColor(laserColor);
			    paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
			    // The index wraps over the 8 alphas. At one step per 100 ms, a full pulse takes
			    // 800 ms.
			    scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
			    int middle = frame.height() / 2 + frame.top;
			    int middleWidth = frame.width()/2 + frame.left;

			    Collection<ResultPoint> currentPossible = possibleResultPoints;
			    Collection<ResultPoint> currentLast = lastPossibleResultPoints;
			    // A non-empty batch becomes the "last" set and a fresh set takes new points, so
			    // each batch stays for exactly one more draw.
			    if (currentPossible.isEmpty()) {
			      lastPossibleResultPoints = null;
			    } else {
			      possibleResultPoints = new HashSet<ResultPoint>(5);
			      lastPossibleResultPoints = currentPossible;
			      paint.setAlpha(OPAQUE_ALPHA);
			      paint.setColor(resultPointColor);
			    }
			    if (currentLast != null) {
			      paint.setAlpha(OPAQUE_ALPHA / 2);
			      paint.setColor(resultPointColor);
			    }
			    // Request another update at the animation interval, but only repaint the scanning rectangle, not the entire viewfinder mask.
			    postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
		      }
    }
  }
  
  
  /**
   * 清除 取景框面板 的 设置 結果
   */
  public void clearResultBitmap() {
    resultBitmap = null;
    // A full redraw with no result bitmap restarts the delayed-redraw loop in onDraw.
    invalidate();
  }
  
  public void setResultBitmap(Bitmap resultBitmap) {
	    // While set, onDraw paints the mask in the result color and shows this bitmap instead of
	    // the scan animation.
	    this.resultBitmap = resultBitmap;
	    invalidate();
	  }

  /**
   * 添加 一个 可能的 结果点
   * @param point
   */
  public void addPossibleResultPoint(ResultPoint point) {
    // Points wait here until the next onDraw swaps in an empty set.
    possibleResultPoints.add(point);
  }
}
