/*
 * Hosts two tabs, hot topics and the user's circles, under a switch view whose left and right
 * labels name them. On create it puts fragment 0 in the content container and records currentPage
 * as 0. The switch listener, built over this activity, can call beginSwitchTransaction to get a
 * transaction whose animation depends on the switch direction.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import cn.teltaren.xxt.R;

import cn.teltaren.xxt.ui.gz.circle.GzMyCirclesFragment;
import cn.teltaren.xxt.ui.gz.topic.GzHotTopicFragment;
import cn.teltaren.xxt.view.ArticleSwitchView;

import java.util.ArrayList;
import java.util.List;

public class GzHomeCircleActivity extends XXTBaseFragmentActivity{

	public ArticleSwitchView switchView = null;
	/**
	 * 当前的页数
	 */
	int currentPage;
	/**
	 * fragment的容器
	 */
	int contentId;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	FragmentManager fragmentManager = null;
	
	/**
	 * Created at construction with this activity, before onCreate finds switchView;
	 * bindSwitchListener attaches it later.
	 */
	private ArticleSwitchView.OnArticleSwitchEventListener switchListener = new CircleArticleSwitchListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, and here both run before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gz_home_circle_activity);
		super.onCreate(savedInstanceState);
		initSwitchView();
		bindSwitchListener();
		initFragments();
	}
	
	
	private void initSwitchView(){
		switchView = ((ArticleSwitchView)findViewById(R.id.gz_home_cicle_switchview));
		switchView.changeLeftText("热门话题");
		switchView.changeRightText("我的圈子");
	}
	
	/**
	 * 点击control时候的一些切换动作
	 */
	private void bindSwitchListener(){
		switchView.setOnArticleSwitchEventListener(switchListener);
	}
	
	/**
	 * 初始化fragments
	 */
	private void initFragments(){
		//切换fragments的容器
		contentId = R.id.gz_home_cicle_content;
		//初始化fragments的集合
		fragments.add(new GzHotTopicFragment());
		// Index 0 is hot topics and index 1 is my circles, matching the switch view's left and
		// right labels.
		fragments.add(new GzMyCirclesFragment());
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(contentId, fragments.get(0));
		// commitAllowingStateLoss does not throw if the activity state has already been saved,
		// unlike commit.
		transaction.commitAllowingStateLoss();
		//初始化当前为第一个fragment
		currentPage = 0;
	}
	/**
	 * 创建切换到指定页面的FragmentTransaction,并根据切换方向设置动画
	 * @param pageNumber 页面的索引
	 * @return 返回的FragmentTransaction
	 */
	final FragmentTransaction beginSwitchTransaction(final int pageNumber){
		// Only sets the animations and returns. The caller must add the replace, commit it and
		// update currentPage itself. For example, with currentPage 0, pageNumber 1 gives
		// push_left_in/out, while pageNumber 0 gives push_right_in/out.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if(pageNumber>currentPage ){
			transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		}
		else{
			transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		}
		return transaction;
	}
}
