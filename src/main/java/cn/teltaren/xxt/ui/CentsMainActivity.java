package cn.teltaren.xxt.ui;

/**
 * 积分主页 (贵州版发现页的积分入口)：与积分会员页相同
 */
public class CentsMainActivity extends GDCentsMemberActivity {
}
