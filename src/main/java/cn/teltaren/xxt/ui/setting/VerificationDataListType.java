/*
 * Gson TypeToken subclass capturing LinkedList<VerificationData>, so the full generic list type
 * can be read at runtime through getType().
 */
package cn.teltaren.xxt.ui.setting;

import cn.teltaren.xxt.bean.VerificationData;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class VerificationDataListType
  extends TypeToken<LinkedList<VerificationData>>
{
  final ActivityVerificationData activity;

  VerificationDataListType(ActivityVerificationData activity)
  {
    this.activity = activity;
  }
}
