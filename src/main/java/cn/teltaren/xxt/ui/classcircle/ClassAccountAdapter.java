/*
 * List adapter that renders each ClassAccountBean as a row with a rounded avatar, name, phone
 * number and an invite-status button, loading avatars through the inherited imageLoader. Each
 * row's status button gets an InviteItemClickListener. For status 2 that listener calls
 * showInviteDialog, whose confirm button (InviteConfirmListener) sends an add-student request
 * using this adapter's activity, classId and callback. Those three package-private fields are
 * therefore shared state, and classId must be kept current through setClassId when the selected
 * class changes.
 */
package cn.teltaren.xxt.ui.classcircle;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.adapter.BaseListAdapter;
import cn.teltaren.xxt.bean.ClassAccountBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import cn.teltaren.xxt.R;

/**
 * @description 适配器
 */
public class ClassAccountAdapter extends BaseListAdapter<ClassAccountBean> {
	
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	
	/**
	 * Target class for invites; InviteConfirmListener reads it directly at click time.
	 */
	int classId;
	Activity activity;
	/**
	 * Receives the result of the add-student request sent from the confirm dialog.
	 */
	IApiCallBack callback;
	
	public ClassAccountAdapter(Activity activity,int classId,IApiCallBack callback){
		this.activity=activity;
		this.classId=classId;
		this.callback=callback;
		this.inflater = LayoutInflater.from(activity);
		// Avatars get rounded corners of radius 20 and fall back to default_image while loading,
		// on failure, or for an empty URI; images are cached in memory and on disc.
		this.displayOptions = new DisplayImageOptions.Builder()
		.displayer(
				new RoundedBitmapDisplayer(20)).cacheOnDisc().showImageOnFail(R.drawable.default_image)
		.showStubImage(R.drawable.default_image)
		.showImageForEmptyUri(R.drawable.default_image)
		.cacheInMemory().build();
		// Sets up the inherited loader with the default configuration for this activity; it must
		// be initialised before getView calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.activity));
	}

	public void setClassId(int classId){
		this.classId=classId;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.business_account_item, null);
			holder = new AccountViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.business_student_item_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.business_student_item_name);
			holder.phoneText = (TextView) convertView.findViewById(R.id.business_student_item_phone);
			holder.statusText = (TextView) convertView.findViewById(R.id.business_student_item_status);
			// Captures the status view's original background once per inflated row, so recycled
			// rows can be reset to it later.
			holder.statusBg = holder.statusText.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (AccountViewHolder) convertView.getTag();
		}
		ClassAccountBean bean = getItem(position);
		imageLoader.displayImage(bean.getAvatarThumb(), holder.avatar, displayOptions);
		holder.nameText.setText(bean.getName());
		holder.phoneText.setText(bean.getTelePhone());
		int status=bean.getIsInvitedClass();
		// Restore the original background first, because a recycled row may still carry the gray
		// background that status 0 applies.
		holder.statusText.setBackground(holder.statusBg);
		// 0 means joined (gray, still clickable so it can show a toast), 1 means waiting for
		// parent confirmation (disabled), and 2 means invite now; any other value keeps the text
		// and colour left over from a recycled row.
		switch (status) {
		case 0:
			holder.statusText.setText("已加入");
			holder.statusText.setTextColor(activity.getResources().getColor(R.color.gray_item_bg));
			holder.statusText.setEnabled(true);
			holder.statusText.setBackground(activity.getResources().getDrawable(R.drawable.login_btn_gray));
			break;
		case 1:
			holder.statusText.setText("待家长确认");
			holder.statusText.setTextColor(activity.getResources().getColor(R.color.white));
			holder.statusText.setEnabled(false);
			break;
		case 2:
			holder.statusText.setText("立即邀请");
			holder.statusText.setTextColor(activity.getResources().getColor(R.color.white));
			holder.statusText.setEnabled(true);
			break;
		default:
			break;
		}
		// A new listener on each bind captures this row's status and bean, so a recycled view
		// never acts on a previous row's data.
		holder.statusText.setOnClickListener(new InviteItemClickListener(this, status, bean));
		
		return convertView;
	}
	
	/**
	 * show() has to come before setContentView, because AlertDialog installs its own layout when
	 * it is first shown and would replace a content view set earlier.
	 */
	void showInviteDialog(ClassAccountBean bean){
		AlertDialog mAlertDialog;
		mAlertDialog = new AlertDialog.Builder(activity).create();
		// The back key cannot close the dialog, so the user has to pick one of the two buttons.
		mAlertDialog.setCancelable(false);
		mAlertDialog.show();
		Window window = mAlertDialog.getWindow();
		window.setContentView(R.layout.public_updata_dialog);
		
		TextView title = (TextView) window.findViewById(R.id.public_updata_title);
		TextView dialog_content = (TextView) window.findViewById(R.id.public_updata_content);
		TextView dialog_cancle = (TextView) window.findViewById(R.id.public_updata_cancle);
		TextView dialog_submit = (TextView) window.findViewById(R.id.public_updata_submit);
		
		title.setVisibility(View.GONE);
		dialog_cancle.setText("算了");
		dialog_submit.setText("邀请");
		dialog_content.setText("立即邀请加入班圈");
		
		// Lets the content text scroll if it overflows the dialog.
		dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		dialog_submit.setOnClickListener(new InviteConfirmListener(this, mAlertDialog, bean));
		dialog_cancle.setOnClickListener(new CancelDialogListener(this,mAlertDialog));
	}
	
	/**
	 * Holds the row's child views in the row's tag, so recycled rows skip repeated findViewById
	 * calls.
	 */
	public final class AccountViewHolder {
		ImageView avatar;
		TextView nameText;
		TextView phoneText;
		TextView statusText;
		Drawable statusBg;
	}
	
	
}
