/*
 * Opens FramgentActivity for the album tapped in ClassAlbumActivity's list. It passes a classId
 * and the album name in a Bundle and records the album id in a static field.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.util.ActivityNavigator;

class ClassAlbumItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ClassAlbumActivity activity;

  ClassAlbumItemClickListener(ClassAlbumActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The album id must be numeric, or parseInt throws NumberFormatException. It is kept in the
   * static mPosition.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ClassAlbumActivity.mPosition = Integer.parseInt(activity.albumlist.get(position).getId());
    Bundle bundle = new Bundle();
    // For userType 1 the album's own id is sent as classId, and for 2 the activity's classId; any
    // other type sends no classId.
    if (activity.userType == 1)
      bundle.putString("classId", "" + activity.albumlist.get(position).getId());
    else if (activity.userType == 2)
      bundle.putString("classId", String.valueOf(activity.classId));
    bundle.putString("name", activity.albumlist.get(position).getName());
    ActivityNavigator.navigate(activity, FramgentActivity.class, bundle);
  }
}
