package cn.teltaren.xxt.ui.homework;

/**
 * 家长的作业列表。
 * 与 HomeworkListActivity 是同一个界面，其他版本以此名称（ActivityNames.homeWorkParentActivity）启动。
 */
public class HomeWorkParentActivity extends HomeworkListActivity {
}
