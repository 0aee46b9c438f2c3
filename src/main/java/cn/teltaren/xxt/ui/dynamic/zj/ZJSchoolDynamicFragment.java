/*
 * Builds a two-tab screen: the layout is inflated, two child fragments are chosen from the package
 * name and the role's level, and both go to the inner TabSwitcher. TabSwitcher adds the first
 * fragment to a container and listens to the RadioGroup. On each check change it restyles the
 * buttons and adds the picked fragment if needed. It then hides the other fragments and records
 * the new index. The outer class and TabSwitcher share the same fragments list object, and
 * getCurrentIndex only works after onCreateView has run initTabs.
 */
package cn.teltaren.xxt.ui.dynamic.zj;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.ui.dynamic.FjSchoolDynamicTypeFragment;
import cn.teltaren.xxt.ui.dynamic.NoOpenBusinessFragment;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

public class ZJSchoolDynamicFragment extends XXTBaseFragment {
    public List<Fragment> fragments = new ArrayList<Fragment>();

    private RadioGroup tabGroup;
    /**
     * Read once when the fragment is constructed, so a current role must already exist by then; a
     * later role change is not seen.
     */
    private int schoolLevel = BaseApplication
            .getCurrentRole().getLevel();
    private String packageName;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
          packageName = getActivity().getPackageName();
          View view = inflater.inflate(R.layout.zj_school_dynamic_fragment, null);

        initTabs(view);

        return view;
    }

	private void initTabs(View view) {
        tabGroup = (RadioGroup) view.findViewById(R.id.zj_homeschool_radiogroup);
        // Fragments left from an earlier view are removed from the activity's fragment manager and
        // the list is emptied, so each view gets two fresh instances.
        if (!fragments.isEmpty()) {
            FragmentTransaction old = getActivity().getSupportFragmentManager().beginTransaction();
            for (Fragment f : fragments) {
                if (f.isAdded()) {
                    old.remove(f);
                }
            }
            old.commitAllowingStateLoss();
            fragments.clear();
        }
        // For either of the two package names, any level other than 2 gets two
        // NoOpenBusinessFragment placeholders. For example, the teacher package at level 3 gets
        // placeholders. Any other package, or level 2, gets FjSchoolDynamicTypeFragment types 1
        // and 2.
        if(("cn.teltaren.xxt.android.teacher".equals(packageName)
        		||"cn.teltaren.xxt.zhejiang".equals(packageName))
        		&&(schoolLevel!=2)){//浙江版本仅在级别为2时开放
        	fragments.add(new NoOpenBusinessFragment());
        	fragments.add(new NoOpenBusinessFragment());
        }else{
        	fragments.add(new FjSchoolDynamicTypeFragment(1));
        	fragments.add(new FjSchoolDynamicTypeFragment(2));	
        }       

        // The constructor commits the add of fragments.get(0) right away, so the list must not be
        // empty; here it always holds two.
        tabSwitcher = new TabSwitcher(getActivity(), fragments,
                R.id.home_square_cotent, tabGroup);
    }

    /**
     * Null until initTabs runs in onCreateView.
     */
    TabSwitcher tabSwitcher;
    
    /**
     * Throws NullPointerException if called before onCreateView has created tabSwitcher.
     */
    public int getCurrentIndex(){
    	return tabSwitcher.getCurrentIndex();
    }

    /**
     * 
     * 使用方法：<br />
     * 
     * TabSwitcher tabSwitcher = new TabSwitcher(...); <br />
     * tabSwitcher.setListener(...);<br />
     * 
     * 
     */
    private class TabSwitcher implements RadioGroup.OnCheckedChangeListener {

        private List<Fragment> fragments;
        private RadioGroup tabGroup;
        private FragmentActivity activity;
        private int containerId;
        private OnTabSelectedListener listener;
        /**
         * Starts at 0, matching the fragment added in the constructor.
         */
        private int currentIndex;

        public TabSwitcher(FragmentActivity activity, List<Fragment> fragments,
                int containerId, RadioGroup tabGroup) {
            super();
            this.fragments = fragments;
            this.tabGroup = tabGroup;
            this.activity = activity;
            this.containerId = containerId;
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Only the first fragment is added now; the others are added the first time their tab
            // is checked.
            transaction.add(containerId, fragments.get(0));
            transaction.commitAllowingStateLoss();
            tabGroup.setOnCheckedChangeListener(this);
        }

        /**
         * The child position i of the checked button is used as the fragment index, so buttons and
         * fragments must be in the same order.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            for (int i = 0; i < tabGroup.getChildCount(); i++) {
                if (tabGroup.getChildAt(i).getId() == checkedId) {
                    tabGroup.getChildAt(i).setBackgroundResource(
                    		 R.drawable.public_tab_switcher_long_zj);
                    Fragment fragment = fragments.get(i);
                    // Built before showTab updates currentIndex, so the slide direction compares
                    // the new index with the old one.
                    FragmentTransaction transaction = createTransaction(i);
                    Fragment cf = this.getCurrentFragment();
                    // onPause and onResume are called directly on the fragments, outside the
                    // FragmentManager's lifecycle handling.
                    cf.onPause();
                    if (fragment.isAdded()) {
                        fragment.onResume();
                    } else {
                        transaction.add(containerId, fragment);
                    }

                    // showTab sets currentIndex, so getCurrentFragment returns the new tab from
                    // here on.
                    showTab(i);

                    transaction.commitAllowingStateLoss();
                    if (listener != null) {
                        listener.onTabSelected(group, checkedId, i);
                    }
                } else {
                    tabGroup.getChildAt(i).setBackgroundResource(
                    		R.drawable.public_tab_switcher_short);
                }

            }

        }

        /**
         * Each fragment gets its own committed show or hide transaction. All of them use the old
         * currentIndex for direction, because it is only updated after the loop.
         */
        private void showTab(int idx) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                FragmentTransaction transaction = createTransaction(idx);
                if (idx == i) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
                transaction.commitAllowingStateLoss();
            }
            this.currentIndex = idx;
        }

        private FragmentTransaction createTransaction(int position) {
            FragmentTransaction transaction = activity
                    .getSupportFragmentManager().beginTransaction();
            // Moving right, for example from 0 to 1, uses push_left animations. An equal or lower
            // index, including reselecting the same tab, uses push_right.
            if (position > currentIndex)
                transaction.setCustomAnimations(R.anim.push_left_in,
                        R.anim.push_left_out);
            else {
                transaction.setCustomAnimations(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
            return transaction;
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        public Fragment getCurrentFragment() {
            return this.fragments.get(currentIndex);
        }

        public OnTabSelectedListener getListener() {
            return listener;
        }

        public void setListener(OnTabSelectedListener listener) {
            this.listener = listener;
        }

        /**
         * Callers subclass this and override onTabSelected to receive the group, the checked id
         * and the fragment index; onCheckedChanged skips the call while no listener is set.
         */
        class OnTabSelectedListener {
            public void onTabSelected(RadioGroup group, int checkedId, int index) {

            }
        }

    }
}
