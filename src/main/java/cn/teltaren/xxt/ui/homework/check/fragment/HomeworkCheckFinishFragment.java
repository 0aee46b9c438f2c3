/*
 * Shows, for one homework, which students finished it, which did not and which gave no reply, and
 * lets the teacher remind parents. onCreateView builds the views and calls loadData, which asks
 * the server for finish info with this fragment as the callback. onGetResult parses that reply,
 * maps each comma-separated student id to one stored contact, passes the three lists to
 * updateStatistics and fills the list of reasons for not finishing. The remind action reads
 * notFeedbackedItems, which only a successful reply sets, so it has no ids before that reply
 * arrives.
 */
package cn.teltaren.xxt.ui.homework.check.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.NoFinishItemAdapter;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.bean.BaseBean;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.homework.HomeworkFinishBean;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.bean.homework.NotFinishedComments;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.ui.homework.check.HomeworkCheckRemindActivity;
import cn.teltaren.xxt.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 列出已完成，未完成，未回复家长
 * 
 */
@SuppressLint("ValidFragment")
public class HomeworkCheckFinishFragment extends XXTBaseFragment implements
		View.OnClickListener, IApiCallBack {

	/**
	 * Taken from the inflated view in onCreateView and used later for the remind Intent, the
	 * contacts lookups and the network error toast.
	 */
	private Context context = null;
	private NoScrollListView listView;
	private TextView finishNumberView, doNotNumberView, notCheckNumberView,
			finishParentsView, doNotParentsView, notCheckParentsView,
			doNotReasonView, remindParentsView;
	private int mode = 0;
	/**
	 * Comma-separated student ids from the latest finish-info reply; notFeedbackedItems is also
	 * what the remind action sends or looks up.
	 */
	private String finishedItems;
	private String notFinishedItems;
	private String notFeedbackedItems;
	private HomeworkListBean homework;

	/**
	 * 未完成作业原因的列表数据
	 */
	private List<NotFinishedComments> notFinishedComments = new ArrayList<NotFinishedComments>();

	public HomeworkCheckFinishFragment() {

	}

	/**
	 * homework comes only from this constructor. The no-argument one, which the system uses when
	 * it makes the fragment again, leaves it null: the remind button is then disabled and loadData
	 * sends nothing.
	 */
	public HomeworkCheckFinishFragment(HomeworkListBean homework) {
		this.homework = homework;
	}

	/**
	 * Read once, when the instance is created, from the app config. It selects the contact lookup
	 * in onGetResult, while onClick checks the package name from the activity instead.
	 */
	String packageName = BaseApplication.getConfig().getPkName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.check_finish_fragment, null);
		context = view.getContext();
		initViews(view);
		// Runs on every view creation, so rebuilding the view sends the request again.
		loadData();
		return view;
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		// Without a homework no dialog is opened and no request is sent, so the view keeps its
		// layout defaults.
		if (homework == null) {
			return;
		}
		// onGetResult closes this dialog on every reply. It can be cancelled so the user can leave
		// while the request is pending.
		DialogUtil.showProgressDialog(getActivity(),
				"正在加载数据，请稍候...");
		DialogUtil.setDialogCancelable(true);
		// The reply arrives in this fragment's onGetResult.
		HomeworkApi.getInstance().getFinishInfo(
				getActivity(), homework.getId(), this);
	}

	private void initViews(View view) {

		finishNumberView = (TextView) view
				.findViewById(R.id.check_finish_over_finish_number);
		finishParentsView = (TextView) view
				.findViewById(R.id.check_finish_over_finish_parent);
		doNotNumberView = (TextView) view
				.findViewById(R.id.check_finish_do_not_number);
		doNotParentsView = (TextView) view
				.findViewById(R.id.check_finish_do_not_parent);
		listView = (NoScrollListView) view
				.findViewById(R.id.check_listview);

		doNotReasonView = (TextView) view
				.findViewById(R.id.check_finish_do_not_reason);
		notCheckNumberView = (TextView) view
				.findViewById(R.id.check_finish_not_check_number);
		notCheckParentsView = (TextView) view
				.findViewById(R.id.check_finish_not_check_parent);
		remindParentsView = (TextView) view

				.findViewById(R.id.check_finish_remind_parent);

		// Both clickable views use onClick, which tells them apart by view id.
		doNotReasonView.setOnClickListener(this);

		remindParentsView.setOnClickListener(this);

		// The remind button stays active only for finish status 1 or 2, and never without a
		// homework. updateStatistics can disable it later, and nothing here enables it again.
		if (homework == null || !(homework.getFinishStatus() == 1 || homework.getFinishStatus() == 2)) {
			remindParentsView
					.setBackgroundResource(R.drawable.homework_finish_bk);
			remindParentsView.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.check_finish_do_not_reason) {
			// The reasons list is expanded once and the trigger is hidden. reasonShown then stops
			// onGetResult from showing the trigger again after a reload.
			listView.setVisibility(View.VISIBLE);
			doNotReasonView.setVisibility(View.GONE);
			reasonShown = true;
		} else if (id == R.id.check_finish_remind_parent) {

			// For the five package names listed below, parents are reminded directly through the
			// API. Any other package opens HomeworkCheckRemindActivity with type 2, the ids that
			// gave no reply and the homework.
			String pkName = getActivity().getPackageName();
			// 这些版本通过短信内容直接提醒家长
			if (!"com.kuaike.app".equals(pkName)
					&& !"cn.teltaren.xxt.zhejiang".equals(pkName)
					&& !"cn.teltaren.xxt.android.teacher".equals(pkName)
					&& !"cn.qtong.xxt.shandong".equals(pkName)
					&& !"cn.teltaren.xxt.hebei".equals(pkName)) {
				Intent in = new Intent(context,
						HomeworkCheckRemindActivity.class);
				in.putExtra("type", 2);
				in.putExtra("UserId", this.notFeedbackedItems);
				in.putExtra("bean", homework);

				startActivity(in);
			} else {
				// A fixed message template; when the current role has a username, "/" and that
				// name are appended, so the name "li" gives a body ending in "/li".
				String body = TextUtils.isEmpty(BaseApplication.getCurrentRole().getUsername()) ? "【XXX学校】XXX家长：您的孩子今天的语文作业已布置，请及时登录客户端查阅。"
						: "【XXX学校】XXX家长：您的孩子今天的语文作业已布置，请及时登录客户端查阅。/"
								+ BaseApplication.getCurrentRole().getUsername();
				List<BaseBean> list = new ArrayList<BaseBean>();
				
				// For example, "12,34" gives two ids. Each id maps to the first contact stored for
				// that student; an id without one is skipped. An exception stops the loop, and the
				// contacts collected so far are still sent.
				String str[] = TextUtils.isEmpty(this.notFeedbackedItems) ? new String[0]
						: this.notFeedbackedItems.split(",");
				// With no ids the contact list stays empty, yet the request below is still sent.
				if(str.length > 0){
					try {
						for(String s : str){
							ArrayList<ContactsInformation> cs = ContactsDao.getInstance(context).getContactsByStudentId(s);
							if (cs == null || cs.isEmpty()) {
								continue;
							}
							BaseBean bean = new BaseBean();
							// Only the first contact's id and type are sent, so each student gives
							// at most one recipient.
							bean.setUserId(cs.get(0).getId());
							bean.setUserType(cs.get(0).getType());
							list.add(bean);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// FinishFragmentCallback closes this dialog when the reply arrives.
				DialogUtil.showProgressDialog(getActivity(),
						 "正在执行提醒操作，请稍候...");
				// homework is not null-checked here, but initViews disables this view when
				// homework is null, so the click cannot reach this call.
				HomeworkApi.getInstance().remindParents(
						getActivity(), body, homework.getId(),
						2, list, new FinishFragmentCallback(this));
			}
		}
	}

	/**
	 * Set once the reasons list has been expanded; nothing in this class clears it.
	 */
	private boolean reasonShown = false;

	/**
	 * @param finishStudent
	 *            完成，
	 * @param undoStudent
	 *            未完成，
	 * @param notFeedback
	 *            未反馈的学生列表
	 */

	private void updateStatistics(List<ContactsInformation> finishStudent,
			List<ContactsInformation> undoStudent,
			List<ContactsInformation> notFeedback) {
		// The counts are sizes of the mapped contact lists, not of the raw id strings: ids "1,2,3"
		// where only 1 and 3 have a stored contact show 2.
		finishNumberView.setText(finishStudent.size() + "");
		doNotNumberView.setText(undoStudent.size() + "");
		notCheckNumberView.setText(notFeedback.size() + "");
		// With nobody left to remind, the button gets the disabled look and stops taking clicks;
		// nothing here enables it again.
		if (notFeedback.size() == 0) {
			remindParentsView
					.setBackgroundResource(R.drawable.homework_finish_bk);
			remindParentsView.setEnabled(false);
		}

		// Each name is followed by a comma, so the names A and B show as "A,B,".
		StringBuilder sb1 = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		StringBuilder sb3 = new StringBuilder();
		for (ContactsInformation finish : finishStudent) {
			sb1.append(finish.getName() + ",");
		}
		finishParentsView.setText(sb1.toString());
		for (ContactsInformation undo : undoStudent) {
			sb2.append(undo.getName() + ",");
		}
		doNotParentsView.setText(sb2.toString());

		for (ContactsInformation feed : notFeedback) {
			sb3.append(feed.getName() + ",");
		}

		notCheckParentsView.setText(sb3.toString());

		// An empty list hides its name row. Nothing here makes the row visible again, so a later
		// reply that has names keeps it hidden.
		if (TextUtils.isEmpty(finishParentsView.getText().toString().trim())) {
			finishParentsView.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(doNotParentsView.getText().toString().trim())) {
			doNotParentsView.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(notCheckParentsView.getText().toString().trim())) {
			notCheckParentsView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// Closed first, so the dialog goes away on both the success path and the error path.
		DialogUtil.closeProgressDialog();
		// Any errorCode other than 1 with a body is handled as a result.
		if (errorCode != 1 && json != null) {
			HomeworkFinishBean homeworkFinishBean = FastJsonUtil.parseObject(
					json.toString(), HomeworkFinishBean.class);

			finishedItems = homeworkFinishBean.getFinishedItems();
			notFinishedItems = homeworkFinishBean.getNotFinishedItems();
			notFeedbackedItems = homeworkFinishBean.getNotFeedbackedItems();

			// Cleared before adding so that a second reply replaces the old reasons instead of
			// adding to them.
			notFinishedComments.clear();
			notFinishedComments.addAll(homeworkFinishBean
					.getNotFinishedComments());
			// Empty or null strings give an empty array. Calling split on an empty string would
			// give one empty id, and that id would then be looked up.
			String[] finishedItemsArr = {};
			if (!TextUtils.isEmpty(finishedItems)) {
				finishedItemsArr = finishedItems.split(",");
			}
			String[] notFinishedItemsArr = {};
			if (!TextUtils.isEmpty(notFinishedItems)) {
				notFinishedItemsArr = notFinishedItems.split(",");
			}
			String[] notFeedbackedItemsArr = {};
			if (!TextUtils.isEmpty(notFeedbackedItems)) {
				notFeedbackedItemsArr = notFeedbackedItems.split(",");
			}

			List<ContactsInformation> alreadyFinished = new ArrayList<ContactsInformation>();
			List<ContactsInformation> notFinished = new ArrayList<ContactsInformation>();
			List<ContactsInformation> notReplied = new ArrayList<ContactsInformation>();

			try {
					// Two packages use getFirstContactByStudentId and all others take element 0 of
					// getContactsByStudentId. Both paths keep at most one contact per id and skip
					// ids with no stored contact.
					ContactsDao contactsDao = ContactsDao.getInstance(getActivity());
					// 老师端和浙江版本
                    if ("cn.teltaren.xxt.android.teacher".equals(packageName) || "cn.teltaren.xxt.zhejiang".equals(packageName)) {
                           // 老师端完成作业
                           for (int i = 0, j = finishedItemsArr.length; i < j; i++) {
                                   String id = finishedItemsArr[i];
                                   ContactsInformation contact1 = contactsDao.getFirstContactByStudentId(id);
                                   if (contact1 != null) {
                                           alreadyFinished.add(contact1);
                                   }
                           }

                           // 老师端未完成作业
                           for (int i = 0, j = notFinishedItemsArr.length; i < j; i++) {
                                   String id = notFinishedItemsArr[i];
                                   ContactsInformation contact1 = contactsDao.getFirstContactByStudentId(id);
                                   if (contact1 != null) {
                                           notFinished.add(contact1);
                                   }
                           }
                           // 老师端未回复作业
                           for (int i = 0, j = notFeedbackedItemsArr.length; i < j; i++) {
                                   String id = notFeedbackedItemsArr[i];
                                   ContactsInformation contact1 = contactsDao.getFirstContactByStudentId(id);
                                   if (contact1 != null) {
                                           notReplied.add(contact1);
                                   }
                           }
                   } else {
                           // 已完成作业的学生列表
                           for (int i = 0, j = finishedItemsArr.length; i < j; i++) {
                                   String id = finishedItemsArr[i];
                                   ArrayList<ContactsInformation> list = contactsDao
                                                   .getContactsByStudentId(id);
                                   if (null != list && list.size() > 0) {
                                           alreadyFinished.add(list.get(0));
                                   }
                           }
                           // 未完成作业的学生列表
                           for (int i = 0, j = notFinishedItemsArr.length; i < j; i++) {
                                   String id = notFinishedItemsArr[i];
                                   ArrayList<ContactsInformation> list = contactsDao
                                                   .getContactsByStudentId(id);
                                   if (null != list && list.size() > 0) {
                                           notFinished.add(list.get(0));
                                   }
                           }
                           // 未回复作业的学生列表
                           for (int i = 0, j = notFeedbackedItemsArr.length; i < j; i++) {
                                   String id = notFeedbackedItemsArr[i];
                                   ArrayList<ContactsInformation> list = contactsDao
                                                   .getContactsByStudentId(id);
                                   if (null != list && list.size() > 0) {
                                           notReplied.add(list.get(0));
                                   }
                           }
                   }

				// The catch below covers both the lookups and the view updates, so an exception
				// leaves every count and name row as it was before this reply.
				updateStatistics(alreadyFinished, notFinished, notReplied);

				// The adapter is only replaced when reasons exist, so a reply with no reasons
				// keeps the previous list. The trigger is shown unless the list is already
				// expanded.
				if (notFinishedComments.size() > 0) {

					if (!reasonShown) {
						doNotReasonView.setVisibility(View.VISIBLE);
					}
					NoFinishItemAdapter adapter = new NoFinishItemAdapter(
							getActivity());
					adapter.setData(notFinishedComments);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Uses the context saved in onCreateView, so the toast needs the view to have been
			// created.
			Toast.makeText(context, "网络链接出错", Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
