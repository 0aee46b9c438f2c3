/*
 * Shows a grid for picking either subjects or classes, chosen by the static mode field (0 for
 * subjects, 1 for classes). Callers fill the static lists and set mode before the activity starts,
 * because onCreate reads them directly. These static fields are shared by every instance and
 * outlive the activity.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.SubjectAdapter;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 各科班级选择显示界面
 *
 */
public class MoreSubjectActivity extends XXTBaseActivity {
    //记录用户班级和题目信息
    public static List<HashMap<String, String>> subjects = null;
    // 0.科目选择模式 1.班级选择模式
    public static int mode = 0;
    public static List<HashMap<String, String>> displayList = new ArrayList<HashMap<String, String>>();
    public static List<HashMap<String, String>> subjectItems = new ArrayList<HashMap<String, String>>();
    public static List<HashMap<String, String>> classItems = new ArrayList<HashMap<String, String>>();

    GridView gridView;
    SubjectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_subject_layout);
        initViews();
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new SubjectAdapter(MoreSubjectActivity.this, subjects, pkName);
        if (mode == 0) {
            // displayList is made to point at the same list object as subjectItems or classItems
            // rather than at a copy, so changes made through it change that list.
            displayList = subjectItems;
        } else {
            displayList = classItems;
        }
        gridView.setAdapter(adapter);
        // The adapter is built from subjects; setSelectedIndex receives the mode value.
        adapter.setSelectedIndex(mode);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        gridView = (GridView) findViewById(R.id.more_subject_grid);
        findViewById(R.id.create_text).setOnClickListener(new SubjectConfirmClickListener(MoreSubjectActivity.this));
        // For one package the confirm button is hidden in subject mode.
        if (pkName.equals("com.kuaike.app") && mode == 0) {
            findViewById(R.id.create_text).setVisibility(View.GONE);
        }
        findViewById(R.id.back).setOnClickListener(new SubjectClearClickListener(MoreSubjectActivity.this));
        TextView textView = (TextView) findViewById(R.id.tv_title);
        if (mode == 0) {
            textView.setText("选择科目");
        } else {
            textView.setText("选择班级");
        }

        gridView.setOnItemClickListener(new SubjectItemClickListener(MoreSubjectActivity.this));
    }

    @Override
    public void onBackPressed() {
        // Because of the aliasing in setupAdapter, this clears the subjectItems or classItems list
        // itself.
        displayList.clear();
        finish();
    }

}
