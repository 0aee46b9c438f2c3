/*
 * Feeds notice rows to a list view: the constructor keeps and sorts the notice list with
 * NoticeComparator, and getView binds each row through a cached ViewHolder, laying out thumbnails,
 * one attached document, sender, receivers, time and content with inline emoji. Per-row listener
 * objects call back into the adapter to open the image viewer, show the class-name popup or start
 * a delete. A delete is a two-step exchange: DeleteConfirmListener stores the notice in the notice
 * field and starts the API call with this adapter as callback, and onGetResult later removes that
 * notice from the list and database and refreshes the view.
 */
package cn.teltaren.xxt.notice.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.SchoolNoticeDocListBean;
import cn.teltaren.xxt.bean.SchoolNoticeListBean;
import cn.teltaren.xxt.db.SchoolNoticeListDb;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.notice.ShareDocListView;
import cn.teltaren.xxt.ui.image.ImageGridAdapter;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.view.GridViewPopuWindow;
import cn.teltaren.xxt.view.emoji;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.teltaren.xxt.R;

import org.json.JSONObject;

public class NoticeAdapter extends BaseAdapter implements IApiCallBack {

    /**
     * The constructor keeps the caller's list reference and sorts it in place, so the caller's own
     * list is reordered as well.
     */
    private ArrayList<SchoolNoticeListBean> notices;
    private LayoutInflater inflater;
    Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;

    public NoticeAdapter(Context context, ArrayList<SchoolNoticeListBean> notices) {
        this.context = context;
        BaseApplication.getCurrentRole();
        inflater = LayoutInflater.from(context);
		// A null argument becomes an empty list so that getCount and the sort below work without a
		// null check.
		if (notices == null) {
			this.notices = new ArrayList<SchoolNoticeListBean>();
		}
		else {
			this.notices = notices;
		}
		displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc()
			.showImageOnFail(R.drawable.person_face_img)
			.showStubImage(R.drawable.person_face_img)
			.showImageForEmptyUri(R.drawable.person_face_img).build();
		// Initialises the shared ImageLoader singleton with its default configuration for this
		// context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Orders the list newest first by dt, with ties broken by user name; see NoticeComparator.
		Collections.sort(this.notices, new NoticeComparator(this));
    }
    
    /**
     * 重新为list赋值
     * @param notices
     */
    public void setNotices(ArrayList<SchoolNoticeListBean> notices) {
        // The new list is taken as given, without sorting, and the list view redraws only after
        // notifyDataSetChanged is called.
        this.notices = null;
        this.notices = notices;
    }


    @Override
    public int getCount() {
        // Reports zero rows when the list reference is null.
        int count = 0;
        if (notices != null) {
            count = notices.size();
        }
        return count;
    }

    public SchoolNoticeListBean getNotice(int position) {
        SchoolNoticeListBean noticeItem = null;
        if (notices != null) {
            // An out-of-range position throws from ArrayList.get rather than returning null.
            noticeItem = notices.get(position);
        }
        return noticeItem;
    }

