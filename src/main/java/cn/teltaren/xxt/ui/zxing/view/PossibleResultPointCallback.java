/*
 * Forwards each candidate point the decoder reports to the given ViewfinderView, which adds it to
 * the set that its next onDraw pass takes and swaps out.
 */
package cn.teltaren.xxt.ui.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**此类实现 ResultPointCallback 接口
 * 借助 ViewFinderView实现ResultPointCallBack 中的 接口 方法*/
public final class PossibleResultPointCallback implements ResultPointCallback {

  private final ViewfinderView view;

  public PossibleResultPointCallback(ViewfinderView view) {
    this.view = view;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    view.addPossibleResultPoint(point);
  }

}
