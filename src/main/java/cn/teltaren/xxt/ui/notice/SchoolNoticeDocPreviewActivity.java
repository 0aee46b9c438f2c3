/*
 * Shows one notice attachment and lets the user preview or download it, with the mode taken from
 * the intent's "atcion" extra. Each path checks three things to decide between starting
 * DownloadService and opening the local file: whether SqliteDao holds a record for the URL,
 * whether NoticeFileUtil has a state stored for the foreign id, and whether the file exists at its
 * computed path. previewState tracks idle, preparing-preview and downloading, and every service
 * request carries its current value. Progress events reach onEventBackgroundThread through
 * EventBus and are handed to a DocPreviewHandler only while the activity is resumed. Files open by
 * type, in the built-in text or ppt viewer or in another app through ACTION_VIEW.
 */
package cn.teltaren.xxt.ui.notice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.SchoolNoticeDocListBean;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.downloader.SqliteDao;
import cn.teltaren.xxt.notice.util.NoticeFileUtil;
import cn.teltaren.xxt.service.DownloadService;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.FileProvider;
import cn.teltaren.xxt.util.ToolItem;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.NumberProgressBar;
import cn.thinkjoy.im.db.model.IMMessageEntity;

import com.android.volley.toolbox.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import cn.teltaren.xxt.R;

import org.json.JSONObject;

/**
 * Desc:通知内文件预览页面功能实现
 */
public class SchoolNoticeDocPreviewActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
    Context context;
    ImageView previewImage;
    NumberProgressBar downloadProgress;
    TextView nameText, sizeText, processText, cancelText, previewButton, downloadButton, downloadTipText;
    ScrollView scrollView;
    SchoolNoticeDocListBean docBean;
    private ImageLoader imageLoader = RequestManager.getImageLoader();
    int previewState = 0; // 0:未下载 1:正准备打开预览 2:正常下载中
    private Handler handler;
    /**
     * Time of the last download-button tap that was accepted, used for the one-second guard in
     * onClick.
     */
    private long lastClickTime;
    /**
     * Static, so every instance shares it; it is assigned in onCreate before any method that uses
     * it.
     */
    static UserSession userSession;
    /**
     * Holds the "atcion" extra: 1 opens the preview layout, 2 the download layout, and any other
     * value sets up neither.
     */
    private int action = 0;
    private int tempState;
    TextView titleText, uploaderNameText;

    /**
     * True between onResume and onPause; background events are forwarded to the handler only while
     * it is true.
     */
    private boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_notice_doc_preview_activity);
        context = this;

        // The directories are prepared before any path from NoticeFileUtil.getFilePath is checked,
        // deleted or opened below.
        NoticeFileUtil.initDirectories(this, pkName);
        Intent intent = getIntent();
        docBean = (SchoolNoticeDocListBean) intent.getSerializableExtra("bean");
        action = intent.getIntExtra("atcion", 0);
        userSession = UserSession.getInstance();
        initViews();
        initHandler();
        if (action == 1) {
            //预览
            showPreviewLayout();
            // With no record for the URL, action 2 is sent first and any file at the target path
            // is deleted before preparation starts. previewState is set to 1 before the next call,
            // so the service receives fileAction 1.
            if (!SqliteDao.getInstance(this).isExist(docBean.getUrl())) {
                //数据库中不存在这个文件，直接运行
                if (userSession.getDownloadTasks().get(docBean.getUrl()) != null
                        && userSession.getDownloadTasks().get(docBean.getUrl()).isRunning()) {
                    startDownloadService(docBean, 2);
                } else {
                    startDownloadService(docBean, 2);
                }
                NoticeFileUtil.removeFiles(new String[]{NoticeFileUtil.getFilePath(docBean.getName(), docBean.getType())});

                previewState = 1;
                startDownloadService(docBean, 0);
            } else {
                // With a record, a file already on disk opens at once; otherwise state "1" is
                // stored for the foreign id and the file is fetched again.
                if (NoticeFileUtil.isFileExists(NoticeFileUtil.getFilePath(docBean.getName(), docBean.getType()))) {
                    openFileByType(docBean.getType());
                } else {
                    NoticeFileUtil.updateState(context, docBean.getForeign_id(), "1");

                    //如果文件不存在，重新下载
                    previewState = 1;
                    startDownloadService(docBean, 0);
                }
            }

        } else if (action == 2) {
            //下载
            showDownloadLayout();
            refreshDownloadState();
        }

        // Registration comes last, so no event is delivered before the views and handler exist; it
        // is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        previewImage = (ImageView) findViewById(R.id.school_notice_peview_image);
        downloadProgress = (NumberProgressBar) findViewById(R.id.school_notice_doc_preview_download_status);
        nameText = (TextView) findViewById(R.id.school_notice_detail_name);
        sizeText = (TextView) findViewById(R.id.school_notice_detail_size);
        processText = (TextView) findViewById(R.id.school_notice_preview_process_title);
        cancelText = (TextView) findViewById(R.id.school_notice_preview_cancel_title);
        previewButton = (TextView) findViewById(R.id.school_notice_preview_btn);
        downloadButton = (TextView) findViewById(R.id.school_notice_preview_download_btn);
        titleText = (TextView) findViewById(R.id.school_notice_doc_preview_title);
        uploaderNameText = (TextView) findViewById(R.id.school_notice_doc_preview_uploader_name);
        scrollView = (ScrollView) findViewById(R.id.share_doc_preview_scrollView);
        downloadTipText = (TextView) findViewById(R.id.school_notice_preview_donwntip);

        previewButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        setupCancelLink();
    }

    /**
     * Both layouts start with only the download button visible and all progress widgets hidden,
     * and they differ only in the title text.
     */
    private void showPreviewLayout() {
        titleText.setText("资料预览");
        uploaderNameText.setVisibility(View.GONE);
        previewImage.setImageResource(getDocIconRes(docBean.getType()));
        nameText.setText(docBean.getName());
        sizeText.setText("大小：" + docBean.getSize() + "K");

        downloadProgress.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        processText.setVisibility(View.GONE);
        downloadButton.setVisibility(View.VISIBLE);
        previewButton.setVisibility(View.GONE);
    }

    private void showDownloadLayout() {
        titleText.setText("资料下载");
        uploaderNameText.setVisibility(View.GONE);
        previewImage.setImageResource(getDocIconRes(docBean.getType()));
        nameText.setText(docBean.getName());
        sizeText.setText("大小：" + docBean.getSize() + "K");

        downloadProgress.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        processText.setVisibility(View.GONE);
        downloadButton.setVisibility(View.VISIBLE);
        previewButton.setVisibility(View.GONE);
    }

    private void initHandler() {
        handler = new DocPreviewHandler(this);
    }

    /**
     * 下载过程中出错提示
     */
    final void showDownloadError() {
        Toast.makeText(this, "下载过程中出现错误，请重新下载", Toast.LENGTH_SHORT).show();
    }

    /**
     * toast 文件被删除，无法查看
     */
    private void showDeletedToast() {
        Toast.makeText(this, "此文件已被删除，无法查看", Toast.LENGTH_SHORT).show();
    }

    private boolean isImageType(String fileType) {
        return fileType.equals("jpeg") || fileType.equals("jpg")
                || fileType.equals("png") || fileType.equals("gif");
    }

    /*
     * 获得相应文件图标
     */
    private int getDocIconRes(String fileType) {
        // Matching is exact and case-sensitive, so "PDF", an unlisted extension or a null type all
        // get the unknown-file icon.
        int iconRes = R.drawable.share_doc_unknowed;
        if (null != fileType) {
            if (fileType.equals("txt") || fileType.equals("doc")
                    || fileType.equals("docx")) {
                iconRes = R.drawable.share_doc_word;
            } else if (fileType.equals("jpeg") || fileType.equals("jpg")
                    || fileType.equals("png") || fileType.equals("gif")) {
                iconRes = R.drawable.share_doc_picture;
            } else if (fileType.equals("pdf")) {
                iconRes = R.drawable.share_doc_pdf;
            } else if (fileType.equals("ppt") || fileType.equals("pptx")) {
                iconRes = R.drawable.share_doc_ppt;
            } else if (fileType.equals("xls") || fileType.equals("xlsx")) {
                iconRes = R.drawable.share_doc_xls;
            }
        }

        return iconRes;
    }

    private void setupCancelLink() {
        String finishStr = getResources().getString(R.string.school_notice_doc_cancel_preview_string);
        SpannableString spannableString = new SpannableString(finishStr);
        DocPreviewLinkSpan cancelLink = new DocPreviewLinkSpan(this);
        // The link covers characters 4 to 7 of the string resource, so that string must be at
        // least 8 characters long or setSpan throws.
        spannableString.setSpan(cancelLink, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        cancelText.setText(spannableString);
        // LinkMovementMethod is what passes taps on to the span; without it the text shows but the
        // link does not respond.
        cancelText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 更新预览界面进度
     */
    void updateProgressText(int progress) {
        // The progress number fills the resource's format argument and "%)" is appended, so
        // progress 42 gives the formatted text followed by "%)".
        String progressStr = String.format(getResources().getString(R.string.school_notice_doc_preview_status_string), progress);
        processText.setText(progressStr + "%)");
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.school_notice_preview_btn) {
            // Preview is refused while a normal download (state 2) is running.
            if(previewState == 2) {
                ToastUtil.showToast(this, "正在下载文件，请在完成后进行预览！");
                return;
            }
            // The URL must be non-empty and valid. Taken together, the nested checks download a
            // missing local file with previewState 1 and open a file that is present.
            if (!StringUtil.isEmpty(docBean.getUrl()) && UIUtil.isValidUrl(docBean.getUrl())) {
                if (!NoticeFileUtil.isStateRecorded(this, "" + docBean.getForeign_id()) && !NoticeFileUtil.isFileExists(NoticeFileUtil.getFilePath(docBean.getName(), docBean.getType()))) {
                    previewState = 1;
                    startDownloadService(docBean, 0);
                } else {
                    if (NoticeFileUtil.isFileExists(NoticeFileUtil.getFilePath(docBean.getName(), docBean.getType()))) {
                        openFileByType(docBean.getType());
                    } else {
                        previewState = 1;
                        startDownloadService(docBean, 0);
                    }
                }

                previewButton.setVisibility(View.GONE);
            } else {
                Toast.makeText(this, "下载链接无效，请联系上传教师！", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.school_notice_preview_download_btn) {

            // A tap within one second of the last accepted tap is dropped, and only accepted taps
            // move lastClickTime. For taps at 5000, 5600 and 6100 ms, the first is taken, the
            // second is ignored (600 ms later) and the third is taken (1100 ms after the first).
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                lastClickTime = System.currentTimeMillis();
            } else {
                return;
            }

            // Download is refused while a preview file is being prepared.
            if (previewState == 1) {
                ToastUtil.showToast(this, "正在准备预览文件，请在完成后进行下载！");
                return;
            }

            if (!StringUtil.isEmpty(docBean.getUrl()) && UIUtil.isValidUrl(docBean.getUrl())) {
                toggleDownload();
                previewButton.setVisibility(View.GONE);
            } else {
                Toast.makeText(this, "下载链接无效，请联系上传教师！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Leaving while a preview is being prepared sends action 2, deletes the partly written file
     * and resets the state to 0 before finishing. In any other state nothing is sent to the
     * service.
     */
    public void shareDocPreviewBack(View view) {

        if (previewState == 1) {
            startDownloadService(docBean, 2);

            NoticeFileUtil.removeFiles(new String[]{NoticeFileUtil.getFilePath(docBean.getName(), docBean.getType())});
            previewState = 0;
        }

        finish();
    }

    @Override
    public void onBackPressed() {

        // Does the same cleanup as shareDocPreviewBack, after first closing a progress dialog that
        // is still showing.
        if (DialogUtil.isProgressDialogShowing())
            DialogUtil.closeProgressDialog();
        if (previewState == 1) {
            startDownloadService(docBean, 2);
            NoticeFileUtil.removeFiles(new String[]{NoticeFileUtil.getFilePath(docBean.getName(), docBean.getType())});
            previewState = 0;
        }
        finish();
    }

    public void onEvent(List<IMMessageEntity> event) {
    }

    /**
     * EventBus calls this on a background thread, so the event's id, name and value go into a
     * what-2 message posted to handler. Events that arrive while the activity is paused are
     * dropped, not queued.
     */
    public void onEventBackgroundThread(ToolItem event) {

        int resName = event.getId();
        String result = event.getName();

        // 当页面在前台时，发送消息到主线程处理
        if (resumed) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = result;
            msg.arg1 = resName;
            msg.arg2 = event.getValue();
            handler.sendMessage(msg);
        }

    }

    @Override
    public void onGetResult(String method, String url, JSONObject response,
                            int status) {

        try {
            if (status != 1 && response != null
                    && response.getInt("cmd") != -1) {
                if (status == 0) {

                    int cmd = response.getInt("cmd");

                }
            }
        } catch (Exception e) {
        }
        // Runs for every result whatever the status, since any exception from reading cmd is
        // caught above.
        closeDialog();

    }

    /**
     * Sets the download view to match the stored record, the stored state and the file on disk. It
     * may start a download, or open the file when it is already complete.
     */
    private void refreshDownloadState() {
        if (!SqliteDao.getInstance(this).isExist(docBean.getUrl())) {
            //数据库中不存在这个文件，直接运行
            if (userSession.getDownloadTasks().get(docBean.getUrl()) != null
                    && userSession.getDownloadTasks().get(docBean.getUrl()).isRunning()) {
                downloadButton.setText("继续");

                previewButton.setVisibility(View.GONE);

                startDownloadService(docBean, 1);
                previewState = 0;
            } else {
                // With no running task, action 1 is sent and the state becomes 2 afterwards, so
                // this request also carries the earlier previewState.
                previewButton.setVisibility(View.GONE);

                downloadButton.setText("暂停");
                startDownloadService(docBean, 1);
                previewState = 2;
            }
        } else {
            //数据库中已存在这个文件
            if (!NoticeFileUtil.isStateRecorded(this, "" + docBean.getForeign_id()) && !NoticeFileUtil.isFileExists(NoticeFileUtil.getFilePath(docBean.getName(), docBean.getType()))) {
                NoticeFileUtil.updateState(context, docBean.getForeign_id(), "1");

                downloadButton.setText("暂停");
                previewButton.setVisibility(View.GONE);

                previewState = 2;
                startDownloadService(docBean, 0);
            } else {
                // A stored state only hides the preview button. With no stored state but the file
                // present, state "2" is stored for the foreign id.
                if (NoticeFileUtil.isStateRecorded(this, "" + docBean.getForeign_id())) {
                    previewButton.setVisibility(View.GONE);
                } else {
                    if (NoticeFileUtil.isFileExists(NoticeFileUtil.getFilePath(docBean.getName(), docBean.getType()))) {
                        String key = String.valueOf(docBean.getForeign_id());
                        NoticeFileUtil.updateState(context, key, "2");
                    }
                }
                // A file on disk is opened straight away, with the button relabelled and the tip
                // shown. A missing file is marked "1" and downloaded again with state 2.
                if (NoticeFileUtil.isFileExists(NoticeFileUtil.getFilePath(docBean.getName(), docBean.getType()))) {
                    downloadButton.setText("打开原文件");
                    downloadTipText.setVisibility(View.VISIBLE);
                    previewState = 0;
                    openFileByType(docBean.getType());

                    closeDialog();
                } else {
                    NoticeFileUtil.updateState(context, String.valueOf(docBean.getForeign_id()), "1");
                    downloadButton.setText("暂停");
                    previewButton.setVisibility(View.GONE);

                    previewState = 2;
                    startDownloadService(docBean, 0);
                }
            }
        }
    }

    /**
     * Runs the same decision tree as refreshDownloadState when the download button is tapped, but
     * leaves the download tip hidden when the file opens.
     */
    private void toggleDownload() {
        if (!SqliteDao.getInstance(this).isExist(docBean.getUrl())) {
            //数据库中不存在这个文件，直接运行
            if (userSession.getDownloadTasks().get(docBean.getUrl()) != null
                    && userSession.getDownloadTasks().get(docBean.getUrl()).isRunning()) {
                downloadButton.setText("继续");

                previewButton.setVisibility(View.GONE);

                startDownloadService(docBean, 1);
                previewState = 0;
            } else {
                previewButton.setVisibility(View.GONE);

                downloadButton.setText("暂停");
                startDownloadService(docBean, 1);
                previewState = 2;
            }
        } else {
            //数据库中已存在这个文件
            if (!NoticeFileUtil.isStateRecorded(this, "" + docBean.getForeign_id()) && !NoticeFileUtil.isFileExists(NoticeFileUtil.getFilePath(docBean.getName(), docBean.getType()))) {
                NoticeFileUtil.updateState(context, docBean.getForeign_id(), "1");

                downloadButton.setText("暂停");
                previewButton.setVisibility(View.GONE);

                previewState = 2;
                startDownloadService(docBean, 0);
            } else {
                if (NoticeFileUtil.isStateRecorded(this, "" + docBean.getForeign_id())) {
                    previewButton.setVisibility(View.GONE);
                } else {
                    if (NoticeFileUtil.isFileExists(NoticeFileUtil.getFilePath(docBean.getName(), docBean.getType()))) {
                        String key = String.valueOf(docBean.getForeign_id());
                        NoticeFileUtil.updateState(context, key, "2");
                    }
                }
                if (NoticeFileUtil.isFileExists(NoticeFileUtil.getFilePath(docBean.getName(), docBean.getType()))) {
                    downloadButton.setText("打开原文件");
                    previewState = 0;
                    openFileByType(docBean.getType());

                    closeDialog();
                } else {
                    NoticeFileUtil.updateState(context, String.valueOf(docBean.getForeign_id()), "1");
                    downloadButton.setText("暂停");
                    previewButton.setVisibility(View.GONE);

                    previewState = 2;
                    startDownloadService(docBean, 0);
                }
            }
        }
    }

    /**
     * 启动下载service
     *
     * @param updateInfo 文件信息
     */
    final void startDownloadService(SchoolNoticeDocListBean updateInfo, int downloadAction) {
        // The current previewState is sent as fileAction, so callers that set the state before
        // calling pass the new value and callers that set it afterwards pass the old one.
        // threadCount is always the string "4".
        Intent intent = new Intent();
        intent.setClass(this, DownloadService.class);
        intent.putExtra("downloadUrl", updateInfo.getUrl());
        intent.putExtra("docName", updateInfo.getName());
        intent.putExtra("action", downloadAction);
        intent.putExtra("threadCount", "4");

        intent.putExtra("fileAction", previewState);

        startService(intent);
    }


    /***
     * 打开文件
     */
    void openFileByType(String fileType) {

        // fileType must not be null, since equals is called on it. Types are routed as follows:
        // txt to the text viewer, ppt to PPtViewerActivity, docx, pptx and xlsx to openOfficeFile,
        // doc, xls and pdf to openPdf, and the four image types to openImage. Anything else only
        // shows a toast.
        if (fileType.equals("txt") || fileType.equals("doc")
                || fileType.equals("docx")) {
            if (fileType.equals("txt")) {
                openTxtViewer(docBean);
            } else if (fileType.equals("docx")) {
                openOfficeFile(docBean);
            } else {
                openPdf(docBean);
            }

        } else if (fileType.equals("jpeg") || fileType.equals("jpg")
                || fileType.equals("png") || fileType.equals("gif")) {
            // Images are opened from a fixed directory plus the file name, not from the
            // NoticeFileUtil.getFilePath path that the other types use.
            openImage("/mnt/sdcard/appDownloader/" + docBean.getName());
        } else if (fileType.equals("pdf")) {
            openPdf(docBean);
        } else if (fileType.equals("ppt") || fileType.equals("pptx")) {

            if (fileType.equals("pptx")) {
                openOfficeFile(docBean);
            } else {
                openPptViewer(docBean);
            }

        } else if (fileType.equals("xls") || fileType.equals("xlsx")) {
            if (fileType.equals("xlsx")) {
                openOfficeFile(docBean);
            } else {
                openPdf(docBean);
            }

        } else {
            ToastUtil.showToast(this, "此类型暂不支持打开");
        }
    }

    private void openOfficeFile(SchoolNoticeDocListBean bean) {
        File file = new File(NoticeFileUtil.getFilePath(bean.getName(), bean.getType()));
        String filetype = bean.getType();
        Intent intent = new Intent();
        // The read-URI grant lets the receiving app read the content URI, and NEW_TASK starts that
        // app in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = FileProvider.getUriForFile(this, file);
        // The MIME type is chosen by extension; for any other type the intent carries no data or
        // type.
        if (filetype.equals("xlsx")) {
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (filetype.equals("docx")) {
            intent.setDataAndType(uri, "application/msword");
        } else if (filetype.equals("pptx")) {
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        }

        startActivity(intent);
    }

    private void openTxtViewer(SchoolNoticeDocListBean bean) {
        // The local path and the type are passed as the docPath and docType extras that
        // TXTViewerActivity reads.
        Intent intent = new Intent(this, TXTViewerActivity.class);
        intent.putExtra("docType", bean.getType());
        intent.putExtra("docPath", NoticeFileUtil.getFilePath(bean.getName(), bean.getType()));
        startActivity(intent);
    }

    private void openPptViewer(SchoolNoticeDocListBean bean) {
        Intent intent = new Intent(this, PPtViewerActivity.class);
        intent.putExtra("docType", bean.getType());
        intent.putExtra("docPath", NoticeFileUtil.getFilePath(bean.getName(), bean.getType()));
        startActivity(intent);
    }

    /**
     * doc, pdf and xls have no viewer in the app: the downloaded file goes to another app that
     * opens its type, or a toast says there is none.
     */
    private void openPdf(SchoolNoticeDocListBean docListBean) {
        NoticeFileUtil.openFile(this, docListBean.getType(), docListBean.getName());
    }

    /***
     * 打开图片
     *
     */
    private void openImage(String filePath) {
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.addCategory(Intent.CATEGORY_DEFAULT);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        it.setDataAndType(FileProvider.getUriForFile(this, new File(filePath)), "image/*");

        startActivity(it);
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;
    }

    @Override
    public void onPause() {
        // resumed is cleared before super.onPause, so event forwarding stops as soon as the
        // activity leaves the foreground.
        resumed = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration at the end of onCreate, so EventBus stops calling this
        // instance once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
