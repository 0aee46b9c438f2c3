package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.circle.fjcircle.FJCircleInterestTopicActivity;
import cn.teltaren.xxt.ui.circle.square.SquareCommentDetailActivity;
import cn.teltaren.xxt.ui.dynamic.CommentDetailActivity;
import cn.teltaren.xxt.ui.dynamic.MyColletionActivity;
import cn.teltaren.xxt.ui.dynamic.MyTopicActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/**
 * 家校圈 (the main screen's fourth tab) from the app's start: the feed, a post, a comment and a
 * like, the interest circles and a topic posted in one, each read back from the screen and the
 * stand-in server's store.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSchooleRingActivityTest {

	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** logs in through the guest's 家校圈 tab and opens the 家校圈 tab */
	private HomeSchooleRingActivity openRing(String account) throws Exception {
		((RadioGroup) NoticeLogin.as(host, account).findViewById(R.id.main_tab_group)).getChildAt(3).performClick();
		return (HomeSchooleRingActivity) host.view(R.id.iv_send_dynamic).getContext();
	}

	/** runs the app until the screen shows this text */
	private View shows(Activity screen, String text) {
		host.until(() -> find(root(screen), text) != null);
		return find(root(screen), text);
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().contains(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** clicks the view showing this text: a list row through its list, else its clickable parent */
	private static void click(View root, String text) {
		View view = find(root, text);
		while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		if (view.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
	}

	private static View root(Activity screen) {
		return screen.getWindow().getDecorView();
	}

	private static JSONArray table(String name) {
		return StandInServer.store().table(name);
	}

	@Test
	public void teacherSeesTheSchoolFeed() throws Exception {
		HomeSchooleRingActivity ring = openRing("13800000001");
		assertTrue(shows(ring, "春季运动会").isShown());
	}

	@Test
	public void postedMomentIsStoredAndShown() throws Exception {
		HomeSchooleRingActivity ring = openRing("13800000001");
		shows(ring, "春季运动会");
		ring.findViewById(R.id.iv_send_dynamic).performClick();
		Activity post = host.until(() -> host.top() instanceof CreateDyamicActivity);
		((EditText) post.findViewById(R.id.et_content)).setText("明天带好雨具");
		post.findViewById(R.id.dyamic_btn).performClick();
		host.until(() -> host.top() instanceof MainActivity);
		JSONObject stored = table("circleTopics").getJSONObject(table("circleTopics").size() - 1);
		assertEquals("明天带好雨具", stored.getString("content"));
		assertEquals(1, stored.getIntValue("circleId"));
		assertEquals(2001, stored.getIntValue("userId"));
		shows(ring, "明天带好雨具");
	}

	@Test
	public void emptyMomentIsNotSent() throws Exception {
		HomeSchooleRingActivity ring = openRing("13800000001");
		ring.findViewById(R.id.iv_send_dynamic).performClick();
		Activity post = host.until(() -> host.top() instanceof CreateDyamicActivity);
		post.findViewById(R.id.dyamic_btn).performClick();
		assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
		assertEquals(2, table("circleTopics").size());
	}

	@Test
	public void commentAndLikeAreStoredAndCounted() throws Exception {
		CommentDetailActivity detail = openMoment("13900000002");
		shows(detail, "暂无数据");
		((EditText) detail.findViewById(R.id.et_comment)).setText("我们一定到");
		detail.findViewById(R.id.tv_send).performClick();
		shows(detail, "我们一定到");
		assertEquals("1", ((TextView) detail.findViewById(R.id.tv_comment_count)).getText().toString());
		// a second comment is put before the first, and the list redraws
		((EditText) detail.findViewById(R.id.et_comment)).setText("几点集合？");
		detail.findViewById(R.id.tv_send).performClick();
		shows(detail, "几点集合？");
		assertEquals("2", ((TextView) detail.findViewById(R.id.tv_comment_count)).getText().toString());
		detail.findViewById(R.id.ll_school_dynamic_praise).performClick();
		host.until(() -> table("circleLikes").size() == 1);
		assertEquals(4002, table("circleLikes").getJSONObject(0).getIntValue("userId"));
		assertEquals("我们一定到", table("circleComments").getJSONObject(0).getString("content"));
	}

	@Test
	public void emptyCommentIsNotSent() throws Exception {
		CommentDetailActivity detail = openMoment("13900000002");
		detail.findViewById(R.id.tv_send).performClick();
		assertEquals("评论不能为空!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, table("circleComments").size());
	}

	@Test
	public void joinedCircleTakesATopicThatMyTopicsShow() throws Exception {
		HomeSchooleRingActivity ring = openRing("13900000002");
		ring.findViewById(R.id.rb_square).performClick();
		shows(ring, "足球爱好者");
		click(root(ring), "足球爱好者");
		FJCircleInterestTopicActivity circle = (FJCircleInterestTopicActivity) host.until(() -> host.top() instanceof FJCircleInterestTopicActivity);
		TextView join = (TextView) circle.findViewById(R.id.fj_more_circle_listview_item_btn);
		assertEquals("加入", join.getText().toString());
		join.performClick();
		host.until(() -> "退出".equals(join.getText().toString()));
		assertEquals(4002, table("circleFollows").getJSONObject(0).getIntValue("userId"));
		circle.findViewById(R.id.fj_tv_send_dynamic).performClick();
		Activity create = host.until(() -> host.top() instanceof CreateTopicActivity);
		((EditText) create.findViewById(R.id.et_content)).setText("周六约球");
		create.findViewById(R.id.btn_send).performClick();
		host.until(() -> host.top() instanceof FJCircleInterestTopicActivity);
		JSONObject topic = table("circleTopics").getJSONObject(table("circleTopics").size() - 1);
		assertEquals(4, topic.getIntValue("circleId"));
		assertEquals(2, topic.getIntValue("topicCircleId"));
		circle.onBackPressed();
		host.until(() -> host.top() instanceof MainActivity);
		ring.findViewById(R.id.tv_send_dynamic).performClick();
		click(ring.popupWindow.getContentView(), "我的话题");
		Activity mine = host.until(() -> host.top() instanceof MyTopicActivity);
		shows(mine, "周六约球");
	}

	/** My favorites, pulled up to their end, show each topic once after one was opened */
	@Test
	public void favoritesShowEachTopicOnceAfterOneWasOpened() throws Exception {
		HomeSchooleRingActivity ring = openRing("13900000002");
		for (int id = 1; id <= 2; id++) {
			JSONObject mark = new JSONObject();
			mark.put("topicId", id);
			mark.put("userId", 4002);
			mark.put("userType", 2);
			table("circleFavorites").add(mark);
		}
		ring.findViewById(R.id.tv_send_dynamic).performClick();
		click(ring.popupWindow.getContentView(), "我的收藏");
		Activity mine = host.until(() -> host.top() instanceof MyColletionActivity);
		shows(mine, "春季运动会");
		PullToRefreshListView pull = mine.findViewById(R.id.school_dynamic_listview);
		HomeTabsTest.pullUp(pull);
		host.until(() -> !pull.isRefreshing());
		// a tap on the row beside its text
		ListView rows = pull.getRefreshableView();
		View row = (View) find(rows, "春季运动会").getParent();
		while (row.getParent() != rows) {
			row = (View) row.getParent();
		}
		rows.performItemClick(row, rows.getPositionForView(row), 0);
		Activity detail = host.until(() -> host.top() instanceof SquareCommentDetailActivity);
		shows(detail, "春季运动会");
		StandInServer.store().find("circleTopics", "id", 2).put("content", "绘本书单已更新");
		detail.onBackPressed();
		shows(mine, "绘本书单已更新");
		assertEquals(2, rows.getCount() - rows.getHeaderViewsCount());
	}

	@Test
	public void authorDeletesOwnMomentFromItsDetail() throws Exception {
		HomeSchooleRingActivity ring = openRing("13800000001");
		shows(ring, "春季运动会");
		click(root(ring), "春季运动会");
		CommentDetailActivity detail = (CommentDetailActivity) host.until(() -> host.top() instanceof CommentDetailActivity);
		assertEquals("删除", ((TextView) detail.findViewById(R.id.tv_delete)).getText().toString());
		detail.findViewById(R.id.tv_delete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.until(() -> host.top() instanceof MainActivity);
		assertEquals(null, StandInServer.store().find("circleTopics", "id", 1));
		host.until(() -> find(root(ring), "春季运动会") == null);
	}

	@Test
	public void otherUsersMomentOffersNoDeleteAndAFailedCommentKeepsTheCount() throws Exception {
		CommentDetailActivity detail = openMoment("13900000002");
		shows(detail, "暂无数据");
		assertEquals("", ((TextView) detail.findViewById(R.id.tv_delete)).getText().toString());
		StandInServer.stop();
		((EditText) detail.findViewById(R.id.et_comment)).setText("我们一定到");
		detail.findViewById(R.id.tv_send).performClick();
		host.until(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", ((TextView) detail.findViewById(R.id.tv_comment_count)).getText().toString());
	}

	/** 亲子阅读 from the 家校圈 tab's circles, with a second, newer topic whose author has an avatar */
	private FJCircleInterestTopicActivity openCircle() throws Exception {
		HomeSchooleRingActivity ring = openRing("13900000002");
		JSONObject topic = (JSONObject) table("circleTopics").getJSONObject(1).clone();
		topic.put("id", 3);
		topic.put("content", "周末一起去图书馆");
		topic.put("userThumb", StandInServer.url() + "/upfile/album/seed/1.png");
		topic.put("dt", "1466000200000");
		table("circleTopics").add(topic);
		ring.findViewById(R.id.rb_square).performClick();
		shows(ring, "亲子阅读");
		click(root(ring), "亲子阅读");
		return (FJCircleInterestTopicActivity) host.until(() -> host.top() instanceof FJCircleInterestTopicActivity);
	}

	/** the list that a shown text sits in */
	private static PullToRefreshListView listOf(View view) {
		while (!(view instanceof PullToRefreshListView)) {
			view = (View) view.getParent();
		}
		return (PullToRefreshListView) view;
	}

	private static void pullDown(View list) {
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y + 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y + 2000, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y + 2000, 0));
	}

	/** a pull down reloads the topics; pulls up at their end stop and add none twice */
	private void pullsReloadAndEnd(Activity circle, PullToRefreshListView pull) {
		StandInServer.store().find("circleTopics", "id", 2).put("content", "绘本书单已更新");
		pullDown(pull);
		shows(circle, "绘本书单已更新");
		for (int i = 0; i < 2; i++) {
			HomeTabsTest.pullUp(pull);
			host.until(() -> !pull.isRefreshing());
		}
		ListView rows = pull.getRefreshableView();
		assertEquals(2, rows.getCount() - rows.getHeaderViewsCount());
	}

	@Test
	public void circleNewestTopicsReloadOnPullDownAndEndOnPullUp() throws Exception {
		FJCircleInterestTopicActivity circle = openCircle();
		pullsReloadAndEnd(circle, listOf(shows(circle, "周末一起去图书馆")));
	}

	@Test
	public void circleHottestTopicsReloadOnPullDownAndEndOnPullUp() throws Exception {
		FJCircleInterestTopicActivity circle = openCircle();
		View newest = listOf(shows(circle, "周末一起去图书馆"));
		circle.findViewById(R.id.tv_interest_circle_hotest_fj).performClick();
		host.until(() -> !newest.isShown());
		pullsReloadAndEnd(circle, listOf(shows(circle, "周末一起去图书馆")));
	}

	/** a circle left at once, while its newest or hottest topics load, shows them when opened again */
	@Test
	public void circleLeftWhileLoadingShowsItsTopicsAgain() throws Exception {
		openCircle().onBackPressed();
		Activity main = host.until(() -> host.top() instanceof MainActivity);
		click(root(main), "亲子阅读");
		Activity circle = host.until(() -> host.top() instanceof FJCircleInterestTopicActivity);
		shows(circle, "周末一起去图书馆");
		circle.findViewById(R.id.tv_interest_circle_hotest_fj).performClick();
		circle.onBackPressed();
		host.until(() -> host.top() instanceof MainActivity);
		click(root(main), "亲子阅读");
		shows(host.until(() -> host.top() instanceof FJCircleInterestTopicActivity), "周末一起去图书馆");
	}

	/** a row that showed an avatar, bound again to a topic without one, shows the plain face */
	private void reusedRowLosesTheAvatar(PullToRefreshListView pull) {
		ListView rows = pull.getRefreshableView();
		ListAdapter topics = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		View row = topics.getView(0, null, rows);
		ImageView face = row.findViewById(R.id.school_dynamic_picture);
		host.until(() -> shadowOf(face.getDrawable()).getCreatedFromResId() != R.drawable.person_face_img);
		topics.getView(1, row, rows);
		assertEquals(R.drawable.person_face_img, shadowOf(face.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void circleTopicWithoutAvatarShowsThePlainFace() throws Exception {
		FJCircleInterestTopicActivity circle = openCircle();
		PullToRefreshListView newest = listOf(shows(circle, "周末一起去图书馆"));
		reusedRowLosesTheAvatar(newest);
		circle.findViewById(R.id.tv_interest_circle_hotest_fj).performClick();
		host.until(() -> !newest.isShown());
		reusedRowLosesTheAvatar(listOf(shows(circle, "周末一起去图书馆")));
	}

	@Test
	public void myTopicShowsTheTextAfterAFace() throws Exception {
		Activity mine = openMyTopics("周六<f001>约球");
		shows(mine, "约球");
	}

	/** 亲子阅读 opened from the circles, and then again by a second tap on its row */
	private Activity openCircleTwice(boolean hottest) throws Exception {
		HomeSchooleRingActivity ring = openRing("13900000002");
		ring.findViewById(R.id.rb_square).performClick();
		shows(ring, "亲子阅读");
		click(root(ring), "亲子阅读");
		Activity first = host.until(() -> host.top() instanceof FJCircleInterestTopicActivity);
		View newest = listOf(shows(first, "猜猜我有多爱你"));
		if (hottest) {
			first.findViewById(R.id.tv_interest_circle_hotest_fj).performClick();
			host.until(() -> !newest.isShown());
			shows(first, "猜猜我有多爱你");
		}
		click(root(ring), "亲子阅读");
		return host.until(() -> host.top() != first && host.top() instanceof FJCircleInterestTopicActivity);
	}

	/** a circle opened again over itself lists its newest topics too */
	@Test
	public void circleOpenedTwiceShowsItsNewestTopicsInBoth() throws Exception {
		Activity second = openCircleTwice(false);
		shows(second, "猜猜我有多爱你");
	}

	/** a circle opened again over itself lists its hottest topics too */
	@Test
	public void circleOpenedTwiceShowsItsHottestTopicsInBoth() throws Exception {
		Activity second = openCircleTwice(true);
		View newest = second.findViewById(R.id.school_dynamic_listview);
		second.findViewById(R.id.tv_interest_circle_hotest_fj).performClick();
		host.until(() -> !newest.isShown());
		shows(second, "猜猜我有多爱你");
	}

	/** the detail of 亲子阅读's topic, in the circle that the parent joined, with the parent's like */
	private Activity openLikedTopic() throws Exception {
		HomeSchooleRingActivity ring = openRing("13900000002");
		JSONObject follow = new JSONObject();
		follow.put("squareId", 1);
		follow.put("userId", 4002);
		follow.put("userType", 2);
		table("circleFollows").add(follow);
		JSONObject like = new JSONObject();
		like.put("topicId", 2);
		like.put("userId", 4002);
		like.put("userType", 2);
		table("circleLikes").add(like);
		ring.findViewById(R.id.rb_square).performClick();
		shows(ring, "亲子阅读");
		click(root(ring), "亲子阅读");
		Activity circle = host.until(() -> host.top() instanceof FJCircleInterestTopicActivity);
		click(listOf(shows(circle, "猜猜我有多爱你")).getRefreshableView(), "猜猜我有多爱你");
		return host.until(() -> host.top() instanceof SquareCommentDetailActivity);
	}

	/** an unlike that the server refuses (the topic was deleted meanwhile) says so and keeps the like */
	@Test
	public void refusedUnlikeKeepsTheLike() throws Exception {
		Activity detail = openLikedTopic();
		TextView likes = detail.findViewById(R.id.school_dynamic_praise_number);
		assertEquals("1", likes.getText().toString());
		table("circleTopics").remove(StandInServer.store().find("circleTopics", "id", 2));
		detail.findViewById(R.id.ll_school_dynamic_praise).performClick();
		host.until(() -> "动态不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", likes.getText().toString());
	}

	/** a comment that the server refuses (the topic was deleted meanwhile) keeps its text and the count */
	@Test
	public void refusedCommentKeepsItsTextAndTheCount() throws Exception {
		Activity detail = openLikedTopic();
		table("circleTopics").remove(StandInServer.store().find("circleTopics", "id", 2));
		EditText edit = detail.findViewById(R.id.et_comment);
		edit.setText("我们也读过");
		detail.findViewById(R.id.tv_send).performClick();
		host.until(() -> "动态不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
		host.follow();
		assertEquals("0", ((TextView) detail.findViewById(R.id.tv_comment_count)).getText().toString());
		assertEquals("我们也读过", edit.getText().toString());
	}

	/** posts a moment from the 家校圈 tab and waits for the feed to show it */
	private HomeSchooleRingActivity postMoment(String text, String shown) throws Exception {
		HomeSchooleRingActivity ring = openRing("13800000001");
		shows(ring, "春季运动会");
		ring.findViewById(R.id.iv_send_dynamic).performClick();
		Activity post = host.until(() -> host.top() instanceof CreateDyamicActivity);
		((EditText) post.findViewById(R.id.et_content)).setText(text);
		post.findViewById(R.id.dyamic_btn).performClick();
		host.until(() -> host.top() instanceof MainActivity);
		shows(ring, shown);
		return ring;
	}

	/** a moment whose face tag is shorter than <f001> is shown in the feed */
	@Test
	public void feedShowsAMomentWithATagShorterThanAFace() throws Exception {
		postMoment("明天带好雨具<f1>", "明天带好雨具");
	}

	/** a moment with a plain '<' before its face opens with all its text */
	@Test
	public void momentDetailShowsTextWithALessThanSignBeforeAFace() throws Exception {
		HomeSchooleRingActivity ring = postMoment("成绩<60分的同学周五补考<f001>", "周五补考");
		click(root(ring), "周五补考");
		CommentDetailActivity detail = (CommentDetailActivity) host.until(() -> host.top() instanceof CommentDetailActivity);
		shows(detail, "周五补考");
	}

	/** topic 2 of 亲子阅读 changed to this content, pulled down in the circle's newest or hottest topics */
	private void circleShowsTopic(boolean hottest, String content, String shown) throws Exception {
		FJCircleInterestTopicActivity circle = openCircle();
		View newest = listOf(shows(circle, "周末一起去图书馆"));
		View list = newest;
		if (hottest) {
			circle.findViewById(R.id.tv_interest_circle_hotest_fj).performClick();
			host.until(() -> !newest.isShown());
			list = listOf(shows(circle, "周末一起去图书馆"));
		}
		StandInServer.store().find("circleTopics", "id", 2).put("content", content);
		pullDown(list);
		shows(circle, shown);
	}

	/** a hottest topic whose face tag is shorter than <f001> is shown */
	@Test
	public void circleHottestTopicWithATagShorterThanAFaceShows() throws Exception {
		circleShowsTopic(true, "绘本书单已更新<f1>", "绘本书单已更新");
	}

	/** a hottest topic keeps the text after its face */
	@Test
	public void circleHottestTopicShowsTheTextAfterAFace() throws Exception {
		circleShowsTopic(true, "绘本<f001>书单已更新", "书单已更新");
	}

	/** a newest topic whose face tag is shorter than <f001> is shown */
	@Test
	public void circleNewestTopicWithATagShorterThanAFaceShows() throws Exception {
		circleShowsTopic(false, "绘本书单已更新<f1>", "绘本书单已更新");
	}

	/** my topic whose face tag is shorter than <f001> is listed and opens its detail */
	@Test
	public void myTopicWithATagShorterThanAFaceOpensItsDetail() throws Exception {
		Activity mine = openMyTopics("周六约球<f1>");
		click(listOf(shows(mine, "周六约球")).getRefreshableView(), "周六约球");
		Activity detail = host.until(() -> host.top() instanceof SquareCommentDetailActivity);
		shows(detail, "周六约球");
	}

	/** a load of more comments that fails ends its pull */
	private void failedLoadOfMoreCommentsEndsItsPull(Activity detail) {
		host.follow();
		PullToRefreshListView pull = detail.findViewById(R.id.lv_comment);
		StandInServer.stop();
		HomeTabsTest.pullUp(pull);
		assertTrue(pull.isRefreshing());
		host.until(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!pull.isRefreshing());
	}

	@Test
	public void momentsFailedLoadOfMoreCommentsEndsItsPull() throws Exception {
		failedLoadOfMoreCommentsEndsItsPull(openMoment("13900000002"));
	}

	@Test
	public void topicsFailedLoadOfMoreCommentsEndsItsPull() throws Exception {
		Activity detail = openLikedTopic();
		((EditText) detail.findViewById(R.id.et_comment)).setText("我们也读过");
		detail.findViewById(R.id.tv_send).performClick();
		shows(detail, "我们也读过");
		failedLoadOfMoreCommentsEndsItsPull(detail);
	}

	/** a like and a comment that the server refuses (the moment was deleted meanwhile) say so and count none */
	@Test
	public void refusedLikeAndCommentOfAMomentCountNone() throws Exception {
		Activity detail = openMoment("13900000002");
		host.follow();
		table("circleTopics").remove(StandInServer.store().find("circleTopics", "id", 1));
		detail.findViewById(R.id.ll_school_dynamic_praise).performClick();
		host.until(() -> "动态不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", ((TextView) detail.findViewById(R.id.school_dynamic_praise_number)).getText().toString());
		// a comment refused for the same reason keeps its text and the count
		ShadowToast.reset();
		EditText edit = detail.findViewById(R.id.et_comment);
		String count = ((TextView) detail.findViewById(R.id.tv_comment_count)).getText().toString();
		edit.setText("我们也去了");
		detail.findViewById(R.id.tv_send).performClick();
		host.until(() -> "动态不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
		host.follow();
		assertEquals(count, ((TextView) detail.findViewById(R.id.tv_comment_count)).getText().toString());
		assertEquals("我们也去了", edit.getText().toString());
	}

	/** 春季运动会's detail, opened from the 家校圈 tab's feed */
	private CommentDetailActivity openMoment(String phone) throws Exception {
		HomeSchooleRingActivity ring = openRing(phone);
		shows(ring, "春季运动会");
		click(root(ring), "春季运动会");
		return (CommentDetailActivity) host.until(() -> host.top() instanceof CommentDetailActivity);
	}

	/** 我的话题, with the content of my topic set first */
	private Activity openMyTopics(String content) throws Exception {
		HomeSchooleRingActivity ring = openRing("13900000002");
		StandInServer.store().find("circleTopics", "id", 2).put("content", content);
		ring.findViewById(R.id.tv_send_dynamic).performClick();
		click(ring.popupWindow.getContentView(), "我的话题");
		return host.until(() -> host.top() instanceof MyTopicActivity);
	}
}