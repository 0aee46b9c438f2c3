/*
 * Shows the stored chat messages in sorted order above a banner gallery with four dot indicators,
 * and keeps the list current. MessageDao supplies messages, and refreshMessages copies them into
 * sortedMessages, the list the adapter displays. A receiver registered in onResume and
 * unregistered in onPause reloads the list when its broadcasts arrive. Tapping a row marks it read
 * and opens either the chat or the public list screen. Its result triggers a reload on a
 * background thread.
 */
package cn.teltaren.xxt.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.adapter.ChatMessageAdapter2;
import cn.teltaren.xxt.adapter.GalleryAdapter;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.ui.ChatActivity;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.ui.thepublic.PulbicListActivity;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.GuideGalleryView;
import cn.teltaren.xxt.view.NoScrollPullToRefreshSwipeListView;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgFragment extends XXTBaseFragment implements
		AdapterView.OnItemClickListener{
	private NoScrollPullToRefreshSwipeListView messageListView;
	private Context context;
	private String chatKey;
	List<ChatMessage> messages;
	ChatMessageAdapter2 messageAdapter = null;
	private List<ChatMessage> sortedMessages = new ArrayList<ChatMessage>();
	private SmsReceiver smsReceiver;
	public GuideGalleryView bannerGallery;
	public List<String> stringItems;
	/**
	 * The same static code starts the detail screens and is matched in onActivityResult.
	 */
	private static int requestCode = 0;
	private int currentIndex = -1;
	LinearLayout pointLayout;
	/**
	 * Index of the dot child currently shown as selected. It starts at 0 because initBanner marks
	 * the first dot.
	 */
	private int currentPoint = 0;
	Uri uri;

	Intent intent;
	int bannerIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.msg_fragment, null);
		context = view.getContext();
		messageListView = (NoScrollPullToRefreshSwipeListView) view
				.findViewById(R.id.msg_listview);
		messageListView.setMode(PullToRefreshBase.Mode.DISABLED);
		messageListView.setNextFocusLeftId(-1);
		messageListView.setOnItemClickListener(this);
		// A load failure is only printed. messages then stays null, the list gets no adapter, and
		// SmsReceiver creates one later if a reload succeeds.
		try {
			messages = MessageDao.getInstance().loadAllChatMessages();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (messages != null) {
			refreshMessages();
			// The adapter holds sortedMessages itself, which refreshMessages refills in place, so
			// notifyDataSetChanged is enough after each refresh.
			messageAdapter = new ChatMessageAdapter2(context, sortedMessages);
			messageListView.setAdapter(messageAdapter);
			messageAdapter.notifyDataSetChanged();
		}
		initBanner(view);
		return view;
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume registers a new receiver, and onPause unregisters it, so the list only
		// reacts while the fragment is resumed.
		registerSmsReceiver();
	}
	
	
	private void initBanner(View view) {
		bannerGallery = (GuideGalleryView) view.findViewById(R.id.image_wall_gallery);
		pointLayout = (LinearLayout) view.findViewById(R.id.gallery_point_linear);
		GalleryAdapter gallayAdapter = new GalleryAdapter(getActivity(), this);
		bannerGallery.setAdapter(gallayAdapter);
		// Adds four dots, the first drawn as current to match currentPoint = 0.
		for (int i = 0; i < 4; i++) {
			ImageView image = new ImageView(getActivity());
			image.setPadding(10, 0, 10, 0);
			if (i == 0) {
				image.setImageResource(R.drawable.feature_point_cur);
			} else {
				image.setImageResource(R.drawable.feature_point);
			}
			pointLayout.addView(image);
		}
		bannerGallery.startTimer();
		bannerGallery.setOnItemClickListener(new MsgItemClickListener(this));

	}


	/**
	 * Moves the highlight from currentPoint to index. If either child is missing (for example
	 * index 4 with four dots), getChildAt returns null and nothing changes.
	 */
	public void selectPoint(int index) {
		View v1 = pointLayout.getChildAt(currentPoint);
		View v2 = pointLayout.getChildAt(index);
		if (v1 != null && v2 != null) {
			ImageView image1 = (ImageView) v1;
			ImageView image2 = (ImageView) v2;
			image1.setImageResource(R.drawable.feature_point);
			image2.setImageResource(R.drawable.feature_point_cur);
			currentPoint = index;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if(smsReceiver != null){
			UIUtil.getBroadcastManager(getActivity()).unregisterReceiver(smsReceiver);
		}
	}
	
	/**
	 * Requires messages to be non-null; both callers check this first.
	 */
	public void refreshMessages() {
		if (sortedMessages != null) {
			sortedMessages.clear();
		}
		sortedMessages.addAll(messages);
		Collections.sort(sortedMessages, new ChatMessageDateComparator(this));

	}

	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Positions are shifted down by one before indexing, so position 1 selects the first
		// sorted message.
		ChatMessage bean = sortedMessages.get(position-1);

		// types 0, 1 and 3 open the chat screen, all others the public list
		boolean fromPub = false;
		if (bean.getMessageType() == 0
				|| bean.getMessageType() == 1
				|| bean.getMessageType() == 3) {
			fromPub = false;
		}else{
			fromPub = true;
		}
		Intent intent = null;
		if(fromPub){
			intent = new Intent(getActivity(), PulbicListActivity.class);
			
		}else{
			intent = new Intent(getActivity(), ChatActivity.class);
		}
		intent.putExtra("chatMessage", bean);
		try {
			// The read marker is given 1 for the public list and 0 for chat.
			MessageDao.getInstance().markChatMessagesRead(bean, fromPub?1:0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		startActivityForResult(intent, requestCode);
	}

	private void registerSmsReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ActionConstants.msgTipAction);
		filter.addAction(ActionConstants.msgDbChangeAction);
		smsReceiver = new SmsReceiver();
		UIUtil.getBroadcastManager(getActivity()).registerReceiver(smsReceiver, filter);
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Any result code for this request reloads the messages.
		if (reqCode == requestCode) {
			loadMessages();
		}
	}

	private void loadMessages() {
		// The load runs on a new thread through MsgLoadRunnable, not on the calling thread.
		new Thread(new MsgLoadRunnable(this)).start();
	}

	public class SmsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(ActionConstants.msgTipAction.equals(intent.getAction())){
				// Reloads only when the "HasDateChange" extra is true, and does so synchronously
				// inside onReceive.
				boolean isFromDB = intent.getBooleanExtra("HasDateChange", false);
				if(isFromDB){
					try {
						messages = MessageDao.getInstance().loadAllChatMessages();
						if (messages != null) {
							refreshMessages();
							// Creates the adapter here when onCreateView could not load messages.
							if (messageAdapter == null) {
								messageAdapter = new ChatMessageAdapter2(MsgFragment.this.context, sortedMessages);
								messageListView.setAdapter(messageAdapter);
							}
							messageAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// A separate check, not an else-if: this action reloads on a background thread through
			// loadMessages.
			if(ActionConstants.msgDbChangeAction.equals(intent.getAction())){
				loadMessages();
			}
		}
	}

	Handler handler = new MsgRefreshHandler(this);

	

}