    @Override
    public Object getItem(int position) {
        return getNotice(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when notices are removed or reordered.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SchoolNoticeListBean notice = getNotice(position);
        ArrayList<SchoolNoticeDocListBean> noticeDocList = new ArrayList<SchoolNoticeDocListBean>();
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its child views cached in a ViewHolder; a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.school_notice_item, null);
            viewHolder = new ViewHolder();
            viewHolder.userName = (TextView) convertView.findViewById(R.id.school_notice_user_name);
            viewHolder.title = (TextView) convertView.findViewById(R.id.school_notice_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.school_notice_content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.school_notice_time);
            viewHolder.target = (TextView) convertView.findViewById(R.id.school_notice_target);
            viewHolder.albumLayout = (LinearLayout) convertView.findViewById(R.id.album_image_layout);
            viewHolder.deleteView = (TextView) convertView.findViewById(R.id.notice_delete);
            viewHolder.imageGrid = (NoScrollGridView) convertView.findViewById(R.id.gridView);
            viewHolder.docList = (ShareDocListView) convertView.findViewById(R.id.school_notice_doc_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The document list gets a new adapter on each bind, holding at most one entry: the
        // notice's file when present.
        ChildAdapter childAdapter = new ChildAdapter(context);
        ArrayList<SchoolNoticeDocListBean> schoolNoticeDocs = new ArrayList<SchoolNoticeDocListBean>();
        if (notice.getFile() != null) {
            schoolNoticeDocs.add(notice.getFile());
        }
        childAdapter.setDocs(schoolNoticeDocs);
        viewHolder.docList.setAdapter(childAdapter);
        // Recycled rows still carry the previous notice's state, so every part below is reset or
        // overwritten on each bind.
        viewHolder.albumLayout.removeAllViews();
        Collection<Image> images = notice.getImages();
        viewHolder.imageGrid.setClickable(false);
        viewHolder.imageGrid.setPressed(false);
        viewHolder.imageGrid.setTag(position + "");
        if (images != null && images.size() > 0) {
            Iterator<Image> iterator = images.iterator();
            // Thumbnail and original URLs are filled in parallel, so index i in both arrays refers
            // to the same image.
            String[] thumbImgArray = new String[images.size()];
            String[] originalImgArray = new String[images.size()];
            int i = 0;
            while (iterator.hasNext()) {
                Image image = iterator.next();
                thumbImgArray[i] = image.getThumb();
                originalImgArray[i] = image.getOriginal();
                i++;
            }
            // Each grid cell is 72dp converted to pixels; for example at density 2.0 that gives w
            // = 144.
            int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, context.getResources().getDisplayMetrics());
            // Three or more images use three columns of width w, so five images fill one row of
            // three and a second row of two.
            if (images.size() > 2) {
                viewHolder.imageGrid.setLayoutParams(new LinearLayout.LayoutParams(w * 3, LayoutParams.WRAP_CONTENT));
                viewHolder.imageGrid.setNumColumns(3);
            } else if (images.size() > 1 && images.size() < 3) {
                viewHolder.imageGrid.setLayoutParams(new LinearLayout.LayoutParams(w * thumbImgArray.length, LayoutParams.WRAP_CONTENT));
                viewHolder.imageGrid.setNumColumns(thumbImgArray.length);
            } else {// 如果图片只有一张，原始图片则不用修改。
                viewHolder.imageGrid.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                viewHolder.imageGrid.setColumnWidth(LayoutParams.WRAP_CONTENT);
                viewHolder.imageGrid.setNumColumns(thumbImgArray.length);
            }
            viewHolder.imageGrid.setVisibility(View.VISIBLE);
            ImageGridAdapter imageAdapter = new ImageGridAdapter(thumbImgArray, context, w);
            viewHolder.imageGrid.setAdapter(imageAdapter);
            // Taps open the full-size images, not the thumbnails shown in the grid.
            viewHolder.imageGrid.setOnItemClickListener(new ImageItemClickListener(this, originalImgArray));
            
        } else {
            // Hiding the grid keeps a recycled row from showing the previous notice's images.
            viewHolder.imageGrid.setVisibility(View.GONE);
        }
        viewHolder.deleteView.setText(currentUserId == notice.getUserId() ? "删除" : "");//只有自己的公告显示删除，否则不显示
        viewHolder.deleteView.setTag(notice.getId());
        // New listeners are created per bind so they hold this row's notice rather than one left
        // over from a recycled view.
        viewHolder.deleteView.setOnClickListener(new DeleteClickListener(this, notice));
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
        viewHolder.title.setText(notice.getTitle());
        if (notice.getUserName() != null) {
            viewHolder.userName.setText("发布: " + notice.getUserName());
        } else {
            viewHolder.userName.setText("发布");
        }
        viewHolder.target.setText("接收: " + notice.getClassNames());
        viewHolder.target.setOnClickListener(new ClassNamesClickListener(this, notice));
        String time = notice.getDt();
        // dt is parsed as a long, so a null or non-numeric value throws NumberFormatException
        // here.
        viewHolder.time.setText(DateUtil.getModularizationDate(DateUtil.getDate(Long.parseLong(time))));
        // Content containing a face token such as <f01> is split into text and emoji pieces; other
        // content is set as plain text.
        if (notice.getContent() != null && Pattern.compile("<f[\\w]*>").matcher(notice.getContent()).find()) {
            viewHolder.content.setText("");
            String fextString = notice.getContent();
            List<Object> contentList = new ArrayList<Object>();
            List<String> faceStrList = new ArrayList<String>();
            Pattern pattern = Pattern.compile("<f[\\w]*>");
            Matcher matcher = pattern.matcher(notice.getContent());
            // Collects every token in the order it appears, which the splitting loop below relies
            // on.
            while (matcher.find()) {
                faceStrList.add(matcher.group());
            }

            // 将内容拆分为文字片段和表情标记
            for (int i = 0; i < faceStrList.size(); i++) {
                String faceToken = faceStrList.get(i);
                // Example for "hi<f01>there<f02>": the text does not start with <f01>, so the else
                // branch adds "hi" and "<f01>" and leaves "there<f02>"; the next pass adds "there"
                // and "<f02>", giving four pieces.
                if (fextString.startsWith(faceToken)) {
                    contentList.add(faceToken);
                    fextString = fextString.substring(faceToken.length(), fextString.length());
                    // Example for "<f01>a<f02>": after taking "<f01>", the rest "a<f02>" holds
                    // another token, so the text before its "<" at index 1, "a", is added and
                    // "<f02>" is left for the next pass.
                    if (fextString.length() > 0 && !fextString.startsWith("<f")) {
                        if (fextString.contains("<f") && fextString.contains(">")) {
                            int firstIndex = fextString.indexOf("<");
                            contentList.add(fextString.substring(0, firstIndex));
                            fextString = fextString.substring(firstIndex, fextString.length());
                        } else {
                            contentList.add(fextString);
                            fextString = "";
                        }
                    }
                } else {
                    // The token is somewhere later in the remaining text, so the text before it
                    // and then the token itself are added, in that order.
                    int index = fextString.indexOf(faceToken);
                    contentList.add(fextString.substring(0, index));
                    fextString = fextString.substring(index, fextString.length());
                    contentList.add(faceToken);
                    fextString = fextString.substring(faceToken.length(), fextString.length());
                }
            }
            // Any text after the last token becomes the final piece.
            if (fextString.length() > 0) {
                contentList.add(fextString);
            }
            // temp is a same-sized list of nulls in which emoji images are stored at the indexes
            // of their tokens.
            List<Object> temp = new ArrayList<Object>();
            for (int j = 0; j < contentList.size(); j++) {
                temp.add(null);
            }
            for (int i = 0; i < contentList.size(); i++) {
                if (contentList.get(i).toString().startsWith("<f")) {
                    // "<f001>" becomes "f001", then substring(1) gives "001", the code passed
                    // to emoji.getImg.
                    String faceStr = contentList.get(i).toString().replace("<", "").replace(">", "");
                    faceStr = faceStr.substring(1);
                    Object faceImg = emoji.getImg(context, faceStr);
                    temp.set(i, faceImg);
                }
                LogUtil.showLog("mesitem", "-------->" + contentList.get(i).toString());
            }
            // Swaps each token for its image, leaving text pieces untouched.
            for (int i = 0; i < temp.size(); i++) {
                if (temp.get(i) != null) {
                    contentList.set(i, temp.get(i));
                }
            }
            for (int i = 0; i < contentList.size(); i++) {
                // Each piece is cast to CharSequence, so emoji.getImg must return one or this
                // append throws ClassCastException.
                viewHolder.content.append((CharSequence)contentList.get(i));
            }
        } else {
            viewHolder.content.setText(notice.getContent());
        }
        return convertView;
    }

