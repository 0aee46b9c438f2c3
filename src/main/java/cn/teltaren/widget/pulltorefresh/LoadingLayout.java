package cn.teltaren.widget.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.teltaren.xxt.R;

/**
 * PullToRefreshBase 的头部或尾部: 图标、转圈和两行文字
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final ImageView imageView;
	private final ProgressBar progressBar;
	private final TextView textView;
	private final TextView subTextView;

	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private CharSequence refreshingLabel;
	private PullToRefreshBase.State state = PullToRefreshBase.State.RESET;

	LoadingLayout(Context context, PullToRefreshBase.Mode mode) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.ptr_loading_layout, this);
		imageView = (ImageView) findViewById(R.id.ptr_image);
		progressBar = (ProgressBar) findViewById(R.id.ptr_progress);
		textView = (TextView) findViewById(R.id.ptr_text);
		subTextView = (TextView) findViewById(R.id.ptr_sub_text);
		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			pullLabel = context.getString(R.string.ptr_from_end_pull_label);
			releaseLabel = context.getString(R.string.ptr_from_end_release_label);
			refreshingLabel = context.getString(R.string.ptr_from_end_refreshing_label);
		} else {
			pullLabel = context.getString(R.string.ptr_pull_label);
			releaseLabel = context.getString(R.string.ptr_release_label);
			refreshingLabel = context.getString(R.string.ptr_refreshing_label);
		}
		showState(PullToRefreshBase.State.RESET);
	}

	/** 按状态换文字, 刷新时图标换成转圈 */
	void showState(PullToRefreshBase.State newState) {
		state = newState;
		switch (newState) {
		case RELEASE_TO_REFRESH:
			textView.setText(releaseLabel);
			break;
		case REFRESHING:
		case MANUAL_REFRESHING:
			textView.setText(refreshingLabel);
			break;
		default:
			textView.setText(pullLabel);
			break;
		}
		boolean refreshing = newState == PullToRefreshBase.State.REFRESHING
				|| newState == PullToRefreshBase.State.MANUAL_REFRESHING;
		progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		imageView.setVisibility(!refreshing && imageView.getDrawable() != null ? View.VISIBLE : View.GONE);
	}

	/** 不拉动时头部露出的高度 */
	int getContentSize() {
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return getMeasuredHeight();
	}

	void setLoadingDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
		showState(state);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
		showState(state);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
		showState(state);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
		showState(state);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		subTextView.setText(label);
	}
}
