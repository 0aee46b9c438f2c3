/*
 * Shows one public account's introduction and lets the user open its messages or follow and
 * unfollow it. The account comes from AppGlobals.publicCountDetails, so that global must be set
 * before this activity starts, and the object is shared with whoever set it. Its following flag,
 * "0" or "1", decides whether the follow or the unfollow button shows. Following goes through a
 * confirm dialog and unfollowing through a popup window. onGetResult handles each toggle response
 * by flipping the flag on the shared object and in the database. The inherited pkName and role
 * decide which buttons appear, how messages are looked up and whether a role check guards the
 * toggles.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.PublicAccountPopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONObject;

/**
 * 公众号介绍界面
 * 
 */
public class PublicAccountIntroduceActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack {

	Context context;
	/**
	 * Shared object: changes to its following flag are visible to anything else holding
	 * AppGlobals.publicCountDetails.
	 */
	PublicCountDetailsList account = null;
	private Bundle bundle;
	private ImageView backImage;
	private TextView titleText;
	
	private ImageView introImage;
	private TextView introContent;
	private RelativeLayout introLayout;
	private Button followButton;
	private Button unfollowButton;
	
	PublicAccountPopupWindow popupWindow;
	RelativeLayout popupParent;
	private TextView popupGuanzhuText;
	private TextView popupCancelText;
	private TextView popupZhanbuText;
	
