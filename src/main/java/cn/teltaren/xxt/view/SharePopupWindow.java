package cn.teltaren.xxt.view;

import android.widget.PopupWindow;

/**
 * 分享弹窗（设置页只持有并关闭它）
 */
public class SharePopupWindow extends PopupWindow {
}
