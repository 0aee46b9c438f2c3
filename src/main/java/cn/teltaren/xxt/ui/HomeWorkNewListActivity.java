/*
 * Lists homework notices read from MessageDao through listSendType5Sorted, showing an empty-state
 * image when there are none. loadData runs once from onCreate after the views are found; onDestroy
 * calls markSendType5Read, and the back key reports RESULT_OK to the caller before finishing.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.HomeworkListAdapter3;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.MessageDao;

import cn.teltaren.xxt.R;

import java.util.List;

/**
 * 作业新消息列表页面
 */
public class HomeWorkNewListActivity extends XXTBaseActivity {

    private HomeworkListAdapter3 homeworkAdapter=null;
    private List<SendGroupsMsgBean> listnotices=null;
    private PullToRefreshListView pullRefreshList=null;
    private ListView refreshableListView = null;
    private ImageView emptyImage;
    MessageDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.homework_newlist_layout);


        try {
            // A failure here is only printed, leaving dao null for loadData and onDestroy.
            dao = MessageDao.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();

        // Must follow initViews, since it fills emptyImage and refreshableListView.
        loadData();
    }

    private void initViews() {
        emptyImage = (ImageView) findViewById(R.id.homework_new_notice_empty);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.homework_listview);

        refreshableListView = pullRefreshList.getRefreshableView();
        // 返回
        findViewById(R.id.btn_back).setOnClickListener(new FinishWithResultListener(this));
        // 清除
        findViewById(R.id.clean_homework).setOnClickListener(new RefreshClickListener2( this ));
    }

    /*
    * 数据加载!
    */
    final void loadData() {

        listnotices =dao.listSendType5Sorted();

        // A null or empty list shows the empty image; the adapter is still created with that list.
        if (listnotices == null || listnotices.size() <= 0) {
            emptyImage.setVisibility(View.VISIBLE);
        }

        homeworkAdapter = new HomeworkListAdapter3(mContext, listnotices);

        // 给pull框架设置数据源
        refreshableListView.setAdapter(homeworkAdapter);

        homeworkAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether or not any notice was shown, with the fixed arguments ""
        // and "0".
        dao.markSendType5Read("","0");
        
    }

    /*
     * 返回键：设置结果并关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets RESULT_OK with an empty intent and finishes, then still passes the
        // event on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent lIntent = new Intent();
            setResult(RESULT_OK, lIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
