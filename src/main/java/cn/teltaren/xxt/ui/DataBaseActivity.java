package cn.teltaren.xxt.ui;

/**
 * 业务页面的基础Activity
 */
public class DataBaseActivity extends XXTBaseActivity {
}
