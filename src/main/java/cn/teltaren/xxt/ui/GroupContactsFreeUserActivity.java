/*
 * Shows a single contacts entry made of a tinted icon, a name and a number. Tapping the icon,
 * name, number or their row opens PublicAccountActivity with groupType 22, and the title refresh
 * button calls refresh.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.broadcast.UiConstants;
import cn.teltaren.xxt.view.HighlightImageView;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

public class GroupContactsFreeUserActivity extends XXTBaseActivity implements
		OnClickListener, IApiCallBack {

	private ImageView imageView;

	private HighlightImageView refreshButton;

	private ImageView contactsIcon;
	private TextView nameView;
	TextView numberView;

	private RelativeLayout nameLayout;

	/**
	 * Created in initViews before any view is looked up.
	 */
	private Handler handler;

	/**
	 * Holds a type value as an int field that the shown code never sets.
	 */
	int pendingType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_contacts_freeuser_activity);
		mContext = this;
		initViews();
		refresh();
	}

	private void initViews() {
		handler = new GroupContactsFreeUserHandler(this);

		refreshButton = (HighlightImageView) findViewById(R.id.title_refresh_view);
		refreshButton.setOnClickListener(this);
		nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
		nameLayout.setOnClickListener(this);

		contactsIcon = (ImageView) findViewById(R.id.contacts_icon);

		// Tints the public account icon with lightBlueColor; if ImageUtil returns null, the
		// untinted drawable resource is used.
		BitmapDrawable drawable = ImageUtil.changeDrawableColor(mContext,
				R.drawable.public_account_icon, UiConstants.lightBlueColor);
		if (drawable != null) {
			contactsIcon.setBackgroundDrawable(drawable);
		} else {
			contactsIcon.setBackgroundResource(R.drawable.public_account_icon);
		}

		nameView = (TextView) findViewById(R.id.name);
		numberView = (TextView) findViewById(R.id.nameNumber);
		contactsIcon.setOnClickListener(this);
		nameView.setOnClickListener(this);
		numberView.setOnClickListener(this);

	}

	private void refresh() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// All four views share one action, so a tap anywhere on the entry behaves the same.
		if (id == R.id.contacts_icon || id == R.id.name || id == R.id.nameNumber
				|| id == R.id.name_layout) {
			Intent intent = new Intent(getApplicationContext(),
					PublicAccountActivity.class);
			Bundle bundle = new Bundle();
			// The same value as the "22" group-chat send type string in GroupAndOneListActivity,
			// passed here as an int under "groupType".
			bundle.putInt("groupType", 22);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (id == R.id.title_refresh_view) {
			refresh();
		}

	}

}
