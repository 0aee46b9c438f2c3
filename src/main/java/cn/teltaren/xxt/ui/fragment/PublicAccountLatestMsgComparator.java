package cn.teltaren.xxt.ui.fragment;

import cn.teltaren.xxt.bean.AccoutLatestMsgBean;

import java.util.Comparator;

/**
 * Both beans must return a non-null getLatestMsg(), or compare throws.
 */
class PublicAccountLatestMsgComparator implements Comparator<AccoutLatestMsgBean> {
  final PublicAccountListFragment fragment;

  PublicAccountLatestMsgComparator(PublicAccountListFragment paramPublicAccountListFragment) {
    this.fragment = paramPublicAccountListFragment;
  }

  @Override
  public int compare(AccoutLatestMsgBean paramAccoutLatestMsgBean1, AccoutLatestMsgBean paramAccoutLatestMsgBean2) {
    return compareLatestMsg(paramAccoutLatestMsgBean1, paramAccoutLatestMsgBean2);
  }

  // Newest latest message first
  public int compareLatestMsg(AccoutLatestMsgBean paramAccoutLatestMsgBean1, AccoutLatestMsgBean paramAccoutLatestMsgBean2) {
    int i;
    // Compares instead of subtracting, so large dt values cannot overflow the result. Example: dt
    // 200 vs 100 returns -1, which puts the first bean ahead.
    if (paramAccoutLatestMsgBean1.getLatestMsg().getDt() > paramAccoutLatestMsgBean2.getLatestMsg().getDt())
      i = -1;
    else if (paramAccoutLatestMsgBean1.getLatestMsg().getDt() < paramAccoutLatestMsgBean2.getLatestMsg().getDt())
      i = 1;
    else
      i = 0;
    return i;
  }
}