	/**
	 * Shared loader singleton, used here only for the intro picture.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	FrameLayout accountLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.public_account_introduce_activity);
		context = this;
		// Must run before initViews and updateViews, because both read account right away.
		loadAccount();
		initViews();
		updateViews();
	}
	
	private void loadAccount() {
		account = AppGlobals.publicCountDetails;
	}

	private void initViews() {
		accountLayout = (FrameLayout)findViewById(R.id.public_account_layout);
		backImage = (ImageView) findViewById(R.id.back_image);
		backImage.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.title);
		// Example: a 20-character name shows its first 13 characters plus "...", 16 in all. Names
		// of up to 15 characters are shown whole.
		if(account.getName().length() > 15) {
			titleText.setText(account.getName().substring(0,13) + "...");
		} else {
			titleText.setText(account.getName());
		}
		
		introImage = (ImageView) findViewById(R.id.public_account_intro_image_id);
		introContent = (TextView) findViewById(R.id.public_account_intro_content_id);
		introLayout = (RelativeLayout) findViewById(R.id.public_account_intro_linear_id);
		introLayout.setOnClickListener(this);
		followButton = (Button) findViewById(R.id.public_account_intro_guanzhu_id);
		followButton.setOnClickListener(this);
		unfollowButton = (Button) findViewById(R.id.public_account_intro_cancel_guanzhu_id);
		unfollowButton.setOnClickListener(this);
		
		popupParent = (RelativeLayout) findViewById(R.id.popup_window_parent_id);
		popupGuanzhuText = (TextView) findViewById(R.id.popup_window_guanzhu_text_id);
		popupCancelText = (TextView) findViewById(R.id.popup_window_guanzhu_cancelguanzhu_id);
		popupZhanbuText = (TextView) findViewById(R.id.popup_window_guanzhu_zhanbu_id);
		// Fills the string resource's format argument with the plain account name.
		popupGuanzhuText.setText(String.format(getResources().getString(R.string.popup_window_guanzhu_text_string), account.getName()));
		popupZhanbuText.setOnClickListener(this);
		popupCancelText.setOnClickListener(this);
	}

	private void updateViews() {
		// An official account (official "1") hides the whole account layout.
		if(account.getOfficial() != null && "1".equals(account.getOfficial())) {
			accountLayout.setVisibility(View.GONE);
		}
		//静态数据
		titleText.setText(account.getName());
		// An empty or invalid URL leaves the intro image as laid out.
		if(account.getIntroImg() != null && !account.getIntroImg().equals("") && UIUtil.isValidUrl(account.getIntroImg())) {
			imageLoader.displayImage(account.getIntroImg(), introImage);
		}
		// Parsed as (!zhejiang && !teacher) || id != 81, so both buttons are hidden only when
		// pkName is one of those two packages and the account id is 81. An account with id 81
		// under any other package still gets a button.
		if (!pkName.equals("cn.teltaren.xxt.zhejiang")&&!pkName.equals("cn.teltaren.xxt.android.teacher")||!(account.getId()==81)) {
			// A following value other than "0" or "1" leaves both buttons as laid out.
			if (account.getFollowing().equals("0")) {
				followButton.setVisibility(View.VISIBLE);
				unfollowButton.setVisibility(View.GONE);
			} else if (account.getFollowing().equals("1")) {
				followButton.setVisibility(View.GONE);
				unfollowButton.setVisibility(View.VISIBLE);
			}
		}else {
			followButton.setVisibility(View.GONE);
			unfollowButton.setVisibility(View.GONE);
		}
		introContent.setText(account.getRemarks());
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_image) {
			this.finish();
		} else if (id == R.id.public_account_intro_linear_id) {
			// These two packages look messages up by sender id and all others by group id; both
			// branches continue the same way afterwards.
			if (pkName.equals("cn.teltaren.xxt.zhejiang")||pkName.equals("cn.teltaren.xxt.android.teacher")) {
				try {
					List<ChatMessage> chatMessages = MessageDao.getInstance().listChatMessagesBySender(account.getId());
					if (chatMessages != null && chatMessages.size() > 0) {
						// Marks the account's messages read before opening the list; the arguments
						// are passed as they stand.
						MessageDao.getInstance().markMessagesRead("", "", String.valueOf(account.getId()), "", 3);
	
						Intent intent = new Intent(context, PublicAccountMessListActivity.class);
						bundle = new Bundle();
						bundle.putString("title", account.getName());
						bundle.putInt("id", account.getId());
						// The message list travels through a global rather than the intent; the
						// extras carry only the title and the id.
						AppGlobals.chatMessages = chatMessages;
						intent.putExtras(bundle);
						
						startActivity(intent);
					} else {
						// Shown when the account has no stored messages.
						Toast.makeText(context, "\u6ca1\u6709\u516c\u4f17\u53f7\u6d88\u606f\uff01", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
			try {
				List<ChatMessage> chatMessages = MessageDao.getInstance().listChatMessagesByGroupId(account.getId());
				if (chatMessages != null && chatMessages.size() > 0) {
					MessageDao.getInstance().markMessagesRead("", "", String.valueOf(account.getId()), "", 3);

					Intent intent = new Intent(context, PublicAccountMessListActivity.class);
					bundle = new Bundle();
					bundle.putString("title", account.getName());
					bundle.putInt("id", account.getId());
					AppGlobals.chatMessages = chatMessages;
					intent.putExtras(bundle);
					
					startActivity(intent);
				} else {
					Toast.makeText(context, "\u6ca1\u6709\u516c\u4f17\u53f7\u6d88\u606f\uff01", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		} else if (id == R.id.public_account_intro_guanzhu_id) {
			// In this package the confirm dialog opens only when the role check passes; in other
			// packages it always opens.
			if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
				if (RoleAccessChecker.checkRoleAccessNarrow(PublicAccountIntroduceActivity.this, role)) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					dialog.setTitle("\u64cd\u4f5c\u63d0\u793a");
					dialog.setMessage("\u662f\u5426\u5173\u6ce8\u8be5\u516c\u4f17\u53f7\uff1f");
					// Both dialog listeners are given this activity.
					dialog.setPositiveButton("\u786e\u5b9a", new IntroduceDialogConfirmListener(this));
					dialog.setNegativeButton("\u53d6\u6d88", new IntroduceDialogNoOpListener(this));
					dialog.show();
				}
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle("\u64cd\u4f5c\u63d0\u793a");
				dialog.setMessage("\u662f\u5426\u5173\u6ce8\u8be5\u516c\u4f17\u53f7\uff1f");
				dialog.setPositiveButton("\u786e\u5b9a", new IntroduceDialogConfirmListener(this));
				dialog.setNegativeButton("\u53d6\u6d88", new IntroduceDialogNoOpListener(this));
				dialog.show();
			}
		} else if (id == R.id.public_account_intro_cancel_guanzhu_id) {
			if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
				if (RoleAccessChecker.checkRoleAccessNarrow(PublicAccountIntroduceActivity.this, role)) {
					// The name is wrapped in the escaped delimiter characters before it is
					// formatted into the popup text.
					String matchStr = "\u3010" + account.getName() + "\u3011";
					// popupListener is built when the activity object is constructed, before
					// onCreate, and handles the popup's clicks.
					popupWindow = new PublicAccountPopupWindow(PublicAccountIntroduceActivity.this, popupListener, String.format(getResources().getString(R.string.popup_window_guanzhu_text_string), matchStr));
					popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			} else {
				String matchStr = "\u3010" + account.getName() + "\u3011";
				popupWindow = new PublicAccountPopupWindow(PublicAccountIntroduceActivity.this, popupListener, String.format(getResources().getString(R.string.popup_window_guanzhu_text_string), matchStr));
				popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		} else if (id == R.id.popup_window_guanzhu_zhanbu_id) {
			// Hides the in-layout popup area without sending any request.
			popupParent.setVisibility(View.GONE);
		} else if (id == R.id.popup_window_guanzhu_cancelguanzhu_id) {
			popupParent.setVisibility(View.GONE);
			// Sends the opposite of the current flag: 1 when not following and 0 when following.
			// The flag itself changes only in onGetResult.
			if (account.getFollowing().equals("0")) {
				ContactsRequestApi.getInstance().followPublicAccount(this, account.getId(), 1, this);
			} else if (account.getFollowing().equals("1")) {
				ContactsRequestApi.getInstance().followPublicAccount(this, account.getId(), 0, this);
			}
		}
	}
	
	/**
	* 为弹出窗口实现监听类
	*/
	private View.OnClickListener popupListener = new IntroduceFollowClickListener(this);

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Only an errorCode of 0 counts as a completed toggle. The local state flips from its
		// current value and the DB is updated to match. A following value other than "0" or "1"
		// changes nothing.
		if (errorCode == 0) {
			if (account.getFollowing().equals("1")) {
				Toast.makeText(PublicAccountIntroduceActivity.this, "\u53d6\u6d88\u5173\u6ce8\u6210\u529f\uff01", Toast.LENGTH_LONG).show();
				account.setFollowing("0");
				followButton.setVisibility(View.VISIBLE);
				unfollowButton.setVisibility(View.GONE);
				try {
					// A database failure is only printed, and the in-memory flag has already
					// changed by then.
					ContactsDao.getInstance(context).setPublicCountDetailFollowing(String.valueOf(account.getId()), "0");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else if (account.getFollowing().equals("0")) {
				Toast.makeText(PublicAccountIntroduceActivity.this, "\u5173\u6ce8\u6210\u529f\uff01", Toast.LENGTH_LONG).show();
				account.setFollowing("1");
				unfollowButton.setVisibility(View.VISIBLE);
				followButton.setVisibility(View.GONE);
				try {
					ContactsDao.getInstance(context).setPublicCountDetailFollowing(String.valueOf(account.getId()), "1");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Requests a follow with flag 1. A success arrives in onGetResult, which flips the stored flag
	 * from whatever value it currently holds.
	 */
	final void follow() {
		ContactsRequestApi.getInstance().followPublicAccount(this, account.getId(), 1, this);
	}
}
