/*
 * Binds teacher notification drafts, held by BaseListAdapter, into rows of title, importance icon,
 * time, content and a delete control, and shows the dialog that confirms a delete. Each delete
 * control gets a DraftItemClickListener holding this adapter, the position and the draft. The
 * dialog's buttons get DraftDeleteClickListener and DialogCancelClickListener, built with this
 * adapter and the dialog; the confirm button also gets the draft id and position. The handler from
 * setHandler is only stored, since neither getView nor confirmDelete reads it.
 */
package cn.teltaren.xxt.msgnotify.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.BaseListAdapter;
import cn.teltaren.xxt.bean.NotifyDraftBean;

/**
 * 老师端通知草稿列表适配器
 * 
 * */
public class TeacherNotifyDraftAdapter extends BaseListAdapter<NotifyDraftBean>{

	Context context;
	private LayoutInflater inflater;
	Handler handler;
	public TeacherNotifyDraftAdapter(Context context) {
		super();
		this.context = context;
		this.inflater= LayoutInflater.from(context);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DraftViewHolder draftHodler = null;
		if(convertView==null){
			convertView = this.inflater.inflate(R.layout.msg_notify_draft_item, null);
			draftHodler = new DraftViewHolder();
			draftHodler.contentView = (TextView)convertView.findViewById(R.id.teacher_msg_notify_content);
			draftHodler.timeView = (TextView)convertView.findViewById(R.id.teacher_msg_notify_time);
			draftHodler.titleView = (TextView) convertView.findViewById(R.id.teacher_msg_notify_info);
			draftHodler.typeImage = (ImageView)convertView.findViewById(R.id.teacher_msg_notify_type_image);
			draftHodler.deleteView = (TextView)convertView.findViewById(R.id.teacher_msg_notify_delete);
			convertView.setTag(draftHodler);
		}else{
			draftHodler = (DraftViewHolder) convertView.getTag();
		}
		NotifyDraftBean notify = getItem(position);
		if(notify!=null){
			draftHodler.titleView.setText(notify.getTitle());
			// Importance 2 gets the high-importance icon; any other value gets the common one.
			if(notify.getImportant()==2){
				draftHodler.typeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.notice_importance_h));
			}else{
				draftHodler.typeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.notice_common_v));
			}
			// The time stays -1 when dt does not parse. A toast then reports bad server data, and
			// the row still binds with DateUtil's text for -1.
			long day=-1;
			try{
				day = Long.parseLong(notify.getDt());
			}catch(Exception e){
				ToastUtil.showToast(context, "服务器数据异常！");
				e.printStackTrace();
			}
			String timeStr = DateUtil.getModularizationDateForMsgNotice(day);
			draftHodler.timeView.setText(timeStr);
			// Media tags are prefixed in order, pictures then voice. With both, ss is [图片][语音], 8
			// characters, and that range gets the theme colour ahead of the content; with neither,
			// the span is empty.
			String ss = "";
			if(notify.getImagesList()!=null&&notify.getImagesList().size()>0){
				ss += "[图片]";
			}
			if(notify.getAudiosList()!=null&&notify.getAudiosList().size()>0){
				ss += "[语音]";
			}
			if(ss!=null) {
				int count = ss.length();
				SpannableStringBuilder ssb = new SpannableStringBuilder(ss+notify.getContent());
				ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_theme_color1)), 0, count, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				draftHodler.contentView.setText(ssb);
			} else {
				draftHodler.contentView.setText(notify.getContent());
			}
			draftHodler.deleteView.setOnClickListener(new DraftItemClickListener(this, position, notify));
		}
		return convertView;
	}
	
	public void confirmDelete(int position,final int draftId){
		// setContentView on the window comes after show(), so the custom layout replaces the
		// dialog's built-in content.
		AlertDialog ad = new AlertDialog.Builder(context).create();
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		TextView tv = (TextView)window.findViewById(R.id.public_exit_content);
		TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
		TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);
		TextView titile = (TextView) window.findViewById(R.id.public_exit_tile);
		titile.setVisibility(View.VISIBLE);
		// Scrolling movement lets a long message scroll inside the dialog's text view.
		tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv.setText("是否确认删除？");
		final AlertDialog dialog = ad;
		/**
		 * 点击确认处理
		 * */
		submit.setOnClickListener(new DraftDeleteClickListener(this,dialog, draftId, position));
		cancle.setOnClickListener(new DialogCancelClickListener(this, dialog));
	}
	public static class DraftViewHolder{
		TextView titleView,contentView,timeView;
		ImageView typeImage;
		TextView deleteView;
	}
}
