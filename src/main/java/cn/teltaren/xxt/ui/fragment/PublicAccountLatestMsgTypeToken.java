/*
 * Gson type token that captures the generic type LinkedList<AccoutLatestMsgBean>, so JSON can be
 * read into that list type.
 */
package cn.teltaren.xxt.ui.fragment;

import cn.teltaren.xxt.bean.AccoutLatestMsgBean;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class PublicAccountLatestMsgTypeToken extends TypeToken<LinkedList<AccoutLatestMsgBean>> {
  final PublicAccountListFragment fragment;

  PublicAccountLatestMsgTypeToken(PublicAccountListFragment fragment) {
    this.fragment = fragment;
  }
}
