/*
 * Routes clicks on CP entries to a detail screen, a web page, an installed app after server
 * authorization, or an APK download. The three constructors fill different state. The list
 * constructor with a header flag serves onItemClick. The constructor with a preset bean and detail
 * serves tag-less views in onClick. The context-only constructor serves callers of openCp or
 * startCp. openCp weighs package name, user level, pay flag and type to start a CP directly or
 * show its detail screen. startCp opens type 1 as a web page and, for types 4, 5 and 7, asks the
 * server for authorization when the app is installed or starts a download otherwise.
 * CpAuthCallBack reads the server reply and either launches the app or re-enters startCp.
 */
package cn.teltaren.xxt.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.BtnClickUtils;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.FoundCpDetailsBean;
import cn.teltaren.xxt.service.APKDownloadService;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园成长列表item点击事件
 */
public class StudyCpListViewOnItemClickListener implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Context context;
	private List<FoundCpBean> cpList;
	/**
	 * Read once from the current role at construction, so a later role change is not seen by this
	 * instance. Level 0 sends authorizeAndOpen to the login screen and blocks direct starts in
	 * openCp.
	 */
	private int userLevel;
	/**
	 * True when row 0 of the list view is a header rather than an entry of cpList.
	 */
	private boolean hasHeader;
	/**点击未设置tag的视图时打开的CP*/
	private FoundCpBean cpBean = null;
	/**点击未设置tag的视图时打开的CP详情*/
	private FoundCpDetailsBean cpDetailBean = null;
	
	/**
	 * Leaves cpList and both preset beans null, so this form only suits direct calls to openCp or
	 * startCp, as handleToolClick makes.
	 */
	public StudyCpListViewOnItemClickListener(Context context) {
		this.context = context;
		this.userLevel = BaseApplication.getCurrentRole().getLevel();
	}
	
	public StudyCpListViewOnItemClickListener(Context context,FoundCpBean cpBean,FoundCpDetailsBean cpDetailBean) {
		this.context = context;
		this.userLevel = BaseApplication.getCurrentRole().getLevel();
		this.cpBean = cpBean; 
		this.cpDetailBean = cpDetailBean;
	}

	public StudyCpListViewOnItemClickListener(Context context,
			List<FoundCpBean> list, boolean hasHeader) {
		this.context = context;
		this.cpList = list;
		this.hasHeader = hasHeader;
		this.userLevel = BaseApplication.getCurrentRole().getLevel();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(!BtnClickUtils.isFastDoubleClick()){
			// 去掉头部
			int p = hasHeader ? position - 1 : position;
			if (p < 0) {
				return;
			}
			FoundCpBean bean = cpList.get(p);
			openCp(bean);
		}
	}

	@Override
	public void onClick(View v) {
		if(!BtnClickUtils.isFastDoubleClick()){
			String packageName = context.getPackageName();
			// The view tag must be a FoundCpBean or null. A null tag falls back to the preset
			// beans, so authorizeAndOpen needs a non-null cpDetailBean from the second
			// constructor.
			FoundCpBean bean = (FoundCpBean) v.getTag();
			if (bean != null) {
				openCp(bean);
			} else {
				authorizeAndOpen(cpBean, cpDetailBean);
			}
		}
	}

	public void openCp(FoundCpBean bean) {
		if (bean != null) {
			String packageName = context.getPackageName();
			int type = bean.getType();
			int isPay = bean.getIsPay();
			// For two listed package names, a pay flag of 1 starts the CP at once, skipping the
			// level and type checks.
			if ("cn.qtong.xxt.shandong".equals(packageName)
					&& (isPay == 1)) {
				startCp(bean, null);
			} else if("cn.teltaren.xxt.hebei".equals(packageName) && (isPay == 1)){
				startCp(bean, null);
			} else {
				// Otherwise only a non-guest level with pay flag 3 or 1 can start directly: type 1
				// always, types 4 and 5 only when their app is installed. Types 2, 3 and 6 and
				// every other case fall through to the detail screen.
				if (userLevel != 0 && (isPay == 3 || isPay == 1)) {
					if (type == 1) {
						startCp(bean, null);
						return;
					} else if (type == 2 || type == 3 || type == 6) {
						
					} else if (type == 4 || type == 5) {
						if (ActivityNavigator.isAppInstalled(context, bean.getPackagename())
								|| ActivityNavigator.isAppInstalled(context, bean.getPackagename())) {
							startCp(bean, null);
							return ;
						}
					}
				}
				// The detail screen gets the id as a string plus the whole bean. One listed
				// package name uses its own detail activity, and every other package uses the
				// second one.
				Bundle bundle = new Bundle();
				bundle.putString("id", String.valueOf(bean.getId()));
				bundle.putSerializable("object", bean);
				if ("cn.teltaren.xxt.guangdong".equals(packageName)) {
					ActivityLauncher
							.startActivity(
									(Activity) context,
									ActivityNames.guangdongFoundDetailActivity,
									bundle);
				}else {
					ActivityLauncher
							.startActivity(
									(Activity) context,
									ActivityNames.zheJiangFoundDetailActivity,
									bundle);
				}
			}
		}
	}
	 
	/**
	 * 获取CP授权状态，并打开CP
	 * @param cpBean
	 * @param cpDetailBean
	 */
	private void authorizeAndOpen(FoundCpBean cpBean, FoundCpDetailsBean cpDetailBean) {
		String packageName = context.getPackageName();
		// The pay flag comes from the detail bean here, not from cpBean as in openCp.
		int isPay = cpDetailBean.getIsPay();
		if (userLevel == 0) {// 游客登录
			ActivityLauncher.startActivityByAction(
					(Activity) context,
					ActivityNames.loginActivity);
		} else {
			// For two listed package names with pay flag 0, the business status is fetched first,
			// and CpAuthCallBack, holding both beans, decides what runs next. Every other case
			// starts the CP directly.
			if (("cn.teltaren.xxt.zhejiang".equals(packageName)
					|| "cn.teltaren.xxt.android.teacher".equals(packageName))
					&& isPay == 0) {
				DialogUtil.showProgressDialog(context, "正在登录授权...");
				AppApi.getInstance().getBusinessStatus(
						context,
						cpBean.getId(),
						new CpAuthCallBack(cpBean,cpDetailBean));
			} else {
				startCp(cpBean, cpDetailBean);
			}
		}
	}
	
	

	/**
	 * 申请CP授权
	 * @param cpBean
	 * @param detailBean
	 */
	public void startCp(FoundCpBean cpBean, FoundCpDetailsBean detailBean){
		// A null bean does nothing, which lets handleToolClick pass an unmatched lookup safely.
		// Types other than 1, 4, 5 and 7 also return without any message.
		if (cpBean != null) {
			int type = cpBean.getType();
			if (type == 1) {// open by web
				openCpPage(cpBean, type);
				return;
			} else if (type != 4 && type != 5 && type != 7) {
				return;
			}

			String packagename = cpBean.getPackagename();
			if (packagename == null || packagename.equals("")) {
				ToastUtil.showToast(context, "packagename error!");
				return;
			}
			// An installed app goes through server authorization before launch; CpAuthCallBack
			// performs the actual launch.
			boolean isInstall = ActivityNavigator.isAppInstalled(context, packagename);
			if (isInstall) {
				cpBean.getStart();
				requestAuthorization(cpBean);
			} else {
				boolean isInstall2 = ActivityNavigator.isAppInstalled(context, packagename);
				if (isInstall2) {
					cpBean.setType(7);
					requestAuthorization(cpBean);
				} else {
					String url = "";
					// The download URL comes from the detail bean when one is given, otherwise
					// from the CP bean itself.
					if (detailBean == null) {
						url = cpBean.getUrl();
					} else {
						url = detailBean.getUrl();
					}
					Intent i = new Intent(context, APKDownloadService.class);
					i.putExtra("downloadUrl", url);
					i.putExtra("apkName", cpBean.getName());
					// Stops any running download service instance before starting it again with
					// this intent's URL and APK name.
					context.stopService(i);
					context.startService(i);
				}
			}
		}
	}
	 
	/**
	 * 打开校园成长cp
	 * @param cpBean
	 * @param type
	 */
	private void openCpPage(FoundCpBean cpBean, int type) {
		Bundle bundle = new Bundle();
		bundle.putString("id", cpBean.getId());
		bundle.putString("appId", cpBean.getAppId());
		bundle.putString("name", cpBean.getName());
		bundle.putInt("type", type);
		ActivityLauncher.startActivity(
				(Activity) context,
				ActivityNames.foundBrowserActivity,
				bundle);
	}
	
	/**
	 * 从服务端获取授权
	 * @param bean
	 */ 
	private void requestAuthorization(FoundCpBean bean) {
		// The dialog is made cancelable so the user can dismiss it while waiting; CpAuthCallBack
		// closes it when the reply arrives.
		DialogUtil.showProgressDialog(context, "正在登录授权...");
		DialogUtil.setDialogCancelable(true);
		AppApi.getInstance().deleteResourceByIdAndApp(context,
				String.valueOf(bean.getId()), bean.getAppId(),
				new CpAuthCallBack(bean));
	}


	/**
	 * CP授权回调
	 */
	private class CpAuthCallBack implements IApiCallBack {
		/**
		 * These fields capture the bean's package name, start parameter and type at construction,
		 * and launchApp uses those captured values.
		 */
		private String packageName;
		private String startParam;
		private FoundCpBean bean;
		private FoundCpDetailsBean detailBean;
		private int type;

		CpAuthCallBack(FoundCpBean cpBean) {
			if (cpBean.getPackagename() != null) {
				packageName = cpBean.getPackagename();
			} else if (cpBean.getPackagename() != null) {
				packageName = cpBean.getPackagename();
			}
			startParam = cpBean.getStart();
			type = cpBean.getType();
			this.bean = cpBean;
		}
		
		CpAuthCallBack(FoundCpBean cpBean,FoundCpDetailsBean detailBean) {
			if (cpBean.getPackagename() != null) {
				packageName = cpBean.getPackagename();
			} else if (cpBean.getPackagename() != null) {
				packageName = cpBean.getPackagename();
			}
			startParam = cpBean.getStart();
			type = cpBean.getType();
			this.bean = cpBean;
			this.detailBean = detailBean;
		}

		@Override
		public void onGetResult(String url, String cmd, JSONObject json,
				int errorCode) {
			// Closes the dialog first, so it is gone whatever the outcome.
			DialogUtil.closeProgressDialog();
			if (errorCode == 0) {
				try {
					// A missing state or msg field lands in the catch below and shows the
					// data-parsing toast.
					int state = json.getInt("state");
					if (state == 1) {
						// With state 1, only codes 10084 and 100911 act; any other cmd ends
						// silently.
						if ("10084".equals(cmd)) {
							// launchApp receives the type, package name and start parameter
							// together with the whole reply, so it can read authorization data
							// from it.
							ActivityNavigator.launchApp(context, type,
									packageName, startParam, json);
						} else if("100911".equals(cmd)){
							startCp(bean, detailBean);
						}
					} else {
						ToastUtil.showToast(context,
								json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(context,
							R.string.toast_parsing_data_exception);
				}
			} else {
				// A non-zero errorCode shows the generic fetch-failure toast without reading the
				// reply.
				ToastUtil.showToast(context,
						R.string.toast_msg_get_fail);
			}
		}
	}
	
}
