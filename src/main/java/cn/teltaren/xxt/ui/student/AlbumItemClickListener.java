/*
 * Opens PhotoDetailsActivity for the tapped album in the StudentFragment grid, passing its
 * position, id, name and type in a Bundle and sliding the new screen in from the left.
 */
package cn.teltaren.xxt.ui.student;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.R;

import cn.teltaren.xxt.ui.PhotoDetailsActivity;
import cn.teltaren.xxt.util.ActivityNavigator;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    AlbumItemClickListener(StudentFragment fragment) {
        this.fragment = fragment;
    }

    final StudentFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Bundle b = new Bundle();
        b.putInt("position", arg2);
        // arg2 indexes fragment.albums, which relies on the adapter holding the same list in the
        // same order, as onGetResult keeps it; the album id travels under the key classid.
        b.putString("classid", this.fragment.albums.get(arg2).getId());
        b.putInt("type", 2);
        b.putString("stu_tea_name", this.fragment.albums.get(arg2).getName());
        b.putString("viewusertype", this.fragment.albums.get(arg2).getType());
        ActivityNavigator.startActivity(this.fragment, PhotoDetailsActivity.class, b);
        this.fragment.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
