/*
 * Detail screen for an expert topic: title, content, expert name and description fill the top, and
 * three comment tabs (latest, hottest, expert) below share the topic bean and one handler.
 * LazyFragmentTabSwitcher links the tabs to the radio group. The send button goes through
 * onActionClick, which posts the trimmed comment under type 8 and leaves the reply to
 * SpecialCommentCallback; long-press and favorite have their own listeners.
 */
package cn.teltaren.xxt.ui.topic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.LazyFragmentTabSwitcher;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.gz.ExpertTopic;
import cn.teltaren.xxt.ui.XXTBaseFragmentActivity;
import cn.teltaren.xxt.ui.gz.comment.SpecialCommentFragment;
import cn.teltaren.xxt.ui.gz.comment.SpecialHottestCommentFragment;
import cn.teltaren.xxt.ui.gz.comment.SpecialLatestCommentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情：专家话题的标题、内容和专家介绍，下方“最新”“最热”“专家”评论，可发表评论、收藏
 */
public class SpecialDetailActivity extends XXTBaseFragmentActivity {

	public static final int MSG_REFRESH = 1;
	/** 专家话题的圈子 */
	static final int SPECIAL_TYPE = 8;

	/**
	 * The activity itself, held for callbacks that need a Context.
	 */
	Context context;
	ExpertTopic specialBean;
	/**
	 * Menu entries for the long-press copy menu on the title.
	 */
	String[] copyMenuItems = { "复制" };
	/**
	 * Holds the latest-comments tab, which comes first in the tab order.
	 */
	SpecialLatestCommentFragment commentListView;
	EditText commentInput;
	View toastAnchor;
	/**
	 * The comment fragments get this handler, so they can message the activity on the main thread.
	 */
	private Handler handler = new SpecialDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_detail_activity);
		context = this;
		// The intent must carry a "bean" topic; every view and request here reads it.
		specialBean = (ExpertTopic) getIntent().getSerializableExtra("bean");
		toastAnchor = findViewById(R.id.rl_title);
		findViewById(R.id.tv_title).setOnLongClickListener(new SpecialItemLongClickListener(this));
		findViewById(R.id.iv_favorite).setOnClickListener(new SpecialFavoriteClickListener(this));
		commentInput = (EditText) findViewById(R.id.et_comment);
		findViewById(R.id.tv_send).setOnClickListener(new SpecialDetailClickListener(this));
		commentListView = new SpecialLatestCommentFragment(specialBean, handler);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(commentListView);
		fragments.add(new SpecialHottestCommentFragment(specialBean, handler));
		fragments.add(new SpecialCommentFragment(specialBean, handler));
		// Tab order must match the radio buttons' order in the layout: latest, hottest, expert.
		new LazyFragmentTabSwitcher(this, fragments, R.id.fl_comments, (RadioGroup) findViewById(R.id.rg_comment_tab));
		refreshContent();
	}

	/** 标题栏返回 */
	public void back(View v) {
		finish();
	}

	/**
	 * Writes the four text fields from specialBean; calling it again after changing the bean shows
	 * the new values.
	 */
	final void refreshContent() {
		((TextView) findViewById(R.id.tv_title)).setText(specialBean.getTitle());
		((TextView) findViewById(R.id.tv_content)).setText(specialBean.getContent());
		((TextView) findViewById(R.id.tv_name)).setText(specialBean.getExpertName());
		((TextView) findViewById(R.id.tv_desc)).setText(specialBean.getExpertDescription());
	}

	/** 发表评论 */
	final void onActionClick() {
		String content = commentInput.getText().toString().trim();
		// Content is trimmed first, so a blank comment is rejected without a request.
		if (StringUtil.isEmpty(content)) {
			ToastUtil.showToast(this, "评论不能为空!");
			return;
		}
		DialogUtil.showProgressDialog(this, "正在评论，请稍候...");
		// Uses the fixed type 8 instead of a circle id from the intent.
		CircleApi.getInstance().updateContent(this, specialBean.getId(), SPECIAL_TYPE, content, new SpecialCommentCallback(this));
	}
}
