/*
 * A clickable text span on the preview screen that starts the document download service in mode 2.
 * It shows the preview button and hides the progress texts. After the service is started, it
 * removes the local file for the document and clears previewState. The span is drawn in the theme
 * colour, with no underline and no shadow.
 */
package cn.teltaren.xxt.ui.notice;

import cn.teltaren.xxt.R;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.teltaren.xxt.notice.util.NoticeFileUtil;

class DocPreviewLinkSpan extends ClickableSpan {
    final SchoolNoticeDocPreviewActivity activity;

    public void onClick(View view) {
        activity.previewButton.setVisibility(android.view.View.VISIBLE);
        activity.processText.setVisibility(android.view.View.GONE);
        activity.cancelText.setVisibility(android.view.View.GONE);
        activity.startDownloadService(activity.docBean, 2);
        NoticeFileUtil.removeFiles((new String[] {
            NoticeFileUtil.getFilePath(activity.docBean.getName(), activity.docBean.getType())
        }));
        activity.previewState = 0;
    }

    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(activity.getResources().getColor(R.color.app_theme_color1));
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

    DocPreviewLinkSpan(SchoolNoticeDocPreviewActivity act) {
        activity = act;
    }
}
