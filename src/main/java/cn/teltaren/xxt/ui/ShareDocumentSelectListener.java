/*
 * Callback for reporting a chosen shared document, its list position and a type code.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ShareDocumentListBean;

public abstract interface ShareDocumentSelectListener
{
  public abstract void onShareDocumentSelected(ShareDocumentListBean document, int position, int type);
}
