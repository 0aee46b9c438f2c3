/*
 * Activity that shows the photo groups of FramgentActivity.classId in a pull-to-refresh list,
 * loading them page by page from PhotoApi with every server reply arriving in onGetResult.
 * loadPhotos sends a group-list request whose page depends on loadMode, and onGetResult merges the
 * reply into PhotoAdapter according to that mode, then puts loadMode back to MODE_DEFAULT.
 * ClassRefreshListener sets loadMode and pageNumber before calling loadPhotos.
 * ClassFragmentHandler stores the chosen group's date, page and direction in package-private
 * fields before calling loadPhotosByDate, whose reply replaces that group's photos. A refresh
 * broadcast only raises reloadPending, and the reload itself waits for the next onResume.
 */
package cn.teltaren.xxt.ui.allClzss;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.PhotoAdapter;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.bean.MorePhoto;
import cn.teltaren.xxt.bean.MorePhotoList;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.bean.PhotosItem;
import cn.teltaren.xxt.bean.PhotosList;
import cn.teltaren.xxt.db.bean.PictureFolder;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.FramgentActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.UIUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.teltaren.xxt.R;

public class ClassFragment extends XXTBaseActivity implements IApiCallBack {
    private PhotoAdapter photoAdapter;
    String[] projection = new String[]{"_data", "_id", "title", "_display_name", "date_added", "bucket_id", "bucket_display_name", "date_modified"};
    String groupBy = " group by bucket_display_name ";
    private DisplayMetrics metrics;
    private ListView listView;
    private CheckBox checkBox;
    private TextView titleView;
    private LayoutInflater inflater;
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private ArrayList<File> imageFiles;
    private Cursor cursor;
    /**
     * Page requested for one group's photos; ClassFragmentHandler sets it to the message's arg1
     * plus one, so arg1 3 gives page 4.
     */
    int pageIndex = 1;
    /**
     * Paging direction taken from the message's arg2: 1 when moving to the next page, -1 when
     * moving back, and reset to 0 once a boundary toast has been shown.
     */
    int pageState = 0;
    /**
     * Group-list page sent with MODE_UP requests; each pull-up adds one before the request goes
     * out.
     */
    int pageNumber = 1;
    /**
     * Date key of the group being paged; onGetResult compares it with PhotosItem.getDt to find the
     * item whose photos it replaces.
     */
    long folderDate;
    int folderIndex;
    private List<PhotosItem> photosItems = new ArrayList<PhotosItem>();
    private List<PhotosItem> photosItemsBackup = new ArrayList<PhotosItem>();
    private List<MorePhoto> morePhotos = new ArrayList<MorePhoto>();
    private boolean folderLoaded;
    private RefreshUIReceiver refreshReceiver;
    private IntentFilter refreshFilter;
    private int userId;
    private int userType;
    private LinearLayout container;
    private PullToRefreshListView pullRefreshList;

    /**
     * MODE_DEFAULT fills the list on first load and MODE_UP appends the next page; pull-down
     * refresh and broadcast reloads use -1, which onGetResult treats as clear-and-replace.
     */
    private final int MODE_DEFAULT = 0;
    private final int MODE_UP = 1;
    private final int MODE_DOWN = 2;

    int loadMode = MODE_DEFAULT;
    /**
     * Set by RefreshUIReceiver and consumed in onResume, so the reload happens when the activity
     * next resumes, and several broadcasts before then lead to a single reload.
     */
    private boolean reloadPending = false;

