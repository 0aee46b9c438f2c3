/*
 * A click listener for one member row's delete icon that hands that member's removal to the
 * adapter.
 */
package cn.teltaren.xxt.classmsg.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.classmsg.ClassMemberBean;

class MemberDeleteClickListener implements View.OnClickListener{
	final ClassMemberListAdapter adapter;
	final int position;
	final ClassMemberBean member;
	
	MemberDeleteClickListener(ClassMemberListAdapter adapter, int position, ClassMemberBean member){
		this.adapter = adapter;
		this.position = position;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		// This is set first so that onGetResult removes this row once the request succeeds.
		adapter.clickedPosition = position;
		adapter.deleteMember(member.getUserId());
	}
	
}
