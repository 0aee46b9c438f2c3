/*
 * Click handler for a role row's delete icon in edit mode. It stores the row position in
 * RoleAdapter.deletePosition, which onGetResult later uses, and then calls deleteRole.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.Role;

class DeleteIconListener implements View.OnClickListener{

final RoleAdapter adapter;
final int position;
final Role role;

DeleteIconListener(RoleAdapter adapter,int position,Role role){

this.adapter = adapter;
this.position = position;
this.role = role;
}
@Override
public void onClick(View v) {
	adapter.deletePosition = position;
	adapter.deleteRole(role);
}
}
