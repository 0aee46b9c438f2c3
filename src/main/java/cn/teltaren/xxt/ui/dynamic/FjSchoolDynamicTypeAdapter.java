/*
 * Campus news adapter bound to a FjSchoolDynamicTypeFragment; releasing it runs the base release
 * and then clears that fragment's needReload flag.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.content.Context;

import cn.teltaren.xxt.adapter.CampusNewsAdapter5;
import cn.teltaren.xxt.bean.CampusNews;

import java.util.List;

class FjSchoolDynamicTypeAdapter extends CampusNewsAdapter5 {
    
	final FjSchoolDynamicTypeFragment fragment;
	
	FjSchoolDynamicTypeAdapter(FjSchoolDynamicTypeFragment dest, Context context, List<CampusNews> list, int appversion) {
		super(context, list, appversion);
		this.fragment = dest;
	}
	
	@Override
    public void release() {
		super.release();
		// Set only after super.release() returns, so an exception there leaves the flag unchanged.
		fragment.needReload = false;
	}
	
}
