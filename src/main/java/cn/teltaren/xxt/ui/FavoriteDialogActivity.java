/*
 * Saves a shared item into a chosen growth-tree category. The item's fields arrive as intent
 * extras, the radio group picks the category, and the save button sends everything through
 * GroupMessageApi.publishMessage. The reply's server message is shown, and the screen closes only
 * on state 1; the other button closes it without saving.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.g.groupmsg.GroupMessageApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏到成长树：选择分类后把 id、type、title、content (及网页的 url) 用 50006 发给服务器
 */
public class FavoriteDialogActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

	RadioButton typeButton1;
	RadioButton typeButton2;
	RadioButton typeButton3;
	RadioButton typeButton4;

	/** 成长树分类 1-4，由 FavoriteTypeCheckListener 设置 */
	int favoriteType = 1;

	/**
	 * Each string stays empty unless its extra is present, so publishMessage is never passed null
	 * for id, title, content or url.
	 */
	String id = "";
	String title = "";
	String content = "";
	String url = "";
	/**
	 * -1 means no type; a type extra of 0 is also treated as missing, since 0 is the default
	 * getIntExtra returns.
	 */
	int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_dialog_layout);
		if (getIntent().getStringExtra("id") != null) {
			id = getIntent().getStringExtra("id");
		}
		if (getIntent().getStringExtra("title") != null) {
			title = getIntent().getStringExtra("title");
		}
		if (getIntent().getStringExtra("content") != null) {
			content = getIntent().getStringExtra("content");
		}
		if (getIntent().getStringExtra("url") != null) {
			url = getIntent().getStringExtra("url");
		}
		if (getIntent().getIntExtra("type", 0) != 0) {
			type = getIntent().getIntExtra("type", 0);
		}
		typeButton1 = (RadioButton) findViewById(R.id.jiaoyuxinde_id);
		typeButton2 = (RadioButton) findViewById(R.id.chengzhanglichengbei_id);
		typeButton3 = (RadioButton) findViewById(R.id.nanwangsunjian_id);
		typeButton4 = (RadioButton) findViewById(R.id.xuexiguiji_id);
		((RadioGroup) findViewById(R.id.favorite_radiogroup_id))
				.setOnCheckedChangeListener(new FavoriteTypeCheckListener(this));
		((Button) findViewById(R.id.favorite_save_btn)).setOnClickListener(this);
		((Button) findViewById(R.id.favorite_no_save_btn)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.favorite_save_btn) {
			// The last two arguments are always null, and the screen stays open until a reply with
			// state 1.
			GroupMessageApi.getInstance().publishMessage(this, type, id, title, favoriteType, content, url,
					null, null, this);
		} else if (v.getId() == R.id.favorite_no_save_btn) {
			finish();
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		try {
			// A reply without cmd or msg throws before any toast, and one without state throws
			// after showing msg; the exception is only logged and the screen stays open.
			if (errorCode == 1 || json == null || json.getInt("cmd") == -1) {
				Toast.makeText(mContext, "网络连接出错，请稍候重试...", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG).show();
			if (json.getInt("state") == 1) {
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