    // Builds sample document entries
    private ArrayList<SchoolNoticeDocListBean> createSampleDocs() {
        // Builds five entries of type apk with size 100, named with the index as suffix and
        // foreign ids 1, 3, 5, 7 and 9 from i * 2 + 1.
        ArrayList<SchoolNoticeDocListBean> schoolNoticeDocs = new ArrayList<SchoolNoticeDocListBean>();
        SchoolNoticeDocListBean bean = null;
        for (int i = 0; i < 5; i++) {
            bean = new SchoolNoticeDocListBean();
            bean.setName("kuaiya282" + i);
            bean.setSize(100);
            bean.setType("apk");
            bean.setForeign_id((i * 2 + 1) + "");
            bean.setUrl("http://gdown.baidu.com/data/wisegame/1b9392eadc3bddf1/WeChat_480.apk");
            schoolNoticeDocs.add(bean);
        }
        return schoolNoticeDocs;
    }

    /**
     * Caches a row's child views so that getView avoids repeated findViewById calls on recycled
     * rows.
     */
    public static class ViewHolder {
        TextView userName;
        TextView target;
        TextView title;
        TextView content;
        TextView time;
        LinearLayout albumLayout;
        ShareDocListView docList;
        NoScrollGridView imageGrid;
        TextView deleteView;
        
    }

    /**
     * This initializer runs before the constructor body, so the id is read once per adapter and a
     * later role change is not reflected in the delete labels.
     */
    private int currentUserId = BaseApplication.getCurrentRole().getUserId();
    
    /**
     * Callback type for row actions, stored through setItemActionListener.
     */
    public static interface ItemActionListener {

        public void onItemAction(View view, int position);
    }
    
    private ItemActionListener itemActionListener = null;

    /**
     * The context passed to the constructor must be an Activity, or this cast throws.
     */
    void openImageViewer(int position, String[] urlArray) {
        ActivityLauncher.startNewTaskActivity((Activity)context, ActivityNames.imagePagerActivity, "image_index", position, "image_urls", urlArray);
    }
    
    public void setItemActionListener(ItemActionListener itemActionListener) { 
        this.itemActionListener = itemActionListener; 
  } 

    /**
     * Set by DeleteConfirmListener when a delete is confirmed and read in onGetResult to choose
     * the notice to remove.
     */
    SchoolNoticeListBean notice;
    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // Closes the progress dialog opened by DeleteConfirmListener, whatever the result.
        DialogUtil.closeProgressDialog();
        // Only cmd "100103" removes the notice from the list and database. Any other code
        // just closes the progress dialog.
        if (cmd.equals("100103")) {
            // Removal uses the bean's equals, then deletes the database row by its local id and
            // redraws the list.
            notices.remove(notice);
            deleteNoticeFromDb(notice.getSchoolNoticeListBeanId());
            notifyDataSetChanged();
        }
    }
    
    private boolean deleteNoticeFromDb(int id) { //从数据库删除公告
        boolean result = false;
        try {
            // Returns false when the database layer throws SQLException; the exception is printed,
            // not rethrown.
            result = SchoolNoticeListDb.getInstance(context).deleteById(id);
        } catch (SQLException e) {
           e.printStackTrace();
        }
        return result;
    }

    int position;
    void showClassNamesPopup(View v, String classnames) {
        // The popup receives the raw class-name string and is anchored bottom-center over the
        // clicked view's window.
        GridViewPopuWindow gridviewpopuwindow = new GridViewPopuWindow(context, classnames);
        gridviewpopuwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
