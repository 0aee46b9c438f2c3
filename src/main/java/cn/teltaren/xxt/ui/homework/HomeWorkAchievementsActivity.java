package cn.teltaren.xxt.ui.homework;

import cn.teltaren.xxt.ui.homework.report.HomeworkReportActivity;

/**
 * 作业报告（Intent 带 "bean"）。
 * 与 HomeworkReportActivity 是同一个界面，其他版本以此名称（ActivityNames.homeWorkAchievementsActivity）启动。
 */
public class HomeWorkAchievementsActivity extends HomeworkReportActivity {
}
