/*
 * Gson TypeToken subclass that captures the generic type LinkedList<PublicAccountMesBean>, so a
 * JSON array can be read back as that list; the activity reference is only stored.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.publicnumber.PublicAccountMesBean;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class PublicAccountMesListType
        extends TypeToken<LinkedList<PublicAccountMesBean>> {
    final PublicAccountMessListActivity activity;

    PublicAccountMesListType(PublicAccountMessListActivity activity) {
        this.activity = activity;
    }
}
