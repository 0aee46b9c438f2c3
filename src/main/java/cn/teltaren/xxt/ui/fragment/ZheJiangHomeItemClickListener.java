/*
 * Handles taps on the home tool grid by matching the cell's description text against string
 * resources. An access check using the fragment's userLevel runs first, and it is strict for most
 * entries. If access is allowed, the match opens a screen by action, calls a fragment method,
 * shows a toast, or starts an explicit Intent. A description that matches no resource, or a denied
 * check, leads to nothing more here.
 */
package cn.teltaren.xxt.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.teltaren.xxt.adapter.ZheJiangGridAdapter;
import cn.teltaren.xxt.ui.ZheJiangHomeToolsActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.RoleAccessChecker;

import cn.teltaren.xxt.R;

class ZheJiangHomeItemClickListener implements AdapterView.OnItemClickListener {
  final ZheJiangHomeFragment fragment;

  ZheJiangHomeItemClickListener(ZheJiangHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The cell view's tag must be a ZheJiangGridAdapter.GridHolder, or this cast throws.
    String description = ((ZheJiangGridAdapter.GridHolder) view.getTag()).getDescription();
    Resources resources = this.fragment.context.getResources();
    // The fragment's context is cast to Activity for both access checks, so it must be an
    // Activity.
    boolean allowed;
    // tools_7 and the add entry use the looser access check
    if ((!description.equals(resources.getString(R.string.tools_7))) && (!description.equals(resources.getString(R.string.tools_add))))
      allowed = RoleAccessChecker.checkStaffAccessStrict((Activity) this.fragment.context, this.fragment.userLevel);
    else
      allowed = RoleAccessChecker.checkStaffAccess((Activity) this.fragment.context, this.fragment.userLevel);
    if (allowed) {
      // Comparisons run in order and the first match wins, so each description should match one
      // resource only.
      if (description.equals(resources.getString(R.string.tools_0))) {
        ActivityLauncher.startActivityByAction(this.fragment.getActivity(), ActivityNames.tools0Activity);
      } else if (description.equals(resources.getString(R.string.tools_1))) {
        ActivityLauncher.startActivityByAction(this.fragment.getActivity(), ActivityNames.tools1Activity);
      } else if (description.equals(resources.getString(R.string.tools_2))) {
        // tools_2 and tools_5 only show a long toast and open no screen.
        Toast.makeText(this.fragment.context, "敬请期待", Toast.LENGTH_LONG).show();
      } else if (description.equals(resources.getString(R.string.tools_3))) {
        ActivityLauncher.startActivityByAction(this.fragment.getActivity(), ActivityNames.tools3Activity);
      } else if (description.equals(resources.getString(R.string.tools_4))) {
        // tools_4 and tools_21 are handled by fragment methods rather than launched by action
        // here.
        this.fragment.openClassCourse();
      } else if (description.equals(resources.getString(R.string.tools_5))) {
        Toast.makeText(this.fragment.context, "敬请期待", Toast.LENGTH_LONG).show();
      } else if (description.equals(resources.getString(R.string.tools_6))) {
        ActivityLauncher.startActivityByAction(this.fragment.getActivity(), ActivityNames.tools6Activity);
      } else if (description.equals(resources.getString(R.string.tools_7))) {
        ActivityLauncher.startActivityByAction(this.fragment.getActivity(), ActivityNames.tools7Activity);
      } else if (description.equals(resources.getString(R.string.tools_21))) {
        this.fragment.openExamList();
      } else if (description.equals(resources.getString(R.string.tools_22))) {
        ActivityLauncher.startActivityByAction(this.fragment.getActivity(), ActivityNames.tools22Activity);
      } else if (description.equals(resources.getString(R.string.tools_add))) {
        // Only the add entry uses an explicit Intent to ZheJiangHomeToolsActivity, started from
        // the fragment itself.
        Intent intent = new Intent(this.fragment.getActivity(), ZheJiangHomeToolsActivity.class);
        this.fragment.startActivity(intent);
      }
    }
  }
}
