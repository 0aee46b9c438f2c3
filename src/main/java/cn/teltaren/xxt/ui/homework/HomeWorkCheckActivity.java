package cn.teltaren.xxt.ui.homework;

import cn.teltaren.xxt.ui.homework.check.HomeworkCheckActivity;

/**
 * 老师检查作业（Intent 带 "bean"）。
 * 与 HomeworkCheckActivity 是同一个界面，其他版本以此名称（ActivityNames.homeWorkCheckActivity）启动。
 */
public class HomeWorkCheckActivity extends HomeworkCheckActivity {
}
