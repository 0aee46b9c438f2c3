/*
 * Updates the document preview screen from download progress messages. Message 2 carries the URL
 * in obj and the percentage in arg1, where 100 means done and -1 means failed. arg2 is a mode that
 * becomes previewState. State 2 drives the progress bar and the download button, and state 1
 * drives the progress and cancel texts. On completion the file is opened. On failure the file at
 * the document's path is removed and the buttons are reset.
 */
package cn.teltaren.xxt.ui.notice;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.notice.util.NoticeFileUtil;

class DocPreviewHandler extends Handler {
    final SchoolNoticeDocPreviewActivity activity;

    public void handleMessage(Message message) {
        if (message.what == 1) {
            return;
        }
        if (message.what == 2) {
            String s = (String) message.obj;
            int i = message.arg1;
            // The mode in arg2 is taken only for this document's URL, and only while the session's
            // task for that URL is downloading. Messages about other documents keep the current
            // state.
            if (activity.docBean != null && s.equals(activity.docBean.getUrl())
                    && SchoolNoticeDocPreviewActivity.userSession != null
                    && SchoolNoticeDocPreviewActivity.userSession.getDownloadTasks() != null
                    && null != SchoolNoticeDocPreviewActivity.userSession.getDownloadTasks().get(activity.docBean.getUrl())
                    && SchoolNoticeDocPreviewActivity.userSession.getDownloadTasks().get(activity.docBean.getUrl())
                            .isDownloading()) {
                activity.previewState = message.arg2;
                if (activity.previewState == 2) {
                    activity.downloadButton.setText("\u6682\u505c");
                    activity.previewButton.setVisibility(android.view.View.GONE);
                }
            }
            // This display step does not check the URL. It follows whatever state is current.
            if (activity.previewState == 2) {
                activity.downloadProgress.setVisibility(android.view.View.VISIBLE);
                activity.downloadProgress.setProgress(i);
                activity.downloadTipText.setVisibility(android.view.View.VISIBLE);
            } else if (activity.previewState == 1) {
                activity.processText.setVisibility(android.view.View.VISIBLE);
                activity.cancelText.setVisibility(android.view.View.VISIBLE);
                activity.updateProgressText(i);
            }
            // Completion and failure are handled only for this document's URL. Only state 2 records
            // the download before the file is opened. Resetting to 0 stops later messages from
            // driving the progress views.
            if (i == 100 && activity.docBean != null && s.equals(activity.docBean.getUrl())) {
                activity.downloadProgress.setVisibility(android.view.View.GONE);
                if (activity.previewState == 2) {
                    activity.previewButton.setVisibility(android.view.View.GONE);
                    activity.downloadButton.setText("\u6253\u5f00\u539f\u6587\u4ef6");
                    // The stored state "2" is keyed by the document's foreign id.
                    String foreignId = String.valueOf(activity.docBean.getForeign_id());
                    NoticeFileUtil.updateState(activity.context, foreignId, "2");
                    activity.openFileByType(activity.docBean.getType());
                } else if (activity.previewState == 1) {
                    activity.processText.setVisibility(android.view.View.GONE);
                    activity.cancelText.setVisibility(android.view.View.GONE);
                    activity.previewButton.setVisibility(android.view.View.GONE);
                    activity.openFileByType(activity.docBean.getType());
                }
                activity.previewState = 0;
            } else if (i == -1 && activity.docBean != null && s.equals(activity.docBean.getUrl())) {
                activity.showDownloadError();
                activity.downloadProgress.setVisibility(android.view.View.GONE);
                activity.processText.setVisibility(android.view.View.GONE);
                activity.cancelText.setVisibility(android.view.View.GONE);
                activity.previewButton.setVisibility(android.view.View.VISIBLE);
                activity.previewButton.setVisibility(android.view.View.VISIBLE);
                activity.downloadButton.setText("\u4e0b\u8f7d");
                activity.previewState = 0;
                // The path comes from the document's name and type, computed the same way
                // DocPreviewLinkSpan computes it.
                NoticeFileUtil.removeFiles((new String[] {
                    NoticeFileUtil.getFilePath(activity.docBean.getName(), activity.docBean.getType())
                }));
            }
        }
    }

    DocPreviewHandler(SchoolNoticeDocPreviewActivity act) {
        activity = act;
    }
}