    private Activity activity;
    private Context parentContext;
    /**
     * Passed to PhotoAdapter so list rows can send paging and selection messages back; it keeps a
     * reference to this activity and runs on the thread that created it.
     */
    private Handler messageHandler = new ClassFragmentHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.class_fragment);
        UIUtil.promptEnabled = true;
        // getParent returns the hosting activity when this one is embedded and null otherwise;
        // loadPhotos shows its progress dialog only in the embedded case.
        parentContext = getParent();
        initView();
        refreshFilter = new IntentFilter("cn.teltaren.xxt.refreshcameraui");
        refreshReceiver = new RefreshUIReceiver();
        // The receiver is removed again in onDestroy.
        UIUtil.getBroadcastManager(this).registerReceiver(refreshReceiver, refreshFilter);
        loadPhotos();
    }

    private void initView() {
        activity = this;
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.clzss_listview);
        // BOTH enables pull-down and pull-up, which ClassRefreshListener maps to a full reload and
        // to the next page.
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshList.setOnRefreshListener(new ClassRefreshListener(this));
        listView = pullRefreshList.getRefreshableView();
        // pictureFolders is declared further down, but field initializers run during construction,
        // so the list already exists when this runs.
        photoAdapter = new PhotoAdapter(this, pictureFolders, metrics, messageHandler, 1);
        listView.setAdapter(photoAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadPending) {
            reloadPending = false;
            // -1 makes loadPhotos request page 0 and makes onGetResult clear the adapter before
            // refilling it.
            loadMode = -1;
            loadPhotos();
        }
    }

    private ArrayList<PictureFolder> pictureFolders = new ArrayList<PictureFolder>();
    private ArrayList<PictureFolder> folderCache = new ArrayList<PictureFolder>();

    final void loadPhotos() {
        // userType is read later by loadPhotosByDate; without a current role the values from the
        // previous call stay.
        if (BaseApplication.getCurrentRole() != null) {
            userId = BaseApplication.getCurrentRole().getUserId();
            userType = BaseApplication.getCurrentRole().getUserType();
        }
        if (parentContext != null) {
            // Closing any open dialog first keeps a single progress dialog on screen, and
            // cancelable lets the user dismiss it while waiting.
            if (DialogUtil.isProgressDialogShowing()) {
                DialogUtil.closeProgressDialog();
            }
            DialogUtil.showProgressDialog(this, "加载中，请稍候...");
            DialogUtil.setDialogCancelable(true);
        }
        // Only MODE_UP sends pageNumber; -1 and MODE_DEFAULT both ask for page 0, and any other
        // loadMode value sends no request.
        if (loadMode == MODE_UP) {
            PhotoApi.getInstance().requestPhotoPage(this.mContext, FramgentActivity.classId + "", 1, pageNumber, 5, this);
        } else if (loadMode == -1) {
            PhotoApi.getInstance().requestPhotoPage(this.mContext, FramgentActivity.classId + "", 1, 0, 5, this);
        } else if (loadMode == MODE_DEFAULT) {
            PhotoApi.getInstance().requestPhotoPage(this.mContext, FramgentActivity.classId + "", 1, 0, 5, this);
        }
    }

    final void loadPhotosByDate() {
        // Fetches one page of a single group, so folderDate, pageIndex and userType must already
        // be set, as ClassFragmentHandler does before calling this; the reply is handled by the
        // second pair of cmd cases in onGetResult.
        PhotoApi.getInstance().requestPhotoView(this.mContext, FramgentActivity.classId, 1, 0, 0, userType, folderDate + "", pageIndex, 5, this);
    }

    private String formatDate(Long time) {
        // Formats a millisecond timestamp as year/month/day in the default time zone; a null
        // argument throws when it is unboxed.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Date dateTime = new Date(time.longValue());
        return format.format(dateTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            UIUtil.getBroadcastManager(this).unregisterReceiver(refreshReceiver);
        }
        // DialogUtil is used through static calls, so the dialog is not tied to this object;
        // closing it here and in onPause keeps it from outliving the screen.
        DialogUtil.closeProgressDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DialogUtil.closeProgressDialog();
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // Runs for every reply, success or failure, so both the dialog and the pull indicator
        // always stop.
        DialogUtil.closeProgressDialog();
        pullRefreshList.onRefreshComplete();
        // A status of 1 or a null body shows a toast, resets the load mode and returns early.
        if (errorCode == 1 || json == null) {
            UIUtil.showToast(activity, "无法响应您请求的服务!");
            loadMode = MODE_DEFAULT;
            return;
        }
        try {
            // A cmd of -1 ends handling without resetting loadMode, and an errorCode other than 0
            // or 1 also leaves everything unchanged.
            if (json.getInt("cmd") == -1) {
                return;
            }
            if (errorCode == 0) {
                switch (json.getInt("cmd")) {
                    // Group-list reply: each item is tagged with page index 1 and the page is
                    // sorted newest date first before being merged according to loadMode.
                    case 10053:
                    case 110053:
                        PhotosList p = FastJsonUtil.parseObject(json.toString(),
                                PhotosList.class);
                        // When parsing gives nothing or no items, loadMode keeps its current value
                        // for the next request.
                        if (p != null && p.getItems() != null) {
                            Collection<PhotosItem> items = p.getItems();
                            List<PhotosItem> tempPhotosItems = new ArrayList<PhotosItem>();
                            for (PhotosItem item : items) {
                                item.setPageindex(1);
                                tempPhotosItems.add(item);
                            }
                            Collections.sort(tempPhotosItems, new PhotosItemDateComparator());

                            // MODE_DEFAULT makes the new page the list and adds it to the adapter,
                            // MODE_UP appends it to both, and -1 clears both before refilling;
                            // every branch returns loadMode to MODE_DEFAULT.
                            if (loadMode == MODE_DEFAULT) {
                                photosItems = tempPhotosItems;
                                photoAdapter.addAll(photosItems);
                                photoAdapter.notifyDataSetChanged();
                                loadMode = MODE_DEFAULT;
                            } else if (loadMode == MODE_UP) {
                                photosItems.addAll(tempPhotosItems);
                                photoAdapter.addAll(tempPhotosItems);
                                photoAdapter.notifyDataSetChanged();
                                loadMode = MODE_DEFAULT;
                            } else {
                                photoAdapter.clear();
                                photosItems.clear();
                                photosItems = tempPhotosItems;
                                photoAdapter.addAll(photosItems);
                                photoAdapter.notifyDataSetChanged();
                                loadMode = MODE_DEFAULT;
                            }
                        }
                        break;
                    // Single-group page reply: its photos replace those of the photosItems entry
                    // whose date equals folderDate.
                    case 10054:
                    case 110054:
                        MorePhotoList list = FastJsonUtil.parseObject(json.toString()
                                , MorePhotoList.class);
                        if (list == null || list.getItems() == null) {
                            return;
                        }
                        // This local shadows the morePhotos field, hence the explicit this. prefix
                        // on the field below.
                        Collection<MorePhoto> morePhotos = list.getItems();
                        Iterator<MorePhoto> itor = morePhotos.iterator();
                        // An empty page while moving forward means the end was passed: the toast
                        // shows and putPosition gets pageIndex - 2, so page 4 (arg1 3) hands back
                        // position 2.
                        if (morePhotos.size() == 0) {
                            if (pageState == 1) {
                                // 下一页
                                pageState = 0;
                                UIUtil.showToast(activity, "已经是最后一页了！");
                                photoAdapter.putPosition(folderDate, pageIndex - 2);
                            }
                            return;
                        }
                        this.morePhotos.clear();
                        while (itor.hasNext()) {
                            this.morePhotos.add(itor.next());
                        }
                        // Sorted by id, largest first.
                        Collections.sort(this.morePhotos, new MorePhotoIdComparator());
                        List<Photos> photos = new ArrayList<Photos>();
                        // Only the first item with a matching date is updated before the loop
                        // breaks; when none matches, the adapter is left as it was.
                        for (int i = 0; i < photosItems.size(); i++) {
                            if (photosItems.get(i).getDt() == folderDate) {
                                photos = new ArrayList<Photos>();
                                for (int j = 0; j < this.morePhotos.size(); j++) {
                                    Photos temp = new Photos();
                                    temp.setId(this.morePhotos.get(j).getId());
                                    temp.setOriginal(this.morePhotos.get(j).getOriginal());
                                    temp.setDesc(this.morePhotos.get(j).getDesc());
                                    temp.setThumb(this.morePhotos.get(j).getThumb());
                                    photos.add(temp);
                                }
                                photosItems.get(i).setPhotos(photos);
                                if (photos.size() == 0) {
                                    if (pageState == 1) {
                                        // 下一页
                                        pageState = 0;
                                        UIUtil.showToast(activity, "已经是最后一页了！");
                                        photoAdapter.putPosition(folderDate, pageIndex - 2);
                                    } else if (pageState == -1) {
                                        // 上一页
                                        pageState = 0;
                                        UIUtil.showToast(activity, "已经是第一页了！");
                                        photoAdapter.putPosition(folderDate, pageIndex - 1);
                                    }
                                    return;
                                }
                                // A non-empty first page reached while moving back still shows the
                                // first-page toast and hands position 0 back to the adapter.
                                if (pageState == -1 && pageIndex == 1) {
                                    pageState = 0;
                                    UIUtil.showToast(activity, "已经是第一页了！");
                                    photoAdapter.putPosition(folderDate, pageIndex - 1);
                                }
                                // The adapter is rebuilt from photosItems so the updated group
                                // shows its new photos.
                                photoAdapter.clear();
                                photoAdapter.addAll(photosItems);
                                photoAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders PhotosItem by date descending: a dt of 200 sorts before 100, and equal dates compare
     * as 0.
     */
    private class PhotosItemDateComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByDate((PhotosItem) lhs, (PhotosItem) rhs);
        }

        public int compareByDate(PhotosItem p1, PhotosItem p2) {
            return p1.getDt() < p2.getDt() ? +1 : (p1.getDt() > p2.getDt() ? -1 : 0);
        }
    }

    /**
     * Orders MorePhoto by id descending, so id 9 sorts before id 3.
     */
    private class MorePhotoIdComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareById((MorePhoto) lhs, (MorePhoto) rhs);
        }

        public int compareById(MorePhoto p1, MorePhoto p2) {
            return p1.getId() < p2.getId() ? +1 : -1;
        }
    }

    /**
     * Only marks a reload as pending; loadPhotos runs in onResume, not when the broadcast arrives.
     */
    public class RefreshUIReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.teltaren.xxt.refreshcameraui".equals(intent.getAction())) {
                reloadPending = true;
            }
        }
    }

}
