package cn.teltaren.widget.pulltorefresh;

/**
 * 下拉刷新头部/上拉加载尾部的文字
 */
public interface ILoadingLayout {

	/** 拉动中的提示 */
	void setPullLabel(CharSequence pullLabel);

	/** 拉过头部高度、松手就刷新时的提示 */
	void setReleaseLabel(CharSequence releaseLabel);

	/** 刷新中的提示 */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/** 提示下面一行的最近刷新时间 */
	void setLastUpdatedLabel(CharSequence label);
}
