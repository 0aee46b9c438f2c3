/*
 * Maps the radio button checked in CircleFavoriteDialogActivity to a numeric tagId from 1 to 4,
 * one for each button.
 */
package cn.teltaren.xxt.ui;

import android.widget.RadioGroup;

class CircleFavoriteCheckListener
  implements RadioGroup.OnCheckedChangeListener
{
  final CircleFavoriteDialogActivity activity;

  CircleFavoriteCheckListener(CircleFavoriteDialogActivity activity)
  {
    this.activity = activity;
  }

  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    // An id matching none of the four buttons leaves tagId at its previous value.
    if (checkedId == activity.jiaoyuxinde.getId())
      activity.tagId = 1;
    else if (checkedId == activity.chengzhanglichengbei.getId())
      activity.tagId = 2;
    else if (checkedId == activity.nanwangsunjian.getId())
      activity.tagId = 3;
    else if (checkedId == activity.xuexiguiji.getId())
      activity.tagId = 4;
  }
}
