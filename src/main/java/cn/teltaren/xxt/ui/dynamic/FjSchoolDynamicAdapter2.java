/*
 * Campus news list adapter tied to a FjSchoolDynamicTypeFragment, whose needReload flag it clears
 * on release.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.content.Context;

import cn.teltaren.xxt.adapter.CampusNewsAdapter5;
import cn.teltaren.xxt.bean.CampusNews;

import java.util.List;

class FjSchoolDynamicAdapter2 extends CampusNewsAdapter5 {
	/**
	 * Description:构造函数
	 * @param context
	 * @param newsList
	 * @param pageId
	 */
	FjSchoolDynamicAdapter2(FjSchoolDynamicTypeFragment fragment, Context context, List<CampusNews> newsList, int pageId) {
		super(context, newsList, pageId);
		this.fragment = fragment;
	}

	private final FjSchoolDynamicTypeFragment fragment;

	@Override
	public void release(){
		super.release();
		// Cleared only after the parent release returns; if super.release() throws, the flag stays
		// set.
		fragment.needReload = false;
	}
	
}
