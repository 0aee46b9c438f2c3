package cn.teltaren.xxt.ui;

import android.widget.RadioGroup;

class CircleFavoriteCheckListener
  implements RadioGroup.OnCheckedChangeListener
{
  final CircleFavoriteDialogActivity activity;

  CircleFavoriteCheckListener(CircleFavoriteDialogActivity paramCircleFavoriteDialogActivity)
  {
    this.activity = paramCircleFavoriteDialogActivity;
  }

  /**
   * Maps the checked radio button to tagId 1 to 4. Any other id leaves tagId unchanged.
   */
  public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
  {
    if (paramInt == activity.jiaoyuxinde.getId())
      activity.tagId = 1;
    else if (paramInt == activity.chengzhanglichengbei.getId())
      activity.tagId = 2;
    else if (paramInt == activity.nanwangsunjian.getId())
      activity.tagId = 3;
    else if (paramInt == activity.xuexiguiji.getId())
      activity.tagId = 4;
  }
}
