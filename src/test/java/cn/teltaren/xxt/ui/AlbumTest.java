package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.allClzss.ClassFragment2;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.ui.image.ImagePagerActivity;
import cn.teltaren.xxt.ui.popup.choicePicPopup;
import stubs.server.StandInServer;

/** The class album, from the message tab's tool "看相册", against the stand-in server's seeded photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** Signs in, taps "看相册"; a teacher then picks 三年级(1)班, a parent goes straight to the child's class. */
	private Activity openAlbum(String account) throws Exception {
		((RadioGroup) NoticeLogin.as(host, account).findViewById(R.id.main_tab_group)).getChildAt(2).performClick();
		clickItem(R.id.ed_tools_gridView, "看相册");
		// Only a teacher (user type 1) goes through the class picker, which must first list three
		// classes; other roles go straight to their child's class album.
		if (BaseApplication.getCurrentRole().getUserType() == 1) {
			host.until(() -> host.top() instanceof ClassAlbumActivity && ((AdapterView<?>) host.view(R.id.gridview)).getCount() == 3);
			clickItem(R.id.gridview, "三年级(1)班");
		}
		// Waiting for a count other than "0" means callers read the counts only after the album
		// data has arrived; a class with no photos would never end this wait.
		return host.until(() -> host.top() instanceof FramgentActivity && !"0".equals(text(R.id.clzss_number)));
	}

	/** taps the list's item that shows this text, once it is there */
	private void clickItem(int listId, String text) {
		// Polls first because the row may not be laid out yet, then looks the index up again,
		// since the list may have changed between the two calls.
		host.until(() -> index(listId, text) >= 0);
		AdapterView<?> list = host.view(listId);
		int i = index(listId, text);
		// Passes the child index as both position and id, which matches the adapter position only
		// while the list is scrolled to its top.
		list.performItemClick(list.getChildAt(i), i, i);
	}

	/**
	 * Returns the index of the first laid-out child whose subtree holds a text view with exactly
	 * this text, or -1 when no child matches or the list is not on the current screen.
	 */
	private int index(int listId, String text) {
		AdapterView<?> list = host.view(listId);
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), text)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Depth-first search: a TextView matches only if its whole text equals the string, and
	 * ViewGroups are searched child by child; a partial match does not count.
	 */
	private static boolean find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (find(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private String text(int id) {
		TextView view = host.view(id);
		// Returns null for a missing view, so wait conditions can use "x".equals(text(...))
		// without throwing.
		return view == null ? null : view.getText().toString();
	}

	private ListView list(int id) {
		// The album lists are pull-to-refresh wrappers, so counts are read from the inner
		// ListView.
		return ((PullToRefreshListView) host.view(id)).getRefreshableView();
	}

	private static List<JSONObject> rows(String table, String key, Object value) {
		// Reads rows straight from the server's store, so assertions check what actually reached
		// the server rather than what the screen shows.
		return StandInServer.store().findAll(table, key, value);
	}

	/** The newest day's main picture of the class list: the teacher's own photo 3. */
	private PhotoDetailsActivity openNewestPhoto() {
		// Waits for two day rows, not counting header views, before tapping the pager.
		host.until(() -> list(R.id.clzss_listview).getCount() - list(R.id.clzss_listview).getHeaderViewsCount() == 2);
		host.view(R.id.classviewpager).performClick();
		// Checking the "from" line ensures the details screen shows the teacher's newest photo
		// rather than any other one.
		return (PhotoDetailsActivity) host.until(() -> host.top() instanceof PhotoDetailsActivity
				&& "来自：林秀英".equals(text(R.id.photo_from)));
	}

	@Test
	public void theClassTabShowsTheClassPhotosByDayAndTheMyTabTheTeachersOwn() throws Exception {
		openAlbum("13800000001");
		// For the seeded data the teacher sees three class photos, two of which are the teacher's
		// own.
		assertEquals("3", text(R.id.clzss_number));
		assertEquals("2", text(R.id.my_number));
		host.until(() -> list(R.id.clzss_listview).getCount() - list(R.id.clzss_listview).getHeaderViewsCount() == 2);
		assertEquals("2024/04/26", text(R.id.class_dt));
		// The newest day holds two photos, so its gallery has two children.
		assertEquals(2, ((ViewGroup) host.view(R.id.class_gallery)).getChildCount());
		host.view(R.id.my_layout).performClick();
		// After switching to the 我的 tab, the gallery shows a single photo, the teacher's own.
		host.until(() -> host.view(R.id.class_gallery) != null && ((ViewGroup) host.view(R.id.class_gallery)).getChildCount() == 1);
	}

	/** Back on the album with the empty 我的 tab open, the counts asked for again keep that tab's empty page. */
	@Test
	public void theOpenTabsOwnCountDecidesTheEmptyPageWhenTheCountsComeAgain() throws Exception {
		openAlbum("13900000001");
		// This parent has no photos of their own, so opening 我的 shows the empty page.
		assertEquals("0", text(R.id.my_number));
		host.view(R.id.my_layout).performClick();
		assertEquals(View.VISIBLE, host.view(R.id.fragment_empty).getVisibility());
		// another parent's photo in the class, then back from 评论我的: the album asks for its counts again
		StandInServer.store().insert("photos", JSONObject.parseObject("{classId:1001,userId:4002,userType:2,username:'王丽',desc:'合唱',"
				+ "original:'/upfile/album/seed/2.png',thumb:'/upfile/album/seed/2.png'}")).put("dt", StandInServer.store().now("photos"));
		// Opening the comment feed and leaving it makes the album ask for its counts again.
		host.view(R.id.menu_comment_me).performClick();
		host.until(() -> host.top() instanceof cn.teltaren.xxt.ui.menu.CommentMeActivity).findViewById(R.id.btn_back).performClick();
		// Waiting for the new class count of 4 ensures the visibility check below runs after the
		// counts have been refreshed.
		host.until(() -> host.top() instanceof FramgentActivity && "4".equals(text(R.id.clzss_number)));
		// The empty page stays because the open tab is 我的, whose own count is still zero, even
		// though the class count is not.
		assertEquals(View.VISIBLE, host.view(R.id.fragment_empty).getVisibility());
	}

	@Test
	public void aParentGoesStraightToTheChildsClassAndCannotEditTheTeachersPhoto() throws Exception {
		openAlbum("13900000002");
		assertEquals("三年级(1)班", text(R.id.title));
		// This parent owns one seeded photo.
		assertEquals("1", text(R.id.my_number));
		openNewestPhoto();
		// The newest photo belongs to the teacher, so a parent sees neither the edit nor the
		// delete control.
		assertEquals(View.GONE, host.view(R.id.photo_edit_layout).getVisibility());
		assertEquals(View.GONE, host.view(R.id.photo_delete_layout).getVisibility());
	}

	/** From the album's camera button: the shutter on Robolectric's camera, then the device's JPEG. */
	private Activity takePhoto() throws Exception {
		openAlbum("13800000001");
		host.view(R.id.btn_photo).performClick();
		host.until(() -> host.top() instanceof choicePicPopup).findViewById(R.id.capture).performClick();
		CameraActivity camera = (CameraActivity) host.until(() -> host.top() instanceof CameraActivity);
		// Robolectric's camera gives empty picture data; the device's JPEG is handed to the same callback
		camera.findViewById(R.id.camera_photolist_btn).performClick();
		// A 64x48 bitmap filled with one colour is compressed to JPEG at quality 90. Its bytes go
		// to the preview's jpegCallback, the same callback the shutter uses, with a null camera
		// argument.
		Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shot.eraseColor(0xff3366cc);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		camera.cameraPreview.jpegCallback.onPictureTaken(jpeg.toByteArray(), null);
		// The callback leads to the send screen, which is returned for the caller to fill in.
		return host.until(() -> host.top() instanceof SendPicActivity);
	}

	@Test
	public void aPhotoTakenWithTheCameraGoesIntoTheClassAlbum() throws Exception {
		Activity send = takePhoto();
		((EditText) send.findViewById(R.id.et_content)).setText("一二三四五六七八九十一二三四五六七八九十一二三四五");
		send.findViewById(R.id.iv_send).performClick();
		assertEquals("描述不能多于24个字！", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.et_content)).setText("课间操");
		send.findViewById(R.id.iv_send).performClick();
		// A successful upload shows up as the class count rising from three to four.
		host.until(() -> host.top() instanceof FramgentActivity && "4".equals(text(R.id.clzss_number)));
		JSONObject photo = rows("photos", "desc", "课间操").get(0);
		// 2001 is the signed-in teacher's user id, and 1001 is the class that was picked.
		assertEquals(2001, photo.getIntValue("userId"));
		assertEquals(1001, photo.getIntValue("classId"));
		// The stored original path must resolve to a file held by the server, which shows the
		// image bytes were uploaded and not only the row.
		assertNotNull(StandInServer.store().file(photo.getString("original")));
	}

	@Test
	public void theOwnerLikesCommentsEditsAndDeletesAPhoto() throws Exception {
		openAlbum("13800000001");
		PhotoDetailsActivity details = openNewestPhoto();
		host.view(R.id.photo_praise).performClick();
		// Waits for the like row on photo 3 to reach the store before checking the count shown on
		// screen.
		host.until(() -> rows("photoLikes", "photoId", 3).size() == 1);
		assertEquals("1", text(R.id.photo_praise_number));

		host.view(R.id.photo_comment).performClick();
		PhotoCommentActivity comments = (PhotoCommentActivity) host.until(() -> host.top() instanceof PhotoCommentActivity);
		comments.findViewById(R.id.comment_send).performClick();
		// An empty comment is refused with a toast.
		assertEquals("点评内容不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) comments.findViewById(R.id.comment_et)).setText("拍得真好");
		comments.findViewById(R.id.comment_send).performClick();
		// The null check keeps the wait from throwing while the adapter has not been set yet.
		host.until(() -> comments.commentAdapter != null && comments.commentAdapter.getCount() == 1);
		assertEquals("拍得真好", comments.commentAdapter.getItem(0).getContent());
		assertEquals("拍得真好", rows("photoComments", "photoId", 3).get(0).getString("content"));
		comments.findViewById(R.id.btn_back).performClick();

		// Comparing with details confirms the app returned to the same details screen instance
		// rather than a new one.
		host.until(() -> host.top() == details).findViewById(R.id.photo_edit).performClick();
		Activity edit = host.until(() -> host.top() instanceof PhotoDetailEditActivity);
		((EditText) edit.findViewById(R.id.photo_edit_content)).setText("升旗仪式");
		edit.findViewById(R.id.photo_edit_submit).performClick();
		host.until(() -> host.top() == details && "升旗仪式".equals(text(R.id.photo_content)));
		assertEquals("升旗仪式", rows("photos", "id", 3).get(0).getString("desc"));

		host.view(R.id.photo_delete).performClick();
		// The confirm button belongs to the latest dialog's window, so it is looked up there
		// rather than in the activity.
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.photo_details_submit).performClick();
		// After photo 3 is deleted the pager shows 1/1, so one of that day's two photos remains.
		host.until(() -> rows("photos", "id", 3).isEmpty() && "1/1".equals(text(R.id.photo_detail_position)));
	}

	/** A pull-down on a photo that has no comments yet ends its refresh. */
	@Test
	public void aPullOnAPhotoWithoutCommentsEndsTheRefresh() throws Exception {
		openAlbum("13800000001");
		openNewestPhoto();
		host.view(R.id.photo_comment).performClick();
		PhotoCommentActivity comments = (PhotoCommentActivity) host.until(() -> host.top() instanceof PhotoCommentActivity);
		// Waits for the first load to finish and its progress dialog to close, so the
		// setRefreshing call below starts a separate refresh.
		host.until(() -> comments.commentAdapter != null && !DialogUtil.isProgressDialogShowing());
		PullToRefreshListView pull = comments.findViewById(R.id.photo_comment_listview);
		pull.setRefreshing();
		// With no comments to fetch, the refresh has already ended by the time setRefreshing
		// returns.
		assertFalse(pull.isRefreshing());
	}

	/** A caption whose tag is not six characters long is shown as typed, and edited again. */
	@Test
	public void aCaptionWithAShortTagIsShownAndCanBeEditedAgain() throws Exception {
		openAlbum("13800000001");
		PhotoDetailsActivity details = openNewestPhoto();
		host.view(R.id.photo_edit).performClick();
		Activity edit = host.until(() -> host.top() instanceof PhotoDetailEditActivity);
		((EditText) edit.findViewById(R.id.photo_edit_content)).setText("运动会<fun>");
		edit.findViewById(R.id.photo_edit_submit).performClick();
		host.until(() -> host.top() == details && "运动会<fun>".equals(text(R.id.photo_content)));
		host.view(R.id.photo_edit).performClick();
		// The check against edit ensures a new edit screen is read, not the one that just
		// finished.
		Activity again = host.until(() -> host.top() instanceof PhotoDetailEditActivity && host.top() != edit);
		assertEquals("运动会<fun>", ((EditText) again.findViewById(R.id.photo_edit_content)).getText().toString());
	}

	@Test
	public void theAboutMeFeedsListWhatOthersDidWithMyPhotos() throws Exception {
		openAlbum("13800000001");
		host.view(R.id.btn_more).performClick();
		host.view(R.id.menu_comment_me).performClick();
		// The number in the title counts the comments others made on the teacher's photos: one in
		// the seed.
		host.until(() -> host.top() instanceof cn.teltaren.xxt.ui.menu.CommentMeActivity && "评论我的(1)".equals(text(R.id.title)));
		host.top().findViewById(R.id.btn_back).performClick();
		host.until(() -> host.top() instanceof FramgentActivity).findViewById(R.id.menu_praise_me).performClick();
		host.until(() -> host.top() instanceof cn.teltaren.xxt.ui.menu.PraisetMeActivity && "赞我的(1)".equals(text(R.id.title)));
	}

	@Test
	public void aPullDownShowsANewLike() throws Exception {
		openAlbum("13800000001");
		host.view(R.id.menu_praise_me).performClick();
		host.until(() -> host.top() instanceof cn.teltaren.xxt.ui.menu.PraisetMeActivity && "赞我的(1)".equals(text(R.id.title)));
		// The new like is added straight to the server's photoLikes table, so only a reload can
		// show it.
		StandInServer.store().table("photoLikes").add(JSONObject.parseObject("{photoId:3,userId:4002,userType:2,username:'王丽',dt:1714120000000}"));
		((PullToRefreshListView) host.view(R.id.praise_listview)).setRefreshing();
		host.until(() -> "赞我的(2)".equals(text(R.id.title)));
	}

	@Test
	public void aPickedPictureIsPreviewedAndCanBeTakenOutBeforeSending() throws Exception {
		Activity send = takePhoto();
		// Waits until the picked image's view exists before tapping it to open the preview.
		host.until(() -> host.view(R.id.dymic_image) != null).findViewById(R.id.dymic_image).performClick();
		Activity preview = host.until(() -> host.top() instanceof cn.teltaren.xxt.ui.image.PicturePagerActivity);
		assertEquals("1/1", text(R.id.txt_title));
		// Deleting in the preview removes the only picked picture and returns to the send screen.
		preview.findViewById(R.id.btn_delete).performClick();
		host.until(() -> host.top() == send);
		send.findViewById(R.id.iv_send).performClick();
		// With no picture left, sending is refused, and the teacher still has exactly the two
		// seeded photos on the server.
		assertEquals("请选择上传的图片！", ShadowToast.getTextOfLatestToast());
		assertTrue(rows("photos", "userId", 2001).size() == 2);
	}

	@Test
	public void tappingAPhotoOpensTheImageViewerOnAllThePhotosOfTheDay() throws Exception {
		openAlbum("13800000001");
		openNewestPhoto();
		host.view(R.id.viewpager_image_icon).performClick();
		ImagePagerActivity viewer = (ImagePagerActivity) host.until(() -> host.top() instanceof ImagePagerActivity);
		// The viewer receives the URLs of both of that day's photos, and its indicator ends in
		// "/2" to match.
		assertEquals(2, viewer.getIntent().getStringArrayExtra("image_urls").length);
		assertTrue(text(R.id.indicator).endsWith("/2"));
	}

	/** A long press, 保存到手机: the picture is saved, 保存成功 is shown and the download thread ends. */
	@Test
	public void aPhotoIsSavedToThePhoneAndTheDownloadEnds() throws Exception {
		openAlbum("13800000001");
		PhotoDetailsActivity details = openNewestPhoto();
		host.view(R.id.viewpager_image_icon).performLongClick();
		// The share popup is assigned after the long press, so the test waits for the field before
		// using it.
		host.until(() -> details.sharePopup != null);
		details.sharePopup.getContentView().findViewById(R.id.public_popup_v_save).performClick();
		// Waits for both the success toast and the end of every PhotoDownloadThread, so the
		// download has finished before the file's length is checked.
		host.until(() -> ShadowToast.showedToast("保存成功")
				&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof PhotoDownloadThread));
		assertTrue(details.saveFile.length() > 0);
	}

	@Test
	public void aFeedThatCannotBeLoadedSaysSoAndAPullDownLoadsIt() throws Exception {
		openAlbum("13800000001");
		// The port is read from the server's host:port address so that start(port) below brings
		// the server back at the same address.
		int port = Integer.parseInt(StandInServer.address().split(":")[1]);
		StandInServer.stop();
		host.view(R.id.menu_comment_me).performClick();
		host.until(() -> "请求失败!".equals(ShadowToast.getTextOfLatestToast()));
		// The failed load leaves the title with no count in parentheses.
		assertEquals("评论我的", text(R.id.title));
		// with the server back a pull-down shows the comments
		StandInServer.start(port);
		((PullToRefreshListView) host.view(R.id.comment_listview)).setRefreshing();
		host.until(() -> "评论我的(1)".equals(text(R.id.title)));
	}

	/** A teacher's class list that cannot be loaded says so and takes its loading dialog down. */
	@Test
	public void anAlbumListThatCannotBeLoadedClosesItsLoadingDialog() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		StandInServer.stop();
		ActivityLauncher.startActivityByAction(main, ActivityNames.classAlbumActivity);
		// Either of two failure toasts is accepted while the class list screen is on top.
		host.until(() -> host.top() instanceof ClassAlbumActivity
				&& (ShadowToast.showedToast("请求失败!") || ShadowToast.showedToast("无法响应您请求的服务!")));
		// The loading dialog must be closed once the request has failed.
		assertFalse(DialogUtil.isProgressDialogShowing());
	}

	/** The gallery screen that shares the album row's layout opens with its gallery. */
	@Test
	public void theGalleryScreenOpens() throws Exception {
		Activity main = host.launch();
		// ClassFragment2 is started directly with an explicit intent rather than through the album
		// flow.
		main.startActivity(new Intent(main, ClassFragment2.class));
		host.until(() -> host.top() instanceof ClassFragment2);
		assertTrue(host.view(R.id.class_gallery).isShown());
	}
}
