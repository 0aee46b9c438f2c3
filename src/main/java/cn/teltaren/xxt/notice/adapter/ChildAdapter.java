/*
 * Backs a list of notice attachments, where each row shows an icon chosen by file type, the name,
 * the size and two buttons, preview and download. getView puts a row in the "open" state only when
 * a state is recorded for the doc's foreign id and the file also exists at its local path. In that
 * state the preview button is hidden and the download button is relabelled. The click listeners
 * keep a reference to this adapter and call back into openDocument. openDocument routes by type to
 * an in-app viewer, an external viewer via a content URI, or NoticeFileUtil.openFile. Row views
 * are reused through DocViewHolder, so every part of a row that can change is reset on each bind.
 */
package cn.teltaren.xxt.notice.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.SchoolNoticeDocListBean;
import cn.teltaren.xxt.notice.util.NoticeFileUtil;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.notice.PPtViewerActivity;
import cn.teltaren.xxt.ui.notice.TXTViewerActivity;
import cn.teltaren.xxt.util.FileProvider;

import cn.teltaren.xxt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChildAdapter extends BaseAdapter {
    /**
     * Package-private so the click listeners can start activities and query NoticeFileUtil with
     * it.
     */
    Context context;
    /**
     * Starts empty rather than null. setDocs stores the caller's list by reference, so clearDocs
     * also empties that caller's list.
     */
    private List<SchoolNoticeDocListBean> docs = new ArrayList<SchoolNoticeDocListBean>();
    private LayoutInflater inflater;
    /**
     * Only stores the context; the inflater is created in getView when the first row is inflated.
     */
    public ChildAdapter(Context context){
        this.context = context;
    }

    /**
     * Null is accepted here: getCount then reports zero and clearDocs does nothing.
     */
    public void setDocs(ArrayList<SchoolNoticeDocListBean> docs) {
        this.docs = docs;
        notifyDataSetChanged();
    }
    public void clearDocs(){
        if(docs!=null){
            docs.clear();
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return docs != null ? docs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return docs != null ? docs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取当前Item的文档信息
        final SchoolNoticeDocListBean noticeDoc = (SchoolNoticeDocListBean) getItem(position);
        DocViewHolder holder = null;
        // A freshly inflated row records the layout's own preview visibility and download label
        // before any binding. This lets a recycled row that was switched to the open state be put
        // back exactly.
        if(convertView == null){
            holder = new DocViewHolder();
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.childitem, null, false);
            holder.title = (TextView) convertView.findViewById(R.id.school_notice_doc_title);
            holder.size = (TextView) convertView.findViewById(R.id.school_notice_doc_size);
            holder.preview = (TextView) convertView.findViewById(R.id.school_notice_doc_preview);
            holder.download = (TextView) convertView.findViewById(R.id.school_notice_doc_download);
            holder.image = (ImageView) convertView.findViewById(R.id.school_notice_doc_image);
            holder.defaultPreviewVisibility = holder.preview.getVisibility();
            holder.defaultDownloadText = holder.download.getText();
            convertView.setTag(holder);
        }else{
            holder = (DocViewHolder) convertView.getTag();
        }
        //绘制UI，进行赋值
        holder.image.setImageDrawable(context.getResources().getDrawable(getDocIcon(noticeDoc.getType())));
        holder.title.setText(noticeDoc.getName());
        // The stored size is shown as-is with a K suffix, e.g. 120 becomes "120K"; no unit
        // conversion happens.
        holder.size.setText(noticeDoc.getSize() + "K");
        // Both checks are needed: a recorded state for the foreign id is not enough if the file at
        // the path built from name and type is no longer there. DownloadClickListener repeats the
        // same test, so the label and the click action agree.
        if (NoticeFileUtil.isStateRecorded(context, "" + noticeDoc.getForeign_id())&&NoticeFileUtil.isFileExists(NoticeFileUtil.getFilePath(noticeDoc.getName(),noticeDoc.getType()))){
            holder.preview.setVisibility(View.INVISIBLE);
            holder.download.setText("打开文件");
        }else{
            holder.preview.setVisibility(holder.defaultPreviewVisibility);
            holder.download.setText(holder.defaultDownloadText);
        }
        // New listeners are attached on every bind, so a reused row always acts on the doc it
        // currently shows.
        holder.preview.setOnClickListener(new PreviewClickListener(this, noticeDoc));
        holder.download.setOnClickListener(new DownloadClickListener(this, noticeDoc));
        return convertView;
    }

    /**
     * Matching is exact and case-sensitive, e.g. "PDF" gets the unknown icon, and txt shares the
     * word icon with doc and docx.
     */
    private int getDocIcon(String type){
        int icon = R.drawable.share_doc_unknowed;
        if(type != null){
            if(type.equals("txt") || type.equals("doc") || type.equals("docx")){
                icon = R.drawable.share_doc_word;
            }else if(type.equals("jpeg") || type.equals("jpg") || type.equals("png") || type.equals("gif")){
                icon = R.drawable.share_doc_picture;
            }else if(type.equals("pdf")){
                icon = R.drawable.share_doc_pdf;
            }else if(type.equals("ppt") || type.equals("pptx")){
                icon = R.drawable.share_doc_ppt;
            }else if(type.equals("xls") || type.equals("xlsx")){
                icon = R.drawable.share_doc_xls;
            }
        }
        return icon;
    }

    /**
     * Reached from DownloadClickListener once the file is known to exist; unlike getDocIcon, type
     * must be non-null here. txt goes to TXTViewerActivity and ppt to PPtViewerActivity. docx,
     * pptx and xlsx go to an external ACTION_VIEW app. doc, pdf and xls go through downloadDoc.
     * Image types go to an image viewer, and any other type only shows a "not supported yet"
     * toast.
     */
    void openDocument(SchoolNoticeDocListBean noticeDoc) {
        String type = noticeDoc.getType();
        if (type.equals("txt") || type.equals("doc") || type.equals("docx")) {
            if (type.equals("txt")) {
                openTxtViewer(noticeDoc);
            } else if (type.equals("docx")) {
                openWithSystemViewer(noticeDoc);
            }else{
                downloadDoc(noticeDoc);
            }
        } else if (type.equals("jpeg") || type.equals("jpg") || type.equals("png") || type.equals("gif")) {
            // Images are looked up in a fixed directory joined with the name alone, not through
            // NoticeFileUtil.getFilePath as the other types are.
            String path = "/mnt/sdcard/teltarenDownloader/" + noticeDoc.getName();
            openImage(path);
        } else if (type.equals("pdf")) {
            downloadDoc(noticeDoc);
        } else if (type.equals("ppt") || type.equals("pptx")) {
            if (type.equals("pptx")) {
                openWithSystemViewer(noticeDoc);
            } else {
                openPptViewer(noticeDoc);
            }
        } else if (type.equals("xls") || type.equals("xlsx")) {
            if(type.equals("xlsx")){
                openWithSystemViewer(noticeDoc);
            }else{
                downloadDoc(noticeDoc);
            }
        } else {
            ToastUtil.showToast(context, "此类型暂不支持打开");
        }
    }

    /**
     * Opens the local file in another app through a FileProvider content URI with read permission
     * granted. The new-task flag lets startActivity work from a context that is not an activity.
     * Only xlsx, docx and pptx get a MIME type, and those are the only types openDocument sends
     * here.
     */
    private void openWithSystemViewer(SchoolNoticeDocListBean noticeDoc) {
        File file = new File(NoticeFileUtil.getFilePath(noticeDoc.getName(), noticeDoc.getType()));
        String type = noticeDoc.getType();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = FileProvider.getUriForFile(context, file);
        if (type.equals("xlsx")) {
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (type.equals("docx")) {
            intent.setDataAndType(uri, "application/msword");
        } else if (type.equals("pptx")) {
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        }
        context.startActivity(intent);
    }

    /**
     * TXTViewerActivity gets the type and full local path as the docType and docPath extras;
     * openPptViewer uses the same keys.
     */
    private void openTxtViewer(SchoolNoticeDocListBean noticeDoc) {
        Intent intent = new Intent(context, TXTViewerActivity.class);
        intent.putExtra("docType", noticeDoc.getType());
        intent.putExtra("docPath", NoticeFileUtil.getFilePath(noticeDoc.getName(), noticeDoc.getType()));
        context.startActivity(intent);
    }

    private void openPptViewer(SchoolNoticeDocListBean noticeDoc) {
        Intent intent = new Intent(context, PPtViewerActivity.class);
        intent.putExtra("docType", noticeDoc.getType());
        intent.putExtra("docPath",  NoticeFileUtil.getFilePath(noticeDoc.getName(), noticeDoc.getType()));
        context.startActivity(intent);
    }

    /**
     * Hands the file to NoticeFileUtil.openFile only when the app config yields a non-empty
     * package name, setting that name first. If the config is missing or the name is empty, the
     * click does nothing.
     */
    private void downloadDoc(SchoolNoticeDocListBean sharedDoc) {
        String appPackage = "";
        if(BaseApplication.getAppConfig()!=null){
            appPackage = BaseApplication.getAppConfig().getConfig().getPkName();
        }
        if (appPackage != null && !appPackage.equals("")) {
            NoticeFileUtil.setPackageName(context,appPackage);
            NoticeFileUtil.openFile(context, sharedDoc.getType(), sharedDoc.getName());
        }
    }

    private void openImage(final String path) {
        Intent imageIntent = new Intent(Intent.ACTION_VIEW);
        imageIntent.addCategory(Intent.CATEGORY_DEFAULT);
        imageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        imageIntent.setDataAndType(FileProvider.getUriForFile(context, new File(path)), "image/*");
        context.startActivity(imageIntent);
    }

    /**
     * Stored on each row view with setTag. The two default fields keep the inflated layout's
     * original preview visibility and download label for resetting.
     */
    public class DocViewHolder {
        ImageView image;
        TextView title;
        TextView size;
        TextView preview;
        TextView download;
        int defaultPreviewVisibility;
        CharSequence defaultDownloadText;
    }
}
