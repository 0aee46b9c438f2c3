package cn.teltaren.xxt.ui.homework;

import cn.teltaren.xxt.ui.homework.details.HomeworkDetailActivity;

/**
 * 家长查看作业详情（Intent 带 "bean"）。
 * 与 HomeworkDetailActivity 是同一个界面，其他版本以此名称（ActivityNames.homeWorkDetailsActivity）启动。
 */
public class HomeWorkDetailsActivity extends HomeworkDetailActivity {
}
