package cn.teltaren.xxt.ui.homework;

/**
 * 老师的作业列表。
 * 与 HomeworkListActivity 是同一个界面，其他版本以此名称（ActivityNames.homeWorkTeacherActivity）启动。
 */
public class HomeWorkTeacherActivity extends HomeworkListActivity {
}
