package cn.teltaren.xxt.ui;

import static cn.teltaren.xxt.ui.Messaging.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.MessageDao;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/**
	 * Types the text into the input and presses send, so the empty-text check and the clearing of
	 * the input both run.
	 */
	void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.chat_edit)).setText(text);
		chat.findViewById(R.id.chat_btn_send).performClick();
	}

	/** A chat with a parent, opened from the parent's card in the contacts tab. */
	@Test
	public void teacherSendsTextAndAFaceToAParent() throws Exception {
		// The card's parent is user 4002 of type 2, so this chat's messages arrive in inbox
		// 2:4002.
		GroupContactsActivityTest.card(host, "13800000001", "王丽").findViewById(R.id.detailsChat).performClick();
		// The wait also requires the adapter, because the test reads adapter counts once the chat
		// opens.
		ChatActivity chat = (ChatActivity) host.until(() -> host.top() instanceof ChatActivity && ((ChatActivity) host.top()).adapter != null);
		assertEquals("王丽", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		chat.findViewById(R.id.btn_chat_add_emoji1).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.viewPager_Relativelayout).getVisibility());
		ViewGroup pager = chat.findViewById(R.id.viewpager);
		// The face pages are filled in after the screen shows, so the first page is only clicked
		// once it exists.
		host.until(() -> pager.getChildCount() > 0);
		((GridView) pager.getChildAt(0)).performItemClick(null, 1, 1);
		EditText input = chat.findViewById(R.id.chat_edit);
		input.append("明天见");
		// Appended text must follow the face tag, not replace it.
		assertEquals("<f001>明天见", input.getText().toString());
		chat.findViewById(R.id.chat_btn_send).performClick();
		host.until(() -> last(inbox("2:4002")) != null && "<f001>明天见".equals(last(inbox("2:4002")).getString("content")));
		JSONObject sent = last(inbox("2:4002"));
		// Sender 2001 is the signed-in teacher; the same id is the creator of the seeded
		// discussion group.
		assertEquals(2001, sent.getIntValue("senderId"));
		assertEquals(1, sent.getIntValue("sendType"));
		// Only once the message has reached this sending status does the chat clear the input and
		// list the message.
		host.until(() -> chat.pendingMessage.getIsSending() == 1);
		assertEquals("", input.getText().toString());
		// The chat had no earlier messages, so the sent one is its only row.
		assertEquals(1, chat.adapter.getCount());
	}

	@Test
	public void photoFromTheAlbumIsUploadedAndSent() throws Exception {
		NoticeLogin.as(host, "13800000001");
		// parent() is the chat partner whose inbox is 2:4001 in these tests.
		ChatActivity chat = openChat(host, "personContacts", parent());
		chat.findViewById(R.id.btn_chat_add_image1).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.image_layout).getVisibility());
		chat.findViewById(R.id.chat_btn_image).performClick();
		Activity preview = host.until(() -> host.top() instanceof PreviewPopup);
		// the album is outside the app: the test picks the picture for it
		IntentForResult album = shadowOf(preview).getNextStartedActivityForResult();
		File picture = File.createTempFile("class", ".jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A small 60×40 JPEG is written to a temp file so the app has a real, decodable
			// picture to upload.
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(preview).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		preview.findViewById(R.id.sendimage_confirm).performClick();
		// Waits for the last message in the parent's inbox to be the picture message, messageType
		// 2, rather than any earlier text.
		host.until(() -> last(inbox("2:4001")) != null && last(inbox("2:4001")).getIntValue("messageType") == 2);
		String url = last(inbox("2:4001")).getJSONArray("images").getJSONObject(0).getString("original");
		// The upload URL begins with the server's base URL; stripping that prefix gives the stored
		// file's path, whose content must be non-empty.
		assertTrue(StandInServer.store().file(url.substring(StandInServer.url().length())).length > 0);
		host.until(() -> chat.pendingMessage.getIsSending() == 1);
		// The chat's own copy of the message must point at the same uploaded URL the parent
		// received.
		assertEquals(url, chat.pendingMessage.getImages().get(0).getOriginal());
		// opened again, once the sent message is stored, the chat reads the picture back with it
		MessageDao stored = MessageDao.getInstance();
		// The chat is closed only after the message is in the local store, since the reopened chat
		// reads its rows from there.
		host.until(() -> !stored.listGroupMessages(chat.receiverId, chat.receiverType, 0).isEmpty());
		chat.finish();
		host.until(() -> !(host.top() instanceof ChatActivity));
		ChatActivity again = openChat(host, "personContacts", parent());
		host.until(() -> again.adapter.getCount() > 0);
		// The newest message is the last adapter row; building it with getView shows what the user
		// would see for the stored picture.
		View row = again.adapter.getView(again.adapter.getCount() - 1, null, again.listView);
		assertEquals(View.VISIBLE, row.findViewById(R.id.right_chat_image_content).getVisibility());
	}

	/** the teacher opens the chat with the parent and presses the record button */
	private ChatActivity pressRecord() throws Exception {
		// the recording the microphone makes lasts three seconds
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		NoticeLogin.as(host, "13800000001");
		ChatActivity chat = openChat(host, "personContacts", parent());
		chat.findViewById(R.id.btn_chat_add_audio).performClick();
		// Pressing down on the record button starts recording; the caller ends it with a matching
		// ACTION_UP.
		chat.findViewById(R.id.btn_chat_record).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		return chat;
	}

	@Test
	public void heldVoiceIsRecordedUploadedAndSent() throws Exception {
		ChatActivity chat = pressRecord();
		View hold = chat.findViewById(R.id.btn_chat_record);
		assertTrue(chat.isRecording);
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		host.until(() -> last(inbox("2:4001")) != null && last(inbox("2:4001")).getIntValue("messageType") == 3);
		JSONObject audio = last(inbox("2:4001")).getJSONArray("audios").getJSONObject(0);
		// The 3000 ms from the media provider arrives as a duration of 3, in whole seconds.
		assertEquals(3, audio.getIntValue("duration"));
		// The audio URL, minus the server's base URL, must name a file the server really stored.
		assertNotNull(StandInServer.store().file(audio.getString("url").substring(StandInServer.url().length())));
	}

	@Test
	public void aVoiceWhoseUploadFailsIsShownAsFailed() throws Exception {
		ChatActivity chat = pressRecord();
		View hold = chat.findViewById(R.id.btn_chat_record);
		// Stopping the server before the finger is lifted makes the upload that the release starts
		// fail.
		StandInServer.stop();
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// Status 4 is the one this failed voice upload must reach; the no-network toast must
		// follow.
		host.until(() -> chat.pendingMessage.getIsSending() == 4);
		host.until(() -> chat.getString(R.string.toast_no_network).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void emptyTextIsNotSentAndAFailedSendIsMarked() throws Exception {
		NoticeLogin.as(host, "13800000001");
		ChatActivity chat = openChat(host, "personContacts", parent());
		// Whitespace-only text counts as empty and is refused with a toast, before any network
		// call.
		send(chat, "   ");
		assertEquals("不能发送空内容", ShadowToast.getTextOfLatestToast());
		// With the server stopped, the next real text fails to send.
		StandInServer.stop();
		send(chat, "在吗");
		host.until(() -> chat.pendingMessage != null && chat.pendingMessage.getIsSending() == 2);
		View row = chat.adapter.getView(chat.adapter.getCount() - 1, null, chat.listView);
		// The failed message's row must show the failure icon next to it.
		assertEquals(View.VISIBLE, row.findViewById(R.id.right_chat_fails_icon).getVisibility());
	}

	@Test
	public void groupTextReachesEveryOtherMemberOfTheClass() throws Exception {
		NoticeLogin.as(host, "13800000001");
		// A group of type 20 is opened, so the chat offers the group detail button.
		ChatActivity chat = openChat(host, "groups", group("1001", "三年级(1)班", 20));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_group_detail).getVisibility());
		send(chat, "明天春游");
		host.until(() -> last(inbox("2:4002")) != null && "明天春游".equals(last(inbox("2:4002")).getString("content")));
		JSONObject sent = last(inbox("2:4002"));
		// A group text carries sendType 3 and the group's id, unlike the sendType 1 of a private
		// text.
		assertEquals(3, sent.getIntValue("sendType"));
		assertEquals("1001", sent.getString("groupId"));
		assertTrue(sent.getJSONArray("to").contains("2:4001"));
		// The teacher, user 1:2001, is the sender and so is left out of the recipients.
		assertTrue(!sent.getJSONArray("to").contains("1:2001"));
	}

	@Test
	public void textAfterAFaceInTheMiddleIsShown() throws Exception {
		NoticeLogin.as(host, "13800000001");
		ChatActivity chat = openChat(host, "personContacts", parent());
		send(chat, "好的<f001>明天见");
		host.until(() -> chat.pendingMessage != null && chat.pendingMessage.getIsSending() == 1);
		View row = chat.adapter.getView(chat.adapter.getCount() - 1, null, chat.listView);
		// The text after the face tag must still be in the row, along with the tag and the text
		// before it.
		assertEquals("好的<f001>明天见", ((TextView) row.findViewById(R.id.right_chat_content)).getText().toString());
	}

	@Test
	public void privateChatShowsOnlyThatChatsMessages() throws Exception {
		NoticeLogin.as(host, "13800000001");
		// Two messages are stored locally before the chat opens: a reply from the parent to the
		// teacher, and a sendType 4 notice from the teacher to that parent.
		SendGroupsMsgBean reply = new SendGroupsMsgBean();
		reply.setMsgId("chat1");
		reply.setSendType(1);
		reply.setSenderId(4001);
		reply.setReceiverId("2001");
		reply.setContent("收到");
		reply.setDt(2);
		SendGroupsMsgBean notice = new SendGroupsMsgBean();
		notice.setMsgId("notice1");
		notice.setSendType(4);
		notice.setSenderId(2001);
		notice.setReceiverId("4001");
		notice.setContent("明天家长会");
		notice.setDt(1);
		MessageDao.getInstance().saveGroupMessage(reply);
		MessageDao.getInstance().saveGroupMessage(notice);
		ChatActivity chat = openChat(host, "personContacts", parent());
		// Only the reply belongs to the private chat, so the notice must be filtered out even
		// though it involves the same two users.
		assertEquals(1, chat.adapter.getCount());
		assertEquals("收到", ((SendGroupsMsgBean) chat.adapter.getItem(0)).getContent());
	}

	/** A chat opened from the message list (a chat message, no contact) sends the reply. */
	@Test
	public void replyFromTheMessageListReachesTheParent() throws Exception {
		NoticeLogin.as(host, "13800000001");
		// A message-list entry, not a contact, names the receiver; receiver id 4001 with type "2"
		// must lead to inbox 2:4001.
		ChatMessage sentBefore = new ChatMessage();
		sentBefore.setMsgType("0");
		sentBefore.setReceiverId("4001");
		sentBefore.setReceiverName("陈建国");
		sentBefore.setReceiverType("2");
		ChatActivity chat = openChat(host, "chatMessage", sentBefore);
		send(chat, "收到请回复");
		host.until(() -> last(inbox("2:4001")) != null && "收到请回复".equals(last(inbox("2:4001")).getString("content")));
	}
}
