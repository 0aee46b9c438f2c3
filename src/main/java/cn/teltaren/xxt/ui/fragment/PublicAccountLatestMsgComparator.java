/*
 * Sorts account beans by the dt of each one's latest message, larger dt first.
 */
package cn.teltaren.xxt.ui.fragment;

import cn.teltaren.xxt.bean.AccoutLatestMsgBean;

import java.util.Comparator;

class PublicAccountLatestMsgComparator implements Comparator<AccoutLatestMsgBean> {
  final PublicAccountListFragment fragment;

  PublicAccountLatestMsgComparator(PublicAccountListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public int compare(AccoutLatestMsgBean bean1, AccoutLatestMsgBean bean2) {
    return compareLatestMsg(bean1, bean2);
  }

  // Newest latest message first
  public int compareLatestMsg(AccoutLatestMsgBean bean1, AccoutLatestMsgBean bean2) {
    int i;
    // Both beans need a non-null latest message; e.g. dt 500 against 300 returns -1, so the 500
    // bean sorts ahead, and equal dt returns 0.
    if (bean1.getLatestMsg().getDt() > bean2.getLatestMsg().getDt())
      i = -1;
    else if (bean1.getLatestMsg().getDt() < bean2.getLatestMsg().getDt())
      i = 1;
    else
      i = 0;
    return i;
  }
}
