/*
 * Shows news items in a list that can be pulled from both ends. loadState, with -1 for the first
 * load, 0 for a refresh and 1 for load more, decides both which request loadNews sends through
 * InteractApi and how onGetResult merges the reply. Replies come back through the IApiCallBack
 * method onGetResult. There they are parsed into NewsMainItemList and either replace or extend the
 * adapter's rows. A tap on an item goes to openNewsDetail, which starts the detail screen with the
 * item's fields as extras. DtComparator orders items by their numeric dt.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.NewsListAdapter;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.bean.NewsMainItemBean;
import cn.teltaren.xxt.bean.NewsMainItemList;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import java.util.ArrayList;
import java.util.Comparator;

import cn.teltaren.xxt.R;

import org.json.JSONObject;

/**
 * news list activity
 * <p>
 * </p>
 */
public class XiaoYuanNewsActivity extends XXTBaseActivity implements
        OnClickListener, IApiCallBack {
    /**
     * refreshListView
     */
    private PullToRefreshListView refreshListView;
    /**
     * listview
     */
    private ListView listView;
    /**
     * back button
     */
    private ImageView backImage;
    /**
     * adapter
     */
    private NewsListAdapter adapter;
    /**
     * news's data
     */
    private ArrayList<NewsMainItemBean> newsItems = new ArrayList<NewsMainItemBean>();
    /**
     * start id
     */
    private String startId = "0";
    /**
     * 0:the refresh 1:the loadMore -1:first entrance activity
     */
    int loadState = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as the platform requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xiaoyuan_messlist);
        // mContext is used by the adapter and by openNewsDetail to start the detail screen, and it
        // points at this activity.
        mContext = this;
        initViews();
        // loadState is still -1 here, so this sends the first-load request.
        loadNews();
    }

    /**
     * initView
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.back_image);
        backImage.setOnClickListener(this);
        // The dialog is closed in onGetResult, by every response.
        DialogUtil.showProgressDialog(this, "正在加载中...");
        refreshListView = (PullToRefreshListView) findViewById(R.id.news_main_refresh_id);
        // BOTH enables pulling down to refresh and pulling up to load more.
        refreshListView.setMode(Mode.BOTH);
        refreshListView.setOnRefreshListener(new XiaoYuanNewsRefreshListener(this));
        listView = refreshListView.getRefreshableView();
        // The adapter is given the initial newsItems list; later replies change its rows through
        // clear and addAll.
        adapter = new NewsListAdapter(mContext, newsItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new XiaoYuanNewsItemClickListener(this));

    }

    /** loadNews */
    final void loadNews() {
        // First load and refresh both request from "0" with size "4". Load more passes the dt of
        // the last shown item as the start, and sends nothing when the list is empty (the pull
        // just ends).
        if (loadState == -1) {
            InteractApi.getInstance().loadByDateSize(XiaoYuanNewsActivity.this,
                    XiaoYuanNewsActivity.this, "0", "4");
        } else if (loadState == 0) {
            InteractApi.getInstance().loadByDateSize(XiaoYuanNewsActivity.this,
                    XiaoYuanNewsActivity.this, "0", "4");
        } else if (loadState == 1) {
            if (adapter.getCount() > 0) {
                InteractApi.getInstance().loadByDateSize(
                        XiaoYuanNewsActivity.this, XiaoYuanNewsActivity.this,
                        adapter.getItem(adapter.getCount() - 1).getDt(), "4");
            } else {
                // No request, so no reply ends the pull here.
                refreshListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_image) {
            // When the role's user id equals 112, the main activity is started before this one
            // finishes.
            if (role.getUserId() == 112) {
                ActivityLauncher.startActivityByAction(XiaoYuanNewsActivity.this,
                        ActivityNames.mainActivity);
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /************************************************
     * interface
     ************************************************/

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // The pull indicator and the dialog stop for every response, including errorCode 1, whose
        // result is then ignored.
        refreshListView.onRefreshComplete();
        DialogUtil.closeProgressDialog();
        if (errorCode == 1) {
            return;
        }
        // The reply is parsed from its string form; json must be non-null whenever errorCode is
        // not 1.
        NewsMainItemList list = FastJsonUtil.parseObject(json.toString(),
                NewsMainItemList.class);
        if (list != null) {
            if (list.getItems() != null) {
                ArrayList<NewsMainItemBean> items = list.getItems();
                // The parsed items are copied into a fresh list before they are merged.
                ArrayList<NewsMainItemBean> loadedItems = new ArrayList<NewsMainItemBean>();
                for (NewsMainItemBean item : items) {
                    loadedItems.add(item);
                }
                if (loadState == 0) {
                    // refresh
                    adapter.clear();
                    // On refresh the adapter is emptied and refilled, so it holds only the newest
                    // page.
                    newsItems = loadedItems;
                    adapter.addAll(newsItems);
                } else if (loadState == -1) {
                    // 1st load
                    adapter.clear();
                    newsItems = loadedItems;
                    adapter.addAll(newsItems);
                    // After a first load or a load more, the state is set to -1; after a refresh
                    // it stays 0.
                    loadState = -1;
                } else if (loadState == 1) {
                    // loadMore
                    adapter.addAll(loadedItems);
                    loadState = -1;
                }
                // Redraws the list after any of the three merges.
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * openNewsDetail
     *
     * @param newsItemBean
     */
    final void openNewsDetail(NewsMainItemBean newsItemBean) {
        Intent intent = new Intent(mContext,
                XiaoYuanNewsDetailsActivity.class);
        intent.putExtra("url", newsItemBean.getUrl());
        // Extras carry the item's URL, title, id and comment count, along with type 1 and an
        // ishideshard flag set to true.
        intent.putExtra("type", 1);
        intent.putExtra("title", newsItemBean.getTitle());
        intent.putExtra("id", newsItemBean.getId());
        intent.putExtra("count", newsItemBean.getComments());
        intent.putExtra("ishideshard", true);
        // REORDER_TO_FRONT brings a running detail activity forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mContext.startActivity(intent);
    }

    /**
     * Orders NewsMainItemBean objects in ascending order by dt.
     */
    @SuppressWarnings("rawtypes")
    private class DtComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            NewsMainItemBean info1 = (NewsMainItemBean) o1;
            NewsMainItemBean info2 = (NewsMainItemBean) o2;
            return compareByDt(info1, info2);
        }

        public int compareByDt(NewsMainItemBean info1, NewsMainItemBean info2) {
            // Both dt strings are parsed as longs, and the boxed values are unboxed for the
            // comparison.
            Long info2Dt = Long.parseLong(info2.getDt());
            Long info1Dt = Long.parseLong(info1.getDt());
            // Equal dt values give 0. dt must parse as a long, for example "5" vs "3" gives 1, or
            // parsing throws.
            return info1Dt > info2Dt ? 1 : (info1Dt < info2Dt ? -1 : 0);
        }
    }
}
