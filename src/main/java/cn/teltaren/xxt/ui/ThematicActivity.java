package cn.teltaren.xxt.ui;

/**
 * 专题页：由浏览页的收藏菜单打开，按 title、url 显示网页，不带分享
 */
public class ThematicActivity extends BrowserActivity {
}
