package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.HuoDongBean;

import java.util.Comparator;

class HuoDongUpdateTimeComparator implements Comparator {
  final /* synthetic */ HuoDongListActivity activity;

HuoDongUpdateTimeComparator(final HuoDongListActivity activity) {
    this.activity = activity;
}
    public int compare(Object o1, Object o2) {
		return compareUpdateTime((HuoDongBean)o1, (HuoDongBean) o2);
	}
	
	public int compareUpdateTime(HuoDongBean gg1,HuoDongBean gg2){
		return gg1.getUpdateTime()<gg2.getUpdateTime()?1:(gg1.getUpdateTime()>gg2.getUpdateTime()?-1:0);
	}
}
