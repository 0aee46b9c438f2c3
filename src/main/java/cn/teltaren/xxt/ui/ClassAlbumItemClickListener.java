package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.util.ActivityNavigator;

class ClassAlbumItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ClassAlbumActivity activity;

  ClassAlbumItemClickListener(ClassAlbumActivity paramClassAlbumActivity)
  {
    this.activity = paramClassAlbumActivity;
  }

  /**
   * The album id must be numeric, or parseInt throws NumberFormatException. It is kept in the
   * static mPosition.
   */
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ClassAlbumActivity.mPosition = Integer.parseInt(activity.albumlist.get(paramInt).getId());
    Bundle localBundle = new Bundle();
    // userType 1 sends the album id as "classId" and 2 sends the activity's classId. Other types
    // send no classId.
    if (activity.userType == 1)
      localBundle.putString("classId", "" + activity.albumlist.get(paramInt).getId());
    else if (activity.userType == 2)
      localBundle.putString("classId", String.valueOf(activity.classId));
    localBundle.putString("name", activity.albumlist.get(paramInt).getName());
    ActivityNavigator.navigate(activity, FramgentActivity.class, localBundle);
  }
}
